/*
 * Tests the takeaway housekeeper: today's orders on its main-screen tab, the orders-by-day tabs,
 * today's statistics and the platform authorisation screens. housekeeper() turns the feature on,
 * logs in, opens the tab and waits for the day count, then stores the main activity in the field
 * that the other helpers read. The views are read back through a few helpers. rows() renders each
 * data row through the list's adapter, and texts() flattens a row's text views. sent() counts how
 * often a backend path shows in the log, and tests compare that count before and after a pull-up
 * to prove that no request went out. intercept() swaps in a reply for a path; the Runnable it
 * returns is run to end the swap.
 */
package com.calravik.qimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calravik.qimi.act.AccreditWaiMaiAct;
import com.calravik.qimi.act.DetailsTakeAwayHouseKeeperAct;
import com.calravik.qimi.act.MainWebActivity;
import com.calravik.qimi.act.ToDayStatisticsAct;
import com.calravik.qimi.act.TurnoverTimesActivity;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TakeawayTest extends AppTestCase {

    /**
     * Set by housekeeper(), and also set by a test that logs in as a different cashier;
     * ordersByDay() clicks through it, so it must be set first.
     */
    private MainActivity main;

    /** Logs in with the housekeeper switched on, opens its tab and waits for today's orders. */
    private PullToRefreshListView housekeeper() {
        SaveUserInfoTaken.instance().setTuiSongYu(RuntimeEnvironment.getApplication(), true, true, true);
        main = login("cashier01", "123456");
        main.findViewById(R.id.tab_add_guanjia).performClick();
        // Five is the day's order count for cashier01, and waiting for it means the first page of
        // rows has been loaded.
        await(() -> "5".equals(text(main, R.id.today_all_danshu)));
        return main.findViewById(R.id.waimai_pullto_listview);
    }

    private TurnoverTimesActivity ordersByDay() {
        main.findViewById(R.id.see_more_order_layout).performClick();
        return open(TurnoverTimesActivity.class);
    }

    private static String texts(View view) {
        // Each TextView adds its text and one space. Child groups are walked depth first, so texts
        // come out in layout order; a details list reads like "水煮鱼x1 ￥38.00 米饭x3 ￥2.00 ".
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** The data rows as the list's adapter draws them (headers and footers left out). */
    private static List<String> rows(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // ListView gives header and footer positions an id of -1, so this check keeps only the
            // adapter's data rows.
            if (list.getItemIdAtPosition(i) >= 0) {
                rows.add(texts(list.getAdapter().getView(i, null, list)));
            }
        }
        return rows;
    }

    private static PullToRefreshListView day(TurnoverTimesActivity orders, int tab) {
        // The tab index is used as an index into the fragment manager's list, so tab 1 is taken to
        // be the second fragment added.
        return orders.getSupportFragmentManager().getFragments().get(tab).getView().findViewById(R.id.waimai_pullto_info_listview);
    }

    private static String tabs(TabLayout tabs) {
        // Joins the three tab titles with "|", for example "已确定（2)|已完成（2)|已无效（1)", so one
        // comparison checks every count.
        return tabs.getTabAt(0).getText() + "|" + tabs.getTabAt(1).getText() + "|" + tabs.getTabAt(2).getText();
    }

    private int sent(String path) {
        // Splitting with limit -1 keeps trailing empty pieces, so a match at the very end of the
        // log still counts. A log holding the marker twice splits into 3 pieces, which gives 2.
        return printed().split("\\[backend\\] /" + path + " ->", -1).length - 1;
    }

    @Test
    public void housekeeperListsTodaysOrdersAndOpensItsScreens() {
        PullToRefreshListView list = housekeeper();
        // The total money and the per-platform counts (2 Meituan, 2 Eleme, 1 Baidu) cover all five
        // orders of the day, although the first page shows only four rows.
        assertEquals("157.05", text(main, R.id.taday_all_money));
        assertEquals("2|2|1", text(main, R.id.meituan_number) + "|" + text(main, R.id.eleme_number) + "|"
                + text(main, R.id.baidu_number));
        List<String> rows = rows(list);
        assertEquals(4, rows.size());
        assertTrue(rows.get(0), rows.get(0).startsWith("#5 ") && rows.get(0).contains("周先生") && rows.get(0).contains("【已完成】"));
        assertTrue(rows.get(1), rows.get(1).startsWith("#4 ") && rows.get(1).contains("49.50") && rows.get(1).contains("【已确定】"));
        assertTrue(rows.get(2), rows.get(2).startsWith("#3 ") && rows.get(2).contains("【已无效】"));

        ListView rowsView = list.getRefreshableView();
        // performItemClick positions include the list's headers, so the second data row sits one
        // past the header count.
        int second = rowsView.getHeaderViewsCount() + 1;
        rowsView.performItemClick(null, second, rowsView.getItemIdAtPosition(second));
        DetailsTakeAwayHouseKeeperAct details = open(DetailsTakeAwayHouseKeeperAct.class);
        assertEquals("水煮鱼x1 ￥38.00 米饭x3 ￥2.00 酸梅汤x1 ￥4.00 ", texts(details.findViewById(R.id.container_layout)));
        assertEquals("古翠路20号", text(details, R.id.adress_text));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        details.findViewById(R.id.call_phone).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        // The call button starts ACTION_CALL with the order's phone number only after CALL_PHONE
        // has been granted just above.
        assertEquals(Intent.ACTION_CALL + " tel:13800000004", call.getAction() + " " + call.getDataString());

        main.findViewById(R.id.yingyee_cishu_layout).performClick();
        awaitStarted(ToDayStatisticsAct.class);
        main.findViewById(R.id.see_more_order_layout).performClick();
        awaitStarted(TurnoverTimesActivity.class);
        main.findViewById(R.id.meituan_onclick).performClick();
        assertEquals("meituan", awaitStarted(AccreditWaiMaiAct.class).getStringExtra("EXTRA_DATA"));
        main.findViewById(R.id.eleme_click).performClick();
        assertEquals("eleme", awaitStarted(AccreditWaiMaiAct.class).getStringExtra("EXTRA_DATA"));

        // The replacement page has two orders: one from Meituan with state 1, and one with state 0
        // and no platform name. It checks that a row without a platform still renders.
        Runnable noPlatform = intercept("takeAway/elemeList", "{\"code\":0,\"content\":{\"rows\":\"2\",\"typeList\":[],"
                + "\"data\":[{\"orderState\":\"1\",\"takeOutType\":\"美团\"},{\"orderState\":\"0\",\"takeOutType\":\"\"}]}}");
        pull(list, false);
        await(() -> rows(list).size() == 2);
        noPlatform.run();
        ListAdapter adapter = rowsView.getAdapter();
        int first = rowsView.getHeaderViewsCount();
        // The second row is drawn into the first row's view as a recycled convertView, so a status
        // left over from the first row would fail the check.
        View recycled = adapter.getView(first + 1, adapter.getView(first, null, rowsView), rowsView);
        assertEquals("【已确定】", rowText(recycled, R.id.status_text));
    }

    @Test
    public void ordersByDayCountTheTabsAndReloadThemForAPickedDay() {
        housekeeper();
        TurnoverTimesActivity orders = ordersByDay();
        TabLayout tabs = orders.findViewById(R.id.tabLayout);
        await(() -> tabs(tabs).startsWith("已确定（2)|"));
        // While this reply is in place, selecting the second tab loads a count of 6. After the
        // swap ends, a pull-down on that day's list reloads it and shows the real 2.
        Runnable sixRows = intercept("takeAway/elemeList", "{\"code\":0,\"content\":{\"rows\":\"6\",\"data\":[]}}");
        tabs.getTabAt(1).select();
        await(() -> tabs(tabs).contains("已完成（6)"));
        sixRows.run();
        pull(day(orders, 1), true);
        await(() -> tabs(tabs).contains("已完成（2)"));
        tabs.getTabAt(2).select();
        await(() -> tabs(tabs).equals("已确定（2)|已完成（2)|已无效（1)"));

        // Picking yesterday's date sets the title to the ISO date followed by 订单 and reloads all
        // three tab counts for that day.
        LocalDate day = LocalDate.now().minusDays(1);
        pickDate(orders.findViewById(R.id.right_botton), day);
        String date = day.toString();
        assertEquals(date + " 订单", text(orders, R.id.title));
        await(() -> tabs(tabs).equals("已确定（0)|已完成（1)|已无效（0)"));
        assertEquals(1, rows(day(orders, 1)).size());
    }

    @Test
    public void todaysStatisticsListTheDayAndStopAfterTheLastPage() throws Exception {
        housekeeper();
        main.findViewById(R.id.yingyee_cishu_layout).performClick();
        ToDayStatisticsAct stats = open(ToDayStatisticsAct.class);
        await(() -> "(5)".equals(text(stats, R.id.data_content)));
        assertEquals("(157.05)", text(stats, R.id.data_money));
        PullToRefreshListView list = stats.findViewById(R.id.today_statistics_list);
        List<String> rows = rows(list);
        assertEquals(5, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("订单号：MT20002") && rows.get(0).contains("￥29.70"));
        // Taking the request count before the pull-up lets the test prove that no page was asked
        // for. All five orders fit on one page, so the pull-up only shows the no-more-data toast.
        int sent = sent("takeAway/totalOrderList");
        pull(list, true);
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
        // An await that is always true gives queued work a turn to run before the request count is
        // compared.
        await(() -> true);
        assertEquals(sent, sent("takeAway/totalOrderList"));
    }

    @Test
    public void todaysStatisticsComeOverTlsAndAFailedPageIsAskedForAgain() {
        login("cashier01", "123456");
        // The statistics still load their five orders while this interception on the plain-http
        // host is active; it ends once they have loaded.
        Runnable reply = intercept("http://api.pay.example", null);
        ToDayStatisticsAct stats = Robolectric.buildActivity(ToDayStatisticsAct.class).setup().get();
        await(() -> "(5)".equals(text(stats, R.id.data_content)));
        reply.run();
        PullToRefreshListView list = stats.findViewById(R.id.today_statistics_list);
        // A reply reporting 25 rows means more pages exist. The two suppliers let the shared
        // helper read the current row count and tell when the loading dialog has closed.
        failedPagesAreAskedForAgain(list, "totalOrderList", "{\"code\":0,\"content\":{\"data\":[{\"orderId\":\"MT9\"}],\"rows\":\"25\"}}",
                () -> rows(list).size(), () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void authorisationShowsTheBoundElemeShopAndOpensMeituansPage() {
        housekeeper();
        main.findViewById(R.id.eleme_click).performClick();
        AccreditWaiMaiAct eleme = open(AccreditWaiMaiAct.class);
        await(() -> "七米便利店(文一路店)".equals(text(eleme, R.id.name_shop)));
        assertEquals("饿了么外卖 杭州市西湖区文一路100号", text(eleme, R.id.waimai_name) + " " + text(eleme, R.id.address_text));

        main.findViewById(R.id.meituan_onclick).performClick();
        AccreditWaiMaiAct meituan = open(AccreditWaiMaiAct.class);
        await(meituan::isFinishing);
        Intent started = awaitStarted(MainWebActivity.class);
        String url = started.getStringExtra(MainWebActivity.ExtraData);
        // The Meituan authorisation page is opened straight from the store number S1001 in the
        // URL, and the authorisation screen finishes itself after starting the web screen.
        assertTrue(url, url.startsWith("https://open-erp.meituan.com/storemap?") && url.contains("ePoiId=S1001&"));
        MainWebActivity web = Robolectric.buildActivity(MainWebActivity.class, started).setup().get();
        assertEquals("授权", text(web, R.id.title));
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.webview_layout)).getChildAt(0);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        web.findViewById(R.id.right_botton).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void authorisationDropsAReplyAfterTheScreenClosedOrThatDoesNotParse() {
        login("cashier01", "123456");
        Intent eleme = new Intent(RuntimeEnvironment.getApplication(), AccreditWaiMaiAct.class)
                .putExtra(AccreditWaiMaiAct.EXTRA_DATA, "eleme");
        // The screen is destroyed right after it is created, so its status request is still in
        // flight. The reply is dropped once it arrives, and a second screen then opens normally.
        Robolectric.buildActivity(AccreditWaiMaiAct.class, eleme).create().destroy();
        await(() -> sent("shht/Configuration/getAuthorizationStatus") == 1);
        AccreditWaiMaiAct again = Robolectric.buildActivity(AccreditWaiMaiAct.class, eleme).setup().get();
        await(() -> "七米便利店(文一路店)".equals(text(again, R.id.name_shop)));

        Runnable errorPage = intercept("getAuthorizationStatus", "<html>error</html>");
        Robolectric.buildActivity(AccreditWaiMaiAct.class, eleme).setup();
        awaitToast("数据解析错误");
        errorPage.run();
        ShadowToast.reset();
        // With code 1 the store counts as unbound, so the screen goes on to ask for an auth URL.
        // An error page there gives a parse-error toast and leaves the screen open instead of
        // finishing it.
        Runnable unbound = intercept("getAuthorizationStatus", "{\"code\":1}");
        errorPage = intercept("getAuthUrl", "<html>error</html>");
        AccreditWaiMaiAct failed = Robolectric.buildActivity(AccreditWaiMaiAct.class, eleme).setup().get();
        awaitToast("数据解析错误");
        errorPage.run();
        unbound.run();
        assertFalse(failed.isFinishing());
    }

    @Test
    public void unboundElemeStoreOpensTheAuthPageTheServerGives() {
        SaveUserInfoTaken.instance().setTuiSongYu(RuntimeEnvironment.getApplication(), true, true, true);
        // cashier03's store has no takeaway orders, hence the 暂无数据 toast, and its Eleme shop is
        // unbound, so the screen opens the auth URL returned by the server.
        main = login("cashier03", "123456");
        main.findViewById(R.id.tab_add_guanjia).performClick();
        awaitToast("暂无数据");
        main.findViewById(R.id.eleme_click).performClick();
        AccreditWaiMaiAct eleme = open(AccreditWaiMaiAct.class);
        await(eleme::isFinishing);
        assertEquals("https://shop-service.example/shht/eleme/authorize?shopNumber=S1002",
                awaitStarted(MainWebActivity.class).getStringExtra(MainWebActivity.ExtraData));
    }

    @Test
    public void housekeeperAndDayPagesRoundUpAndShowingTheTabAgainStartsAtPageOne() throws Exception {
        PullToRefreshListView list = housekeeper();
        int sent = sent("takeAway/elemeList");
        // Five orders at four per page make two pages, rounded up. The first pull-up fetches #1,
        // and the second only toasts, with one request sent in total.
        pull(list, true);
        await(() -> rows(list).size() == 5);
        assertTrue(rows(list).get(4).startsWith("#1"));
        pull(list, true);
        assertEquals("暂无更多", ShadowToast.getTextOfLatestToast());
        assertEquals(sent + 1, sent("takeAway/elemeList"));
        // Leaving the tab and showing it again reloads from page one, so the list drops back to
        // four rows.
        main.findViewById(R.id.tab1).performClick();
        main.findViewById(R.id.tab_add_guanjia).performClick();
        await(() -> rows(list).size() == 4);

        TurnoverTimesActivity orders = ordersByDay();
        await(() -> tabs(orders.findViewById(R.id.tabLayout)).startsWith("已确定（2)"));
        PullToRefreshListView day = day(orders, 0);
        assertEquals(2, rows(day).size());
        int before = sent("takeAway/elemeList");
        ShadowToast.reset();
        // This day tab has only two orders, which fit on a single page, so the pull-up sends no
        // request.
        pull(day, true);
        assertEquals("暂无更多", ShadowToast.getTextOfLatestToast());
        assertEquals(before, sent("takeAway/elemeList"));
    }
}
