/*
 * Shows a store's order statistics in a pull-to-refresh list, with count and money totals above
 * it. init loads page 1. Pulling down reloads page 1 and replaces the list; pulling up loads the
 * next page and appends it. On success, requestData passes the rows to bindAdapter and the totals
 * to bindDataMoneyCount, and it recomputes totalPage, which pull-up checks against currentPage.
 * currentPage and dataBeans are shared by the refresh listener and both network callbacks.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravik.qimi.R;
import com.calravik.qimi.adapter.TodayStatisticsAdapter;
import com.calravik.qimi.bean.TotalStatisticsModel;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.calravik.qimi.tool.TimeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ToDayStatisticsAct extends BaseActivity {
    @InjectView(R.id.title)
    AppCompatTextView title;
    @InjectView(R.id.today_statistics_list)
    PullToRefreshListView today_statistics_list;
    @InjectView(R.id.data_money)
    AppCompatTextView data_money;
    @InjectView(R.id.data_content)
    AppCompatTextView data_content;
    /**
     * The single list the adapter displays. bindAdapter clears it for a fresh load and appends to
     * it for a pull-up.
     */
    private List<TotalStatisticsModel.ContentBean.DataBean> dataBeans = new ArrayList<>();
    private int currentPage = 1;
    /**
     * Stays 0 until a successful response carries a rows value, so any pull-up before that ends
     * with the no-more-data toast.
     */
    private int totalPage;
    private TodayStatisticsAdapter todayStatisticsAdapter;


    @Override
    public int setContentViewLayout() {
        return R.layout.taday_statistics_layout;
    }

    @Override
    public void init() {
        initTitle();
        // The first load runs before the refresh listener is set. isMore is false, so its results
        // replace the list.
        requestData(false);
        initRefresh();
    }

    private void initTitle() {
        title.setText("今日营业统计");
        initBack();
    }

    private void initRefresh() {
        // BOTH enables both pull-down and pull-up refresh.
        today_statistics_list.setMode(PullToRefreshBase.Mode.BOTH);
        today_statistics_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Resetting to page 1 makes requestData replace the list instead of appending to
                // it.
                currentPage = 1;
                requestData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The page number is advanced before the check; a failed load steps it back. Past
                // the last page, only a toast is shown.
                currentPage++;
                if (currentPage <= totalPage) {
                    requestData(true);
                } else {
                    SDToast.showToast("无更多数据");
                    today_statistics_list.onRefreshComplete();
                }
            }
        });
    }

    /**
     * 网络请求
     */
    private void requestData(final boolean isMore) {
        String URL = "https://api.pay.example/takeAway/totalOrderList";
        String storeId = SaveUserInfoTaken.instance().getstoreId(ToDayStatisticsAct.this);
        TimeUtil.getCurrent00Time();
        TimeUtil.getCurrent24Time();
        // Page size is fixed at 10 here, the same 10 used below to derive totalPage.
        Map<String, String> params = new HashMap<>(6);
        params.put("shopNumber", storeId);
        params.put("takeOutType", null);
        params.put("currentPage", currentPage + "");
        params.put("pageRecord", "10");
        showProgress("");
        String json = GsonTools.toJson(params);
        // The map is sent as a JSON string body. Both callbacks close the progress dialog and end
        // any refresh in progress.
        OkHttpUtils.postString().content(json).url(URL).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed pull-up steps the page back, so the next pull retries the same page. No
                // message is shown.
                if (isMore) {
                    currentPage--;
                }
                dismissProgressDialog();
                if (today_statistics_list.isRefreshing()) {

                    today_statistics_list.onRefreshComplete();
                }

            }

            @Override
            public void onResponse(String response, int id) {

                dismissProgressDialog();
                if (today_statistics_list.isRefreshing()) {

                    today_statistics_list.onRefreshComplete();
                }
                if (!TextUtils.isEmpty(response)) {
                    TotalStatisticsModel totalStatisticsModel = GsonTools.GsonToBean(response, TotalStatisticsModel.class);
                    // Only code 0 updates the list, the totals and the page count. Any other code,
                    // or a body that does not parse, shows nothing and steps a pull-up's page back.
                    if (totalStatisticsModel != null && totalStatisticsModel.getCode() == 0) {
                        TotalStatisticsModel.ContentBean contentBeanAll = totalStatisticsModel.getContent();
                        bindAdapter(contentBeanAll.getData(), isMore);
                        bindDataMoneyCount(totalStatisticsModel.getContent());
                        // rows is split into pages of 10: a value of 10 or less gives one page,
                        // and larger values give (rows + 9) / 10, so 25 gives 34 / 10 = 3. A
                        // non-numeric rows makes parseInt throw.
                        String rows = contentBeanAll.getRows();
                        if (!TextUtils.isEmpty(rows)) {
                            totalPage = Integer.parseInt(rows);
                            if (totalPage <= 10) {
                                totalPage = 1;
                            } else {
                                // 每页10条，向上取整
                                totalPage = (totalPage + 9) / 10;
                            }
                        }
                    } else if (isMore) {
                        currentPage--;
                    }
                } else {
                    SDToast.showToast("数据异常");
                    if (isMore) {
                        currentPage--;
                    }
                }
            }
        });
    }

    private void bindDataMoneyCount(TotalStatisticsModel.ContentBean content) {
        // Both totals are shown wrapped in parentheses; for example, a count of 5 shows as (5).
        data_content.setText("(" + content.getDateCount() + ")");
        data_money.setText("(" + content.getDateMoney() + ")");
    }

    /**
     * 数据适配器绑定
     *
     * @param datsBeanAll
     * @param isMore
     */
    private void bindAdapter(List<TotalStatisticsModel.ContentBean.DataBean> datsBeanAll, boolean isMore) {
        // A first-page load replaces the list; a pull-up appends after the rows already there.
        if (!isMore) {
            dataBeans.clear();
        }
        dataBeans.addAll(datsBeanAll);
        // The adapter is created once, with dataBeans itself. Later loads hand it the same list
        // and ask it to redraw.
        if (todayStatisticsAdapter == null) {
            todayStatisticsAdapter = new TodayStatisticsAdapter(ToDayStatisticsAct.this, dataBeans);
            today_statistics_list.setAdapter(todayStatisticsAdapter);
        } else {
            todayStatisticsAdapter.setData(dataBeans);
            todayStatisticsAdapter.notifyDataSetChanged();
        }

    }


}
