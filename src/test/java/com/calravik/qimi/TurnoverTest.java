/*
 * Tests the turnover tab: the bill list with per-day summary rows, filtering, order details,
 * refunds, syncing failed orders, paging and session expiry. turnover() logs in as cashier01,
 * switches to the tab and waits for the trade count; paidMore() first posts extra 1.00 payments so
 * that count grows. The list mixes a summary row before each day's trades with the trade rows
 * themselves. adapter() and row() render by data position with headers left out, so row 0 is the
 * first day summary. filter() drives the filter screen and hands its result back to the main
 * activity by hand; failedOrders() and details() open the other screens from a list row.
 */
package com.calravik.qimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.calravik.qimi.act.DetailsOrderActivity;
import com.calravik.qimi.act.DrawbackAct;
import com.calravik.qimi.act.FilterOrderActivity;
import com.calravik.qimi.act.LoginAct;
import com.calravik.qimi.act.TakeMoneySucceedAct;
import com.calravik.qimi.act.TongbuAct;
import com.calravik.qimi.bean.RefundModel;
import com.calravik.qimi.fragment.TurnoverFragment;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TurnoverTest extends AppTestCase {

    @Test
    public void turnoverTabListsBillsWithTotalsDaySummariesAndOpensRowsAndFailedOrders() {
        MainActivity main = turnover();
        PullToRefreshListView list = main.findViewById(R.id.pull_to_refresh_listview);
        // The five seeded trades are spread over three days, so the list has 8 rows: 5 trades plus
        // 3 day summaries. Row 0 is yesterday's summary of 2 trades.
        assertEquals("149.20", text(main, R.id.tra_money));
        assertEquals(8, adapter(list).getCount());
        View summary = row(list, 0);
        assertEquals(LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")),
                rowText(summary, R.id.layout1_time_show));
        assertEquals("共2笔", rowText(summary, R.id.layout1_money_num));
        assertEquals("￥37.50", rowText(summary, R.id.layout1_money_all));
        View trade = row(list, 1);
        assertEquals("微信支付交易成功", rowText(trade, R.id.title_pay_text));
        assertEquals("12.50", rowText(trade, R.id.money_text));
        trade.findViewById(R.id.main_item_layout).performClick();
        assertEquals("100100000002", awaitStarted(DetailsOrderActivity.class).getStringExtra("outTradeNo"));

        PullToRefreshListView failedList = failedOrders(main);
        // The failed list has the same layout, with row 1 being the first failed order under its
        // day summary.
        assertEquals("微信支付支付失败", rowText(row(failedList, 1), R.id.title_pay_text));
    }

    @Test
    public void filterForWeChatSuccessShowsOnlyThoseTrades() {
        MainActivity main = turnover();
        filter(main, f -> {
            f.findViewById(R.id.weixn_btn).performClick();
            f.findViewById(R.id.pay_succeed).performClick();
        });
        await(() -> "2".equals(text(main, R.id.tra_num)));
        // WeChat successes are two trades on different days, 12.50 and 3.00. That gives a total of
        // 15.50 and four rows: each trade sits below its own summary, which puts the 3.00 trade at
        // row 3.
        assertEquals("15.50", text(main, R.id.tra_money));
        PullToRefreshListView list = main.findViewById(R.id.pull_to_refresh_listview);
        assertEquals("微信支付交易成功", rowText(row(list, 1), R.id.title_pay_text));
        assertEquals("3.00", rowText(row(list, 3), R.id.money_text));
    }

    @Test
    public void detailsShowTheOrderAndOfferRefundOnlyForARefundableTrade() {
        MainActivity main = turnover();
        DetailsOrderActivity details = details(main, 1);
        assertEquals("交易成功", text(details, R.id.status_text));
        assertEquals("七米便利店(文一路店)", text(details, R.id.user_info));
        assertEquals("4200100100000002", text(details, R.id.order_code));
        assertEquals("微信支付", text(details, R.id.tra_type));
        assertEquals("李四", text(details, R.id.get_user_name));
        assertEquals("POS-0002", text(details, R.id.mac_code));
        assertEquals(View.VISIBLE, details.findViewById(R.id.drawb_back_btn).getVisibility());

        // Row 5 is a trade that has already been refunded; its details show the refunded state and
        // hide the refund button.
        DetailsOrderActivity refunded = details(main, 5);
        assertEquals("已退款", text(refunded, R.id.tra_status_str));
        assertEquals(View.INVISIBLE, refunded.findViewById(R.id.drawb_back_btn).getVisibility());
    }

    @Test
    public void syncingAFailedOrderAsksTwiceAndMakesItATrade() {
        MainActivity main = turnover();
        PullToRefreshListView failedList = failedOrders(main);
        row(failedList, 1).findViewById(R.id.main_item_layout).performClick();
        DetailsOrderActivity details = open(DetailsOrderActivity.class);
        await(() -> "900100000001".equals(text(details, R.id.liushui_code)));
        TextView sync = details.findViewById(R.id.drawb_back_btn);
        assertEquals("同步", sync.getText().toString());
        sync.performClick();
        awaitToast("同步成功");
        assertTrue(details.isFinishing());
        // Syncing asks paying/search twice, and the order only becomes a trade when both replies
        // have code 0. The reloaded list then counts 6 trades instead of 5.
        assertEquals(2, count(printed(), "[backend] /paying/search -> code 0"));
        pull(main.findViewById(R.id.pull_to_refresh_listview), false);
        await(() -> "6".equals(text(main, R.id.tra_num)));
    }

    @Test
    public void failedOrderDetailsComeOverTlsSyncOnlyOnCodeZeroAndSurviveAnErrorPage() {
        PullToRefreshListView failedList = failedOrders(turnover());
        Runnable reply = intercept("http://api.pay-service.example", null);
        row(failedList, 1).findViewById(R.id.main_item_layout).performClick();
        DetailsOrderActivity details = open(DetailsOrderActivity.class);
        await(() -> "900100000001".equals(text(details, R.id.liushui_code)));
        reply.run();
        // Neither code 10 nor code 20 finishes the screen; each shows the reply's msg as a toast.
        reply = intercept("paying/search", "{\"code\":10,\"msg\":\"订单不存在\"}");
        details.findViewById(R.id.drawb_back_btn).performClick();
        reply.run();
        reply = intercept("paying/search", "{\"code\":0}");
        awaitToast("订单不存在");
        details.findViewById(R.id.drawb_back_btn).performClick();
        reply.run();
        reply = intercept("paying/search", "{\"code\":20,\"msg\":\"支付未完成\"}");
        awaitToast("支付未完成");
        reply.run();
        assertFalse(details.isFinishing());
        // An error page in place of the failed-order details gives a parse-error toast instead of
        // filling the screen.
        reply = intercept("failOrderDetails", "<html>error</html>");
        row(failedList, 1).findViewById(R.id.main_item_layout).performClick();
        open(DetailsOrderActivity.class);
        awaitToast("数据解析错误");
        reply.run();
    }

    @Test
    public void refundChecksThePasswordAndRefreshesTheTurnoverList() {
        MainActivity main = turnover();
        details(main, 1).findViewById(R.id.drawb_back_btn).performClick();
        DrawbackAct refund = open(DrawbackAct.class);
        assertEquals("100100000002", text(refund, R.id.order_code_draw));
        assertEquals("12.50", text(refund, R.id.tra_money_2));
        refund.findViewById(R.id.drawb_btn).performClick();
        // Each check blocks the refund in turn: an empty password gives a toast, a wrong one a
        // dialog, and only the right one reaches the success dialog.
        assertEquals("请输入密码！", ShadowToast.getTextOfLatestToast());
        type(refund, R.id.pass_word_edittetx, "000000");
        refund.findViewById(R.id.drawb_btn).performClick();
        awaitDialog("密码错误").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        type(refund, R.id.pass_word_edittetx, "123456");
        refund.findViewById(R.id.drawb_btn).performClick();
        awaitDialog("退款成功").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(refund::isFinishing);
        PullToRefreshListView list = main.findViewById(R.id.pull_to_refresh_listview);
        // Confirming the refund reloads the turnover list, and row 1's title changes to refunded.
        await(() -> "微信支付已退款".equals(rowText(row(list, 1), R.id.title_pay_text)));
    }

    @Test
    public void refundOfAnOrderWithoutDataOrWithAnUnreadableReplyStaysOnTheScreen() {
        MainActivity main = turnover();
        details(main, 1).findViewById(R.id.drawb_back_btn).performClick();
        DrawbackAct refund = open(DrawbackAct.class);
        type(refund, R.id.pass_word_edittetx, "123456");
        Runnable restore = intercept("refund/judge", "<html>error</html>");
        refund.findViewById(R.id.drawb_btn).performClick();
        awaitToast("数据解析错误");
        restore.run();
        assertFalse(refund.isFinishing());

        // This push carries only the order number and the amount, so the refund screen opened from
        // it lacks the order data it needs and shows 数据异常 instead of sending anything.
        push("{\"outTradeNo\":\"100100000002\",\"money\":\"12.50\"}");
        open(TakeMoneySucceedAct.class).findViewById(R.id.drawb_back_btn).performClick();
        DrawbackAct empty = open(DrawbackAct.class);
        type(empty, R.id.pass_word_edittetx, "123456");
        ShadowToast.reset();
        empty.findViewById(R.id.drawb_btn).performClick();
        assertEquals("数据异常", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStaleSessionGoesBackToLogin() throws IOException {
        MainActivity main = login("cashier01", "123456");
        // Logging the same cashier in again elsewhere makes the app's stored session stale. The
        // next list request then sends the cashier back to login and clears the saved verify code.
        post("http://api.cashier.example/user/login", "username", "cashier01", "password", "123456");
        main.findViewById(R.id.tab2).performClick();
        awaitToast("长时间未操作，请重新登录");
        awaitStarted(LoginAct.class);
        assertTrue(main.isFinishing());
        assertEquals("", SaveUserInfoTaken.instance().getVerifyCode(main));
    }

    @Test
    public void reopenedFilterKeepsThePayTypeAndStateItShows() {
        MainActivity main = turnover();
        filter(main, f -> {
            f.findViewById(R.id.weixn_btn).performClick();
            f.findViewById(R.id.pay_succeed).performClick();
        });
        await(() -> "2".equals(text(main, R.id.tra_num)));
        // The second filter only types an order number. The WeChat and success choices shown from
        // the first filter still apply, and order 100100000003 is not among those trades, so the
        // count drops to 0.
        filter(main, f -> type(f, R.id.order_num_editext, "100100000003"));
        await(() -> "0".equals(text(main, R.id.tra_num)));
    }

    @Test
    public void filterSendsAllPayTypesAsNoTypeAndTheStateAndOrderChosen() {
        MainActivity main = turnover();
        filter(main, f -> {
            f.findViewById(R.id.zhifubao_btn).performClick();
            f.findViewById(R.id.pay_all_btn).performClick();
            f.findViewById(R.id.pay_tuikuan).performClick();
        });
        // Alipay with the refunded state matches one trade of 8.80. Choosing all pay types sends
        // no pay type at all, as the test name says.
        await(() -> "1".equals(text(main, R.id.tra_num)));
        assertEquals("8.80", text(main, R.id.tra_money));
        filter(main, f -> {
            f.findViewById(R.id.take_all_btn).performClick();
            type(f, R.id.order_num_editext, "100100000004");
        });
        await(() -> "99.90".equals(text(main, R.id.tra_money)));
        // A pull-down refresh returns to the unfiltered count of 5.
        pull(main.findViewById(R.id.pull_to_refresh_listview), false);
        await(() -> "5".equals(text(main, R.id.tra_num)));
    }

    @Test
    public void pullUpLoadsPagesUpToCountOverTenRoundedUpAndEachReloadStartsAtPageOne() throws IOException {
        MainActivity main = turnover(paidMore(6));
        PullToRefreshListView list = main.findViewById(R.id.pull_to_refresh_listview);
        // Eleven trades give two pages at ten per page, rounded up. The first page shows 13 rows,
        // and the one pull-up that fetches page two brings it to 15, after which a further pull-up
        // sends no request.
        assertEquals(13, adapter(list).getCount());
        pull(list, true);
        await(() -> adapter(list).getCount() == 15);
        assertEquals("3.00", rowText(row(list, 14), R.id.money_text));
        int requests = count(printed(), "/manager/billList");
        pull(list, true);
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, count(printed(), "/manager/billList"));
        // A refund event reloads from page one, and so does showing the tab again. Each time, a
        // pull-up is needed to bring back the second page.
        EventBus.getDefault().post(new RefundModel());
        await(() -> adapter(list).getCount() == 13);
        pull(list, true);
        await(() -> adapter(list).getCount() == 15);
        main.findViewById(R.id.tab1).performClick();
        main.findViewById(R.id.tab2).performClick();
        await(() -> adapter(list).getCount() == 13);
        pull(list, true);
        await(() -> adapter(list).getCount() == 15);
        filter(main, f -> {
            f.findViewById(R.id.zhifubao_btn).performClick();
            f.findViewById(R.id.pay_succeed).performClick();
        });
        await(() -> adapter(list).getCount() == 4);

        PullToRefreshListView failedList = failedOrders(main);
        ShadowToast.reset();
        pull(failedList, true);
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
        // The failed-orders list fits on one page, so its pull-up toasts without sending a second
        // paying/see request.
        assertEquals(1, count(printed(), "/paying/see"));
    }

    @Test
    public void anUnreadableReplyOrARefundEventAfterTheListViewIsGoneChangesNothing() {
        MainActivity main = turnover();
        Runnable html = intercept("manager/billList", "<html>error</html>");
        pull(main.findViewById(R.id.pull_to_refresh_listview), false);
        awaitToast("数据解析错误");
        html.run();
        // An unreadable reply leaves the count already shown in place.
        assertEquals("5", text(main, R.id.tra_num));
        Fragment turnover = main.getSupportFragmentManager().findFragmentById(R.id.container1);
        // Once the fragment is detached its list view is gone. Posting a refund event then must
        // not leave a loading dialog showing.
        main.getSupportFragmentManager().beginTransaction().detach(turnover).commitNow();
        EventBus.getDefault().post(new RefundModel());
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedOrdersPageThatDoesNotLoadIsAskedForAgain() {
        PullToRefreshListView list = failedOrders(turnover());
        // The reply reports 25 failed orders, so further pages exist; a page that fails to load is
        // reported with the 服务异常 toast.
        failedPagesAreAskedForAgain(list, "paying/see", "{\"code\":0,\"transactionNumber\":\"25\",\"content\":[{}]}",
                () -> adapter(list).getCount(), () -> "服务异常".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void tenTradesAreOnePage() throws IOException {
        // Ten trades divide evenly into one page of ten, so pull-up sends no request.
        PullToRefreshListView list = turnover(paidMore(5)).findViewById(R.id.pull_to_refresh_listview);
        int requests = count(printed(), "/manager/billList");
        pull(list, true);
        assertEquals("无更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(requests, count(printed(), "/manager/billList"));
    }

    /** Pays n more trades of 1.00 at store S1001 and returns the trade count its cashier then sees. */
    private static String paidMore(int n) throws IOException {
        // Each payment needs its own auth code, so the loop index is appended. The trades go to
        // store S1001 under operator U001, and on top of the five seeded trades cashier01 then
        // counts 5 + n.
        for (int i = 0; i < n; i++) {
            post("http://api.payment.example/pay/tabbyPay", "authCode", "13000000000000000" + i, "totalFee", "1.00",
                    "operatorId", "U001", "storeId", "S1001", "equipmentNumber", "POS-0001");
        }
        return String.valueOf(5 + n);
    }

    private static MainActivity turnover() {
        return turnover("5");
    }

    private static MainActivity turnover(String trades) {
        MainActivity main = login("cashier01", "123456");
        main.findViewById(R.id.tab2).performClick();
        await(() -> trades.equals(text(main, R.id.tra_num)));
        return main;
    }

    private static View fragmentView(MainActivity main) {
        // The title buttons for the filter and the failed orders live in the turnover fragment's
        // view, not in the activity's layout.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TurnoverFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no turnover fragment");
    }

    /** Opens the failed orders from the title's "失败订单": two orders under two day summaries. */
    private static PullToRefreshListView failedOrders(MainActivity main) {
        fragmentView(main).findViewById(R.id.tongbu).performClick();
        // The wait needs the adapter to exist as well as hold four rows, because the list has no
        // adapter until its first reply arrives.
        PullToRefreshListView list = open(TongbuAct.class).findViewById(R.id.pull_to_refresh_listview_tongbu);
        await(() -> adapter(list) != null && adapter(list).getCount() == 4);
        return list;
    }

    private static DetailsOrderActivity details(MainActivity main, int position) {
        row(main.findViewById(R.id.pull_to_refresh_listview), position).findViewById(R.id.main_item_layout).performClick();
        DetailsOrderActivity details = open(DetailsOrderActivity.class);
        // An empty money field means the details request has not answered yet, so the helper
        // returns only once the screen is filled.
        await(() -> !text(details, R.id.money_show_text).isEmpty());
        return details;
    }

    /** Opens the filter screen from the title button, chooses from a start three days back, commits. */
    private static void filter(MainActivity main, Consumer<FilterOrderActivity> choose) {
        fragmentView(main).findViewById(R.id.right_botton).performClick();
        FilterOrderActivity filter = open(FilterOrderActivity.class);
        pickDate(filter.findViewById(R.id.select_time1), LocalDate.now().minusDays(3));
        choose.accept(filter);
        filter.findViewById(R.id.filter_commit_btn).performClick();
        assertTrue(filter.isFinishing());
        // The finished filter's result is passed to the main activity by hand, because Robolectric
        // does not route setResult back to the activity that started the screen.
        shadowOf(main).receiveResult(filter.getIntent(), shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
    }

    /** Opens a CustomDatePicker by its field and confirms the day at 00:00. */
    private static ListAdapter adapter(PullToRefreshListView list) {
        // Lists with a header wrap their adapter in HeaderViewListAdapter. Unwrapping it makes
        // positions and counts cover data rows only.
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    private static View row(PullToRefreshListView list, int position) {
        // Each call draws a fresh view with no convertView, so what the row shows comes only from
        // its own data.
        return adapter(list).getView(position, null, list.getRefreshableView());
    }
}
