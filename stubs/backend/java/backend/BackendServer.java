/*
 * Stand-in for the shop's backend server (cashier sessions, payments, bill lists, refunds, store details,
 * shift handover and the takeaway housekeeper), which cannot be had. It does the work on its own data:
 * seed.json, loaded into memory at start() and again at reset(). It listens on 127.0.0.1:80 (HTTP) and
 * 127.0.0.1:443 (HTTPS, self-signed certificate server.p12); the app's host names reach it through the JVM
 * settings -Djdk.net.hosts.file=<dir>/hosts and -Djavax.net.ssl.trustStore=<dir>/truststore.p12.
 * Files resolve against the system property backend.dir (default "stubs/backend").
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {

    private static final String ALI = "支付宝支付", WX = "微信支付", PAID = "交易成功", REFUNDED = "已退款";
    private static final char[] PASS = "changeit".toCharArray();
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter NUMBER = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final Pattern SEED_TIME = Pattern.compile("(today|[+-]\\d+d) (\\d{2}:\\d{2})");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object DATA = new Object();
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-worker");
        t.setDaemon(true);
        return t;
    });

    private static boolean started;
    private static int seq;
    private static Map<String, JsonObject> stores;
    private static List<JsonObject> cashiers, trades, failed, pending, takeaway;
    private static final Map<String, String> sessions = new HashMap<>(); // userNumber -> current verify code

    private BackendServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[backend] serving http://127.0.0.1:80 and https://127.0.0.1:443 from " + dir().toAbsolutePath());
        Thread.currentThread().join();
    }

    /** Binds 127.0.0.1:80 (HTTP) and :443 (HTTPS) once per JVM and loads the seed data; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        reset();
        ServerSocket http = null;
        try {
            InetAddress local = InetAddress.getByName("127.0.0.1");
            http = new ServerSocket(80, 50, local);
            ServerSocket https = tls().getServerSocketFactory().createServerSocket(443, 50, local);
            accept(http);
            accept(https);
        } catch (Exception e) {
            try {
                if (http != null) {
                    http.close();
                }
            } catch (IOException ignored) {
                // the bind error below is the one to report
            }
            throw new IllegalStateException("backend stand-in cannot listen on 127.0.0.1:80/443 (busy? not root?)", e);
        }
        started = true;
    }

    /** Reloads seed.json: cashiers, passwords, trades, orders and switches as seeded; all sessions end. */
    public static void reset() {
        synchronized (DATA) {
            JsonObject seed;
            try (Reader in = Files.newBufferedReader(dir().resolve("seed.json"), UTF_8)) {
                seed = JsonParser.parseReader(in).getAsJsonObject();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            stores = new LinkedHashMap<>();
            for (JsonObject store : list(seed, "stores")) {
                stores.put(s(store, "storeId"), store);
            }
            cashiers = list(seed, "cashiers");
            trades = list(seed, "trades");
            failed = list(seed, "failedOrders");
            takeaway = list(seed, "takeawayOrders");
            pending = new ArrayList<>();
            sessions.clear();
        }
    }

    private static Path dir() {
        return Paths.get(System.getProperty("backend.dir", "stubs/backend"));
    }

    private static SSLContext tls() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir().resolve("server.p12"))) {
            keyStore.load(in, PASS);
        }
        // The JDK's own provider, whatever providers a test runtime puts first.
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(keyStore, PASS);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** Copies a seed array, turning seeded times ("today 11:20", "-1d 14:05") into dates by today's clock. */
    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject();
            for (String field : new String[]{"date", "activeAt", "arrivaTime"}) {
                Matcher m = o.has(field) ? SEED_TIME.matcher(s(o, field)) : null;
                if (m != null && m.matches()) {
                    LocalDate day = LocalDate.now();
                    if (!m.group(1).equals("today")) {
                        day = day.plusDays(Integer.parseInt(m.group(1).replace("d", "").replace("+", "")));
                    }
                    o.addProperty(field, day + " " + m.group(2) + ":00");
                }
            }
            out.add(o);
        }
        return out;
    }

    private static void accept(ServerSocket server) {
        Thread acceptor = new Thread(() -> {
            while (!server.isClosed()) {
                try {
                    Socket socket = server.accept();
                    WORKERS.execute(() -> serve(socket));
                } catch (IOException e) {
                    System.out.println("[backend] accept failed: " + e);
                }
            }
        }, "backend-" + server.getLocalPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * One HTTP/1.1 exchange per connection. A plain socket server rather than the JDK's HttpServer, which
     * answers 404 itself to a request line like "POST //switchAl", before any handler sees it.
     */
    private static void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] request = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h = line(in); !h.isEmpty(); h = line(in)) {
                int i = h.indexOf(':');
                headers.put(h.substring(0, Math.max(i, 0)).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
            }
            String body = new String(in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0"))), UTF_8);
            String target = request.length > 1 ? request[1] : "/";
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceAll("/+", "/").replaceAll("^/|/$", "");
            int status = 200;
            String text;
            try {
                JsonObject reply;
                Map<String, String> p = params(q < 0 ? null : target.substring(q + 1), body.trim());
                synchronized (DATA) {
                    reply = route(path, p);
                }
                status = reply == null ? 404 : 200;
                text = reply == null ? "no such path: /" + path : GSON.toJson(reply);
                System.out.println("[backend] /" + path + " -> " + (reply == null ? "404" : "code " + reply.get("code")));
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                text = String.valueOf(e);
            }
            byte[] bytes = text.getBytes(UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : status == 404 ? " Not Found" : " Server Error")
                    + "\r\nContent-Type: " + (status == 200 ? "application/json" : "text/plain") + "; charset=utf-8"
                    + "\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(ISO_8859_1));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            if (!(e instanceof EOFException)) {
                System.out.println("[backend] connection failed: " + e);
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != '\n'; c = in.read()) {
            if (c < 0) {
                throw new EOFException();
            }
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    /** Query, form (application/x-www-form-urlencoded) and JSON object parameters as strings. */
    private static Map<String, String> params(String query, String body) {
        Map<String, String> p = new HashMap<>();
        boolean json = body.startsWith("{");
        for (String pairs : new String[]{query, json ? null : body}) {
            for (String pair : pairs == null ? new String[0] : pairs.split("&")) {
                int i = pair.indexOf('=');
                if (!pair.isEmpty()) {
                    p.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                            i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
                }
            }
        }
        if (json) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) {
                    p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        return p;
    }

    private static JsonObject route(String path, Map<String, String> p) {
        switch (path) {
            case "user/login": return login(p);
            case "user/logout": return logout(p);
            case "oneCode/openPay.html": return openPay(p);
            case "pay/tabbyPay": return tabbyPay(p);
            case "manager/billList":
                return session(p.get("userNumber"), p.get("loginVerification")) == null ? stale() : bills(trades, p);
            case "paying/see": return bills(failed, p);
            case "manager/orderDetails": return details(trades, p.get("outTradeNo"));
            case "paying/failOrderDetails": return details(failed, p.get("outTradeNo"));
            case "paying/search": return search(p.get("outTradeNo"));
            case "refund/judge": return refund(p);
            case "manager/updatePsd": return updatePassword(p);
            case "manager/storeDetails": return storeDetails(p);
            case "manager/relief": return relief(p);
            case "takeAwaySwitch": return takeAwaySwitch(p);
            case "switchAl": return switchAll(p.containsKey("shopNumber") ? p.get("shopNumber") : p.get("takeoutShopNum"));
            case "takeAway/elemeList": return takeawayList(p);
            case "takeAway/totalOrderList": return todayOrders(p);
            case "shht/Configuration/getAuthorizationStatus": return authorizationStatus(p);
            case "shht/Configuration/getAuthUrl":
                return stores.containsKey(p.get("shopNumber"))
                        ? reply(0, "https://shop-service.example/shht/eleme/authorize?shopNumber=" + URLEncoder.encode(p.get("shopNumber"), UTF_8))
                        : reply(1, "门店不存在");
            default: return null;
        }
    }

    private static JsonObject login(Map<String, String> p) {
        JsonObject user = find(cashiers, "username", p.get("username"));
        if (user == null || !s(user, "password").equals(p.get("password"))) {
            return reply(1, "用户名或密码错误");
        }
        if (user.has("frozen")) {
            return reply(7, s(user, "frozen"));
        }
        String code = Long.toHexString(RANDOM.nextLong() | Long.MIN_VALUE);
        sessions.put(s(user, "userNumber"), code);
        JsonObject content = pick(user, "name", "storeId", "userNumber", "userType", "aliCode", "wecharCode");
        content.addProperty("verifyCode", code);
        return reply(0, "登录成功", content);
    }

    private static JsonObject logout(Map<String, String> p) {
        if (session(p.get("UserNumber"), p.get("verifyCode")) == null) {
            return stale();
        }
        sessions.remove(p.get("UserNumber"));
        return reply(0, "退出成功");
    }

    private static JsonObject openPay(Map<String, String> p) {
        JsonObject user = session(p.get("operatorId"), p.get("loginCode"));
        if (user == null) {
            return stale();
        }
        BigDecimal fee = amount(p.get("totalFee"));
        if (fee == null || !s(user, "storeId").equals(p.get("storeId"))) {
            return reply(6, fee == null ? "金额错误" : "门店错误");
        }
        JsonObject order = newOrder(user, "", fee, "待支付", p.get("equipmentNumber"));
        pending.add(order);
        return reply(0, s(order, "outTradeNo"));
    }

    private static JsonObject tabbyPay(Map<String, String> p) {
        String authCode = p.get("authCode");
        BigDecimal fee = amount(p.get("totalFee"));
        JsonObject user = find(cashiers, "userNumber", p.get("operatorId"));
        if (authCode == null || !authCode.matches("\\d+") || fee == null || user == null
                || !s(user, "storeId").equals(p.get("storeId"))) {
            return reply(6, "参数错误");
        }
        JsonObject trade = newOrder(user, authCode.startsWith("28") ? ALI : WX, fee, PAID, p.get("equipmentNumber"));
        trades.add(trade);
        JsonObject content = pick(trade, "outTradeNo", "date", "money");
        content.addProperty("storeName", s(stores.get(s(user, "storeId")), "storeName"));
        content.addProperty("clientName", s(user, "name"));
        content.addProperty("state", "支付成功");
        return reply(0, "支付成功", content);
    }

    /** Bill list shape: trades of the shop filtered by time, pay type, order number and state, newest first, paged. */
    private static JsonObject bills(List<JsonObject> source, Map<String, String> p) {
        String start = bound(p.get("startTime"), false), end = bound(p.get("endTime"), true), order = p.get("Order");
        String type = "weixinpay".equals(p.get("transactionType")) ? WX : "zhifubaopay".equals(p.get("transactionType")) ? ALI : null;
        String state = "1".equals(p.get("tradeState")) ? PAID : "3".equals(p.get("tradeState")) ? REFUNDED : null;
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject t : source) {
            String date = s(t, "date");
            if (s(t, "storeId").equals(p.get("shopNumber")) && (start == null || date.compareTo(start) >= 0)
                    && (end == null || date.compareTo(end) <= 0) && (type == null || type.equals(s(t, "payType")))
                    && (order == null || order.isEmpty() || order.equals(s(t, "outTradeNo")))
                    && (state == null || state.equals(s(t, "state")))) {
                hits.add(t);
            }
        }
        newestFirst(hits, "date");
        JsonArray content = new JsonArray();
        String day = null;
        for (JsonObject t : page(hits, p.get("page"), p.get("rows"))) {
            String date = s(t, "date");
            if (day == null || !date.startsWith(day)) {
                day = date.substring(0, 10);
                List<JsonObject> ofDay = new ArrayList<>();
                for (JsonObject h : hits) {
                    if (s(h, "date").startsWith(day)) {
                        ofDay.add(h);
                    }
                }
                JsonObject summary = new JsonObject();
                summary.addProperty("leixing", "0");
                summary.addProperty("bishu", String.valueOf(ofDay.size()));
                summary.addProperty("jiaoyijine", sum(ofDay, "money"));
                summary.addProperty("jiaoyidaoxushijian", day);
                content.add(summary);
            }
            JsonObject row = new JsonObject();
            row.addProperty("leixing", "1");
            row.addProperty("jiaoyijine", s(t, "money"));
            row.addProperty("jiaoyizhuangtai", s(t, "state"));
            row.addProperty("liushuihao", s(t, "outTradeNo"));
            row.addProperty("zhifuleixing", s(t, "payType"));
            row.addProperty("jiaoyishijian", date);
            row.addProperty("tuikuanbiaoshi", PAID.equals(s(t, "state")) ? "0" : "1");
            content.add(row);
        }
        JsonObject reply = reply(0, "查询成功", content);
        reply.addProperty("transactionNumber", String.valueOf(hits.size()));
        reply.addProperty("transactionAmount", sum(hits, "money"));
        return reply;
    }

    private static JsonObject details(List<JsonObject> source, String outTradeNo) {
        JsonObject t = find(source, "outTradeNo", outTradeNo);
        if (t == null) {
            return reply(1, "订单不存在");
        }
        JsonObject content = pick(t, "state", "money", "outTradeNo", "date", "equipmentNum");
        content.addProperty("storeName", s(stores.get(s(t, "storeId")), "storeName"));
        // the channel's own number for the trade, derived from ours
        content.addProperty("tradeNo", (ALI.equals(s(t, "payType")) ? "2088" : "4200") + s(t, "outTradeNo"));
        content.addProperty("tradeType", s(t, "payType"));
        content.addProperty("clientName", s(find(cashiers, "userNumber", s(t, "operatorId")), "name"));
        return reply(0, "查询成功", content);
    }

    /** Syncs a failed order: the first call finds it paid at the channel, the second makes it a trade. */
    private static JsonObject search(String outTradeNo) {
        JsonObject order = find(failed, "outTradeNo", outTradeNo);
        if (order == null) {
            JsonObject trade = find(trades, "outTradeNo", outTradeNo);
            return trade == null ? reply(1, "订单不存在") : reply(0, s(trade, "state"));
        }
        if (!order.has("channelPaid")) {
            order.addProperty("channelPaid", now());
            return reply(0, "渠道已确认支付，请再次同步");
        }
        failed.remove(order);
        order.remove("channelPaid");
        order.addProperty("state", PAID);
        trades.add(order);
        return reply(0, "同步成功");
    }

    private static JsonObject refund(Map<String, String> p) {
        JsonObject user = session(p.get("operatorId"), p.get("loginVerification"));
        if (user == null) {
            return stale();
        }
        if (!s(user, "password").equals(p.get("password"))) {
            return reply(1, "密码错误");
        }
        JsonObject t = find(trades, "outTradeNo", p.get("outTradeNo"));
        if (t == null || !s(t, "storeId").equals(s(user, "storeId"))) {
            return reply(1, "订单不存在");
        }
        if (REFUNDED.equals(s(t, "state"))) {
            return reply(1, "该订单已退款");
        }
        BigDecimal asked = amount(p.get("refundAmount"));
        if (asked == null || asked.compareTo(new BigDecimal(s(t, "money"))) != 0) {
            return reply(1, "退款金额须等于订单金额" + s(t, "money"));
        }
        t.addProperty("state", REFUNDED);
        t.addProperty("refundDate", now());
        return reply(0, "退款成功");
    }

    private static JsonObject updatePassword(Map<String, String> p) {
        JsonObject user = session(p.get("userNumber"), p.get("loginVerification"));
        if (user == null) {
            return stale();
        }
        if (!s(user, "password").equals(p.get("oldPassword"))) {
            return reply(1, "原密码错误");
        }
        String password = p.get("newPassword");
        if (password == null || !password.equals(p.get("newPasswordAgain"))) {
            return reply(1, "两次输入的新密码不一致");
        }
        user.addProperty("password", password);
        return reply(0, "密码修改成功，请重新登录");
    }

    private static JsonObject storeDetails(Map<String, String> p) {
        if (session(p.get("userNumber"), p.get("loginVerification")) == null) {
            return stale();
        }
        JsonObject store = stores.get(p.get("shopNumber"));
        if (store == null) {
            return reply(1, "门店不存在");
        }
        JsonObject content = pick(store, "storeId", "storeName", "enterpriseName", "business", "detailedAddress");
        JsonArray rates = new JsonArray();
        for (Map.Entry<String, JsonElement> e : store.getAsJsonObject("feeRates").entrySet()) {
            JsonObject rate = new JsonObject();
            rate.addProperty("zhifuleixing", e.getKey());
            rate.addProperty("dianpufeilv", e.getValue().getAsString());
            rates.add(rate);
        }
        content.add("tradeInfo", rates);
        return reply(0, "查询成功", content);
    }

    /** The shift slip: the cashier's successful trades in the store between startTime and endTime. */
    private static JsonObject relief(Map<String, String> p) {
        JsonObject user = find(cashiers, "userNumber", p.get("userNumber"));
        if (user == null || !s(user, "storeId").equals(p.get("shopNumber"))) {
            return reply(1, "店员信息错误");
        }
        if (session(p.get("userNumber"), p.get("loginVerification")) == null) {
            return stale();
        }
        String start = bound(p.get("startTime"), false), end = bound(p.get("endTime"), true);
        if (start == null || end == null || start.compareTo(end) > 0) {
            return reply(6, "交班时间错误");
        }
        List<JsonObject> ali = new ArrayList<>(), wx = new ArrayList<>(), all = new ArrayList<>();
        for (JsonObject t : trades) {
            String date = s(t, "date");
            if (s(t, "storeId").equals(p.get("shopNumber")) && s(t, "operatorId").equals(p.get("userNumber"))
                    && PAID.equals(s(t, "state")) && date.compareTo(start) >= 0 && date.compareTo(end) <= 0) {
                all.add(t);
                (ALI.equals(s(t, "payType")) ? ali : wx).add(t);
            }
        }
        JsonObject content = new JsonObject();
        content.addProperty("shopName", s(stores.get(p.get("shopNumber")), "storeName"));
        content.addProperty("totalAmount", sum(all, "money"));
        content.addProperty("weChatAmount", sum(wx, "money"));
        content.addProperty("aliPayAmount", sum(ali, "money"));
        content.addProperty("transferTime", now());
        content.addProperty("userName", s(user, "name"));
        return reply(0, "交班成功", content);
    }

    /** The housekeeper switch: state "0" opens, "1" closes one platform (takeOutType) or all of them. */
    private static JsonObject takeAwaySwitch(Map<String, String> p) {
        if (session(p.get("userNumber"), p.get("loginVerification")) == null) {
            return stale();
        }
        JsonObject store = stores.get(p.get("shopNumber"));
        if (store == null) {
            return reply(1, "门店不存在");
        }
        JsonObject switches = store.getAsJsonObject("switches");
        String state = p.get("state"), type = p.get("takeOutType");
        boolean one = type != null && !type.isEmpty();
        if (!"0".equals(state) && !"1".equals(state) || one && !switches.has(type)) {
            return reply(6, "参数错误");
        }
        JsonArray content = new JsonArray();
        for (String key : new ArrayList<>(switches.keySet())) {
            if (!one || key.equals(type)) {
                switches.addProperty(key, state);
            }
            JsonObject item = new JsonObject();
            item.addProperty("takeOutType", key);
            item.addProperty("takeOutSwitch", s(switches, key));
            content.add(item);
        }
        return reply(0, (one ? type + "自动接单" : "外卖管家") + ("0".equals(state) ? "已开启" : "已关闭"), content);
    }

    private static JsonObject switchAll(String shopNumber) {
        JsonObject store = stores.get(shopNumber);
        if (store == null || store.getAsJsonObject("takeout").size() == 0) {
            return reply(1, "未绑定外卖平台");
        }
        return reply(0, "已绑定外卖平台：" + String.join("、", store.getAsJsonObject("takeout").keySet()));
    }

    private static JsonObject takeawayList(Map<String, String> p) {
        String start = bound(p.get("StartTime"), false), end = bound(p.get("EndTime"), true);
        String state = p.get("orderType"), platform = p.get("TransactionType");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : takeaway) {
            String at = s(o, "activeAt");
            if (s(o, "storeId").equals(p.get("ShopNumber")) && (start == null || at.compareTo(start) >= 0)
                    && (end == null || at.compareTo(end) <= 0)
                    && (state == null || "3".equals(state) || state.equals(s(o, "orderState")))
                    && (platform == null || platform.isEmpty() || platform.equals(s(o, "takeOutType")))) {
                hits.add(o);
            }
        }
        if (hits.isEmpty()) {
            return reply(1, "暂无数据");
        }
        newestFirst(hits, "activeAt");
        JsonArray data = new JsonArray();
        for (JsonObject o : page(hits, p.get("CurrentPage"), p.get("PageRecord"))) {
            data.add(pick(o, "serial", "activeAt", "name", "tell", "address", "remarks", "income", "takeOutType",
                    "orderState", "waiMaiItem"));
        }
        Map<String, Integer> perPlatform = new LinkedHashMap<>();
        for (JsonObject o : hits) {
            perPlatform.merge(s(o, "takeOutType"), 1, Integer::sum);
        }
        JsonArray typeList = new JsonArray();
        for (Map.Entry<String, Integer> e : perPlatform.entrySet()) {
            JsonObject type = new JsonObject();
            type.addProperty("type", e.getKey());
            type.addProperty("count", String.valueOf(e.getValue()));
            typeList.add(type);
        }
        JsonObject content = new JsonObject();
        content.add("data", data);
        content.addProperty("rows", String.valueOf(hits.size()));
        content.addProperty("totalCount", hits.size());
        content.addProperty("totalMoney", new BigDecimal(sum(hits, "income")));
        content.add("typeList", typeList);
        return reply(0, "查询成功", content);
    }

    private static JsonObject todayOrders(Map<String, String> p) {
        String today = LocalDate.now().toString(), platform = p.get("takeOutType");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : takeaway) {
            if (s(o, "storeId").equals(p.get("shopNumber")) && s(o, "activeAt").startsWith(today)
                    && (platform == null || platform.isEmpty() || platform.equals(s(o, "takeOutType")))) {
                hits.add(o);
            }
        }
        newestFirst(hits, "activeAt");
        JsonArray data = new JsonArray();
        for (JsonObject o : page(hits, p.get("currentPage"), p.get("pageRecord"))) {
            data.add(pick(o, "activeAt", "arrivaTime", "deliverFee", "income", "orderId", "packageFee", "serviceFee",
                    "totalPrice", "vipDeliveryFeeDiscount", "waiMaiItem"));
        }
        JsonObject content = new JsonObject();
        content.add("data", data);
        content.addProperty("rows", String.valueOf(hits.size()));
        content.addProperty("dateCount", String.valueOf(hits.size()));
        content.addProperty("dateMoney", sum(hits, "income"));
        return reply(0, "查询成功", content);
    }

    private static JsonObject authorizationStatus(Map<String, String> p) {
        JsonObject store = stores.get(p.get("shopNumber"));
        String platform = p.get("takeoutType");
        JsonElement bound = store == null || platform == null ? null : store.getAsJsonObject("takeout").get(platform);
        if (bound == null) {
            return reply(1, "未授权");
        }
        JsonObject reply = reply(0, s(bound.getAsJsonObject(), "shopName"));
        reply.addProperty("shopLogo", s(bound.getAsJsonObject(), "shopLogo"));
        reply.addProperty("shopAddress", s(bound.getAsJsonObject(), "shopAddress"));
        return reply;
    }

    // ---- data helpers

    /** The cashier whose current verify code is {@code code}; null when unknown, logged out or stale. */
    private static JsonObject session(String userNumber, String code) {
        JsonObject user = find(cashiers, "userNumber", userNumber);
        return user != null && code != null && code.equals(sessions.get(userNumber)) ? user : null;
    }

    private static JsonObject newOrder(JsonObject user, String payType, BigDecimal money, String state, String equipment) {
        String number;
        do {
            number = LocalDateTime.now().format(NUMBER) + String.format("%04d", seq++ % 10000);
        } while (find(trades, "outTradeNo", number) != null || find(failed, "outTradeNo", number) != null
                || find(pending, "outTradeNo", number) != null);
        JsonObject o = new JsonObject();
        o.addProperty("outTradeNo", number);
        o.addProperty("storeId", s(user, "storeId"));
        o.addProperty("operatorId", s(user, "userNumber"));
        o.addProperty("payType", payType);
        o.addProperty("money", money.toPlainString());
        o.addProperty("date", now());
        o.addProperty("state", state);
        o.addProperty("equipmentNum", equipment == null ? "" : equipment);
        return o;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (value != null && value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (o.has(key)) {
                out.add(key, o.get(key).deepCopy());
            }
        }
        return out;
    }

    /** A positive amount with two decimals, or null. */
    private static BigDecimal amount(String text) {
        try {
            BigDecimal value = new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
            return value.signum() > 0 ? value : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String sum(List<JsonObject> list, String key) {
        BigDecimal total = BigDecimal.ZERO.setScale(2);
        for (JsonObject o : list) {
            total = total.add(new BigDecimal(s(o, key)));
        }
        return total.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** "yyyy-MM-dd[ HH:mm[:ss]]" as a full time; a bare day or minute stretches to its start or end. */
    private static String bound(String text, boolean end) {
        String t = text == null ? "" : text.trim();
        if (t.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return t + (end ? " 23:59:59" : " 00:00:00");
        }
        if (t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")) {
            return t + (end ? ":59" : ":00");
        }
        return t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}") ? t : null;
    }

    private static void newestFirst(List<JsonObject> list, String key) {
        list.sort(Comparator.comparing((JsonObject o) -> s(o, key)));
        Collections.reverse(list); // among equal times the latest added comes first
    }

    private static List<JsonObject> page(List<JsonObject> list, String page, String rows) {
        int n = Math.max(1, number(page, 1)), size = Math.max(1, number(rows, 10));
        long from = (long) (n - 1) * size;
        return from >= list.size() ? Collections.emptyList() : list.subList((int) from, (int) Math.min(list.size(), from + size));
    }

    private static int number(String text, int fallback) {
        try {
            return (int) Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static JsonObject stale() {
        return reply(12, "登录已失效，请重新登录");
    }

    private static JsonObject reply(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject reply(int code, String msg, JsonElement content) {
        JsonObject o = reply(code, msg);
        o.add("content", content);
        return o;
    }
}
