/*
 * Shows one shop's takeaway orders in a pull-to-refresh list, together with a money total, an
 * order count and per-type counts. init wires the views and then queries a status endpoint; its
 * reply, whatever it contains, starts the first load, and showFrag and pull-down also load page 1.
 * requestData posts the store id, two TimeUtil times, the page number and a page size of 4. A
 * successful reply replaces or extends dataBeansSave, which backs the adapter, and initData
 * refreshes the totals and recomputes totaPage. The refresh listener and the request callbacks
 * share currentPage and totaPage, and the callbacks move currentPage back when a load-more fails.
 */
package com.calravik.qimi.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravik.qimi.R;
import com.calravik.qimi.act.AccreditWaiMaiAct;
import com.calravik.qimi.act.DetailsTakeAwayHouseKeeperAct;
import com.calravik.qimi.act.ToDayStatisticsAct;
import com.calravik.qimi.act.TurnoverTimesActivity;
import com.calravik.qimi.adapter.TakeAwayHouseKeeperAdapter;
import com.calravik.qimi.bean.MeituanBaiduElemeModel;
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

import org.json.JSONException;
import org.json.JSONObject;

public class TakeAwayHousekeeperFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.title)
    AppCompatTextView title;
    @InjectView(R.id.title_right_text)
    AppCompatTextView title_right_text;
    @InjectView(R.id.meituanwaimai_textview)
    AppCompatTextView meituanwaimai_textview;
    @InjectView(R.id.elemewaimai_textview)
    AppCompatTextView elemewaimai_textview;
    @InjectView(R.id.baiduwaimai_textview)
    AppCompatTextView baiduwaimai_textview;
    @InjectView(R.id.waimai_pullto_listview)
    PullToRefreshListView pullToRefreshListView;
    @InjectView(R.id.meituan_onclick)
    LinearLayout meituan_onclick;
    @InjectView(R.id.eleme_click)
    LinearLayout eleme_click;
    @InjectView(R.id.baidu_click)
    LinearLayout baidu_click;
    @InjectView(R.id.yingyee_cishu_layout)
    LinearLayout yingyee_cishu_layout;
    @InjectView(R.id.taday_all_money)
    AppCompatTextView taday_all_money;
    @InjectView(R.id.today_all_danshu)
    AppCompatTextView today_all_danshu;
    @InjectView(R.id.meituan_number)
    AppCompatTextView meituan_number;
    @InjectView(R.id.eleme_number)
    AppCompatTextView eleme_number;
    @InjectView(R.id.baidu_number)
    AppCompatTextView baidu_number;
    @InjectView(R.id.empty_textview)
    AppCompatTextView empty_textview;
    private TakeAwayHouseKeeperAdapter takeAwayHouseKeeperAdapter;
    /**
     * One-based page number sent as CurrentPage. It is reset to 1 for a fresh load, incremented
     * before a load-more, and decremented when that load-more fails.
     */
    private int currentPage = 1;
    /**
     * Page count taken from the last successful reply; it stays 0 until then, so a pull-up before
     * any reply sees 2 > 0 and loads nothing.
     */
    private int totaPage;
    /**
     * The one list the adapter shows; item clicks index into it by row id.
     */
    private List<MeituanBaiduElemeModel.ContentBean.DataBean> dataBeansSave=new ArrayList<>();

    @Override
    public int getContentLayoutId() {
        return R.layout.take_away_housem_layout;
    }

    @Override
    public void init() {
        // isOpenMeiTuanElem runs last because its callback starts the first list load through
        // requestData.
        initTitle();
        initFootView();
        initClick();
        initSetImageView();
        isOpenMeiTuanElem();

    }

    private void initSetImageView() {
        // The font asset is read on every call; the three text views draw their glyphs from it.
        Typeface typeface = Typeface.createFromAsset(getActivity()
                .getAssets(), "fonts/iconfont.ttf");
        meituanwaimai_textview.setTypeface(typeface);
        elemewaimai_textview.setTypeface(typeface);
        baiduwaimai_textview.setTypeface(typeface);
    }


    private void initTitle() {
        title.setText("外卖管家");
    }

    private void initFootView() {
        // The footer is added here, before initAdapter first calls setAdapter, which ListView
        // requires on older platform versions.
        View footView = View.inflate(getActivity(), R.layout.take_away_housem_foot_layout, null);
        pullToRefreshListView.getRefreshableView().addFooterView(footView);
        footView.findViewById(R.id.see_more_order_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentTurnoverTimesAct();
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses id rather than position, so the lookup relies on the adapter's getItemId
                // returning the row index. A footer click yields -1 from the header-wrapping
                // adapter and lands in the toast branch.
                if (id >= 0 && id < dataBeansSave.size()){
                    MeituanBaiduElemeModel.ContentBean.DataBean contentBean=dataBeansSave.get((int) id);
                    intentDetailsAct(contentBean);
                } else {
                    SDToast.showToast("数据错误");
                }
            }
        });

        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // requestData(false) clears dataBeansSave, so the reply replaces the list instead
                // of appending to it.
                currentPage = 1;
                requestData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Increments before the check. For example, with totaPage 3, a pull-up on page 2
                // loads page 3; on page 3 the check sees 4 > 3 and only ends the indicator,
                // because no request will end it.
                currentPage++;
                if (currentPage <= totaPage) {
                    requestData(true);
                } else {
                    SDToast.showToast("暂无更多");
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
    }

    private void initClick() {
        // All four layouts route to onClick, which tells them apart by reference.
        meituan_onclick.setOnClickListener(this);
        eleme_click.setOnClickListener(this);
        baidu_click.setOnClickListener(this);
        yingyee_cishu_layout.setOnClickListener(this);
    }

    @Override
    public void hiddenFrag() {

    }

    @Override
    public void showFrag() {
        // Every time the fragment is shown, it reloads from the first page and replaces the list.
        currentPage = 1;
        requestData(false);
    }

    private void initAdapter(MeituanBaiduElemeModel meituanBaiduElemeModel, boolean isMore) {
        // Assumes getContent() and getData() are non-null in any code-0 reply.
        List<MeituanBaiduElemeModel.ContentBean.DataBean> contentBeans = meituanBaiduElemeModel.getContent().getData();
        // A fresh load replaces the rows; a load-more appends them. For example, pages 1 and 2 of
        // 4 rows each leave 8 rows.
        if (!isMore){
            dataBeansSave.clear();
        }
        dataBeansSave.addAll(contentBeans);
        // The adapter is created once over dataBeansSave; later calls hand it the same list and
        // notify it to redraw.
        if (takeAwayHouseKeeperAdapter == null) {
            takeAwayHouseKeeperAdapter = new TakeAwayHouseKeeperAdapter(getActivity(), dataBeansSave);
            pullToRefreshListView.setAdapter(takeAwayHouseKeeperAdapter);
        } else {
            takeAwayHouseKeeperAdapter.setData(dataBeansSave);
            takeAwayHouseKeeperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // Matches against the injected fields by reference; a click on any other registered view
        // does nothing here.
        if (v == yingyee_cishu_layout) {
            toDaystatisticsAct();
        } else if (v == meituan_onclick) {
            meituanAccredit();
        } else if (v == eleme_click) {
            elemeAccredit();
        }
    }

    private void intentTurnoverTimesAct() {
        Intent intent = new Intent(getActivity(), TurnoverTimesActivity.class);
        startActivity(intent);
    }

    private void meituanAccredit() {
        Intent intentEleme = new Intent(getActivity(), AccreditWaiMaiAct.class);
        // The string under "EXTRA_DATA" is the only difference from elemeAccredit.
        intentEleme.putExtra("EXTRA_DATA", "meituan");
        startActivity(intentEleme);
    }

    private void elemeAccredit() {
        Intent intentEleme = new Intent(getActivity(), AccreditWaiMaiAct.class);
        intentEleme.putExtra("EXTRA_DATA", "eleme");
        startActivity(intentEleme);
    }

    private void intentDetailsAct(MeituanBaiduElemeModel.ContentBean.DataBean detailsNum) {
        Intent detailsAct = new Intent(getActivity(), DetailsTakeAwayHouseKeeperAct.class);
        // This compiles only because DataBean is Serializable or Parcelable.
        detailsAct.putExtra("item_data", detailsNum);
        startActivity(detailsAct);
    }

    private void toDaystatisticsAct() {
        Intent statisticAct = new Intent(getActivity(), ToDayStatisticsAct.class);
        startActivity(statisticAct);
    }


    private void requestData(final boolean isMore) {
        // Both callbacks dismiss this dialog on every path.
        showProgress("获取外卖数据");
        String url = "https://api.shop-backend.example/takeAway/elemeList";
        JSONObject jsonObject = new JSONObject();
        String ShopNumber = SaveUserInfoTaken.instance().getstoreId(getActivity());
        // Both times are recomputed on each call, so every page request of a session asks for the
        // same window only while TimeUtil returns the same values.
        String startTime = TimeUtil.getCurrent00Time();
        String endTime = TimeUtil.getCurrent24Time();
        try {
            jsonObject.put("ShopNumber", ShopNumber);
            jsonObject.put("StartTime", startTime);
            jsonObject.put("EndTime", endTime);
            jsonObject.put("TransactionType", "");
            jsonObject.put("CurrentPage", currentPage);
            // Sent as a string; it must agree with the divisor 4 that initData uses to count
            // pages.
            jsonObject.put("PageRecord", "4");
            jsonObject.put("orderType", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils.postString()
                .url(url)
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Ends the pull indicator and the dialog first, on every failure.
                        pullToRefreshListView.onRefreshComplete();
                        dismissProgressDialog();
                        if (isMore) {
                            // Moves the page back so that the next pull-up asks for the same page
                            // again.
                            currentPage--;
                        }
                        // Hides the list and shows the empty text; onResponse makes the list
                        // visible again on the next reply.
                        empty_textview.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (pullToRefreshListView.getVisibility()==View.GONE){
                            pullToRefreshListView.setVisibility(View.VISIBLE);
                        }

                        pullToRefreshListView.onRefreshComplete();
                        dismissProgressDialog();
                        // An empty body ends the indicator but leaves the rows, the totals and
                        // currentPage as they were.
                        if (!TextUtils.isEmpty(response)) {
                            MeituanBaiduElemeModel meituanBaiduElemeModel = GsonTools.GsonToBean(response, MeituanBaiduElemeModel.class);
                            if (meituanBaiduElemeModel != null) {
                                int code = meituanBaiduElemeModel.getCode();
                                // Code 0 is the only success. Rows are applied before the totals,
                                // so a failure inside initData still leaves the new rows shown.
                                if (code == 0) {
                                    initAdapter(meituanBaiduElemeModel, isMore);
                                    int totalCount = meituanBaiduElemeModel.getContent().getTotalCount();
                                    Double totalMoney = meituanBaiduElemeModel.getContent().getTotalMoney();
                                    String totaPageStr = meituanBaiduElemeModel.getContent().getRows();
                                    List<MeituanBaiduElemeModel.ContentBean.TypeListBean> typeListBeans = meituanBaiduElemeModel.getContent().getTypeList();
                                    initData(totalCount, totalMoney, typeListBeans, totaPageStr);
                                } else {
                                    // A non-zero code shows the server's message and rolls back a
                                    // load-more page.
                                    SDToast.showToast(meituanBaiduElemeModel.getMsg());
                                    if (isMore) {
                                        currentPage--;
                                    }
                                }
                            } else {
                                // An unparseable body shows a toast and leaves currentPage
                                // unchanged.
                                SDToast.showToast("数据错误");
                            }
                        }
                    }
                });
    }

    private void initData(int totalCount, Double totalMoney, List<MeituanBaiduElemeModel.ContentBean.TypeListBean> typeListBeans, String totaPageStr) {
        // String concatenation turns a null total into the text "null"; 12.5 shows as "12.5".
        taday_all_money.setText("" + totalMoney);
        today_all_danshu.setText("" + totalCount);

        // Types absent from the list leave their badge views in their previous state; nothing here
        // hides them.
        for (int i = 0; i < typeListBeans.size(); i++) {
            MeituanBaiduElemeModel.ContentBean.TypeListBean typeListBean = typeListBeans.get(i);
            String type = typeListBean.getType();
            if (type != null && type.equals("美团")) {
                meituan_number.setVisibility(View.VISIBLE);
                meituan_number.setText(typeListBean.getCount());
            }
            if (type != null && type.equals("饿了么")) {
                eleme_number.setVisibility(View.VISIBLE);
                eleme_number.setText(typeListBean.getCount());
            }
            if (type != null && type.equals("百度")) {
                baidu_number.setVisibility(View.VISIBLE);
                baidu_number.setText(typeListBean.getCount());
            }
        }

        // getRows must hold a decimal integer string; null or anything else throws
        // NumberFormatException out of the callback.
        totaPage = Integer.parseInt(totaPageStr);
        // Page size 4, rounded up: 12 rows give 3 pages, 13 give 4.
        if (totaPage <= 4) {
            // For 1 to 4 rows the formula also gives 1, so this branch only changes 0 or negative
            // rows, which would otherwise give 0 pages.
            totaPage = 1;
        } else {
            totaPage = (totaPage + 3) / 4;
        }
    }

    /**
     * 获取美团饿了.百度开启状态
     */
    private void isOpenMeiTuanElem() {
        // The dialog is dismissed in both callbacks, before requestData shows its own.
        showProgress("正在查询外卖状态...");
        String url = "https://api.shop-backend.example//switchAl";
        // The only parameter is the store id, sent as a form field under takeoutShopNum.
        Map<String, String> stringMap = new HashMap<String, String>(1);
        String ShopNumber=SaveUserInfoTaken.instance().getstoreId(getActivity());
        stringMap.put("takeoutShopNum", ShopNumber);
        OkHttpUtils.post()
                .url(url)
                .params(stringMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure no list load starts, and the list stays empty until showFrag
                        // or a pull-down.
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgressDialog();
                        // 请求返回的数据一律当做成功处理
                        requestData(false);
                    }
                });
    }
}
