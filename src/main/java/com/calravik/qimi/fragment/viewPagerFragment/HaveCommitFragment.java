/*
 * Shows one order type's take-away orders as a paged, pull-to-refresh list. onLazyLoad reads the
 * type and an optional day from the arguments, wires the pull and click listeners, then loads page
 * 1 for the chosen time window. Each pull or requestWithTime call goes through requestData, which
 * posts a JSON query and hands the result to initAdapter. initAdapter replaces or extends
 * dataBeansSave, the one list shared by the adapter and the item click handler. The row count from
 * each response sets totaPage, which bounds load-more, and is reported through the optional
 * InterfaceTurnovers callback.
 */
package com.calravik.qimi.fragment.viewPagerFragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravik.qimi.R;
import com.calravik.qimi.act.DetailsTakeAwayHouseKeeperAct;
import com.calravik.qimi.adapter.TakeAwayHouseKeeperAdapter;
import com.calravik.qimi.bean.MeituanBaiduElemeModel;
import com.calravik.qimi.fragment.BaseFragmentViewPager;
import com.calravik.qimi.interfacetool.InterfaceTurnovers;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.calravik.qimi.tool.TimeUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HaveCommitFragment extends BaseFragmentViewPager {

    @InjectView(R.id.waimai_pullto_info_listview)
    PullToRefreshListView pullToRefreshListView;
    private TakeAwayHouseKeeperAdapter takeAwayHouseKeeperAdapter;
    /**
     * This same list object is given to the adapter and used by the click handler. A reload clears
     * it and a load-more appends to it.
     */
    private List<MeituanBaiduElemeModel.ContentBean.DataBean> dataBeansSave = new ArrayList<>();
    /**
     * currentPage is 1-based and is sent as CurrentPage. totaPage is derived from the server's row
     * count at 5 rows per page, and stays 0 until the first successful response.
     */
    private int totaPage, currentPage = 1;
    private String type;
    public static final String DATA = "bundle_data";
    public static final String TIME = "bundle_time";
    private InterfaceTurnovers interfaceTurnovers;
    /**
     * These hold the request window. requestWithTime sets them to a whole day; otherwise initTime
     * fills any that are empty. Every pull reuses them.
     */
    private String startTime,endtTime;

    private boolean isInit;

    @Override
    public int getContentLayoutId() {
        return R.layout.have_commit_fragment;
    }

    @Override
    public void init() {

    }

    @Override
    public void hiddenFrag() {

    }

    @Override
    public void showFrag() {

    }

    @Override
    public void onLazyLoad() {
        getArgumentsData();
        initRefresh();
        initTime();
    }

    private void initTime() {
        if(TextUtils.isEmpty(startTime)){
            startTime = TimeUtil.getCurrent00Time();
        }
        if(TextUtils.isEmpty(endtTime)){
            endtTime = TimeUtil.getCurrent24Time();
        }
        // This request also runs when the arguments lacked a type, so it goes out with a null
        // orderType.
        requestData(false,startTime,endtTime);
        isInit = true;
    }


    private void getArgumentsData() {
        // getArguments() must be non-null here. DATA becomes the orderType of every request.
        type = getArguments().getString(DATA);
        if (TextUtils.isEmpty(type)) {
            SDToast.showToast("数据错误");
        } else {
           String times = getArguments().getString(TIME);
            if(!TextUtils.isEmpty(times)) {
                requestWithTime(times);
            }
        }
    }

    private void initRefresh() {
        // BOTH turns on pull down, which reloads page 1, and pull up, which loads the next page.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentPage = 1;
                requestData(false,startTime,endtTime);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the check and rolled back only when the request
                // fails, so it stays past totaPage until a pull down resets it.
                currentPage++;
                if(currentPage<=totaPage){
                    requestData(true,startTime,endtTime);
                }else {
                    SDToast.showToast("暂无更多");
                    pullToRefreshListView.onRefreshComplete();
                }
            }
        });
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id, not the position, is used as the index into dataBeansSave. The
                // bounds check stops any id outside the list from being read.
                if (id >= 0 && id < dataBeansSave.size()) {
                    MeituanBaiduElemeModel.ContentBean.DataBean contentBean = dataBeansSave.get((int) id);
                    intentDetailsAct(contentBean);
                }else {
                    SDToast.showToast("数据错误");
                }
            }
        });
    }

    /*
  请求数据
   */
    private void requestData(final boolean isMore,String startTime,String endTime) {
        Log.i("异常排查","------->>>"+getActivity());
        // getActivity() is needed below for the store id, the progress dialog and the adapter. A
        // detached fragment sends nothing.
        if(getActivity() == null){
            //页面销毁，则不执行
            return;
        }
        showProgress("获取外卖数据");
        String url = "https://api.shoppay.example/takeAway/elemeList";
        JSONObject jsonObject = new JSONObject();
        String ShopNumber = SaveUserInfoTaken.instance().getstoreId(getActivity());
        try {
            jsonObject.put("ShopNumber", ShopNumber);
            if(!TextUtils.isEmpty(startTime)){
                jsonObject.put("StartTime", startTime);
            }else {
                // An empty bound falls back to a fixed timestamp string, so the server always gets
                // both StartTime and EndTime.
                jsonObject.put("StartTime","2017-01-13 17:42:11" );
            }
            if(!TextUtils.isEmpty(endTime)){
                jsonObject.put("EndTime",endTime);
            }else {
                jsonObject.put("EndTime","2019-01-13 17:42:11");
            }
            jsonObject.put("TransactionType","");
            jsonObject.put("CurrentPage", currentPage);
            // The page size of 5 must match the divisor used when turning the row count into
            // totaPage.
            jsonObject.put("PageRecord", "5");
            jsonObject.put("orderType", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtils
                .postString()
                .url(url)
                .content(jsonObject.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failed load-more keeps the pages already shown and steps the page
                        // back; a failed reload clears them, once the adapter exists.
                        pullToRefreshListView.onRefreshComplete();
                        dismissProgressDialog();
                        SDToast.showToast("服务器错误");
                        if (isMore) {
                            currentPage--;
                        } else if (takeAwayHouseKeeperAdapter != null) {
                            dataBeansSave.clear();
                            takeAwayHouseKeeperAdapter.setData(dataBeansSave);
                            takeAwayHouseKeeperAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Both callbacks end the pull animation and the progress dialog before
                        // anything else. This way a bad or empty reply never leaves the list stuck
                        // refreshing.
                        pullToRefreshListView.onRefreshComplete();
                        dismissProgressDialog();
                        // An empty body changes nothing: no toast, and the list and page are kept.
                        if (!TextUtils.isEmpty(response)) {
                            MeituanBaiduElemeModel meituanBaiduElemeModel = GsonTools.GsonToBean(response, MeituanBaiduElemeModel.class);
                            if (meituanBaiduElemeModel != null) {
                                int code = meituanBaiduElemeModel.getCode();
                                // When needLogin returns true for this code, the rest of the
                                // handling is skipped.
                                if(needLogin(code)){
                                    return;
                                }
                                if (code == 0) {
                                    /*
                                    在这里设置获取的总页数,服务器提供的页面为总条数
                                     */
                                    initAdapter(meituanBaiduElemeModel,isMore);
                                    // Rows is the total record count. Integer.valueOf throws on
                                    // non-numeric text. For example, 23 rows give 5 pages (rounded up),
                                    // and 3 rows give 1.
                                    String totaPageStr = meituanBaiduElemeModel.getContent().getRows();
                                    if(!TextUtils.isEmpty(totaPageStr)) {
                                        totaPage = Integer.valueOf(totaPageStr);
                                        // A row count of 5 or less, including 0, still gives one
                                        // page. The next branch is a ceiling division; for
                                        // example, 6 rows give (6+4)/5 = 2.
                                        if (totaPage <= 5) {
                                            totaPage = 1;
                                        } else {
                                            totaPage = (totaPage + 4) / 5;
                                        }
                                        if (interfaceTurnovers != null) {
                                            // The raw row count string goes to the tab callback,
                                            // not the page count.
                                            interfaceTurnovers.setTablayoutCount(totaPageStr);
                                        }
                                    }
                                } else if (code == 1) {
                                    SDToast.showToast("暂无数据");
                                    // A null model makes initAdapter empty the list and refresh
                                    // the adapter.
                                    initAdapter(null,false);
                                    if (interfaceTurnovers != null) {
                                        interfaceTurnovers.setTablayoutCount("0");
                                    }
                                } else {
                                    SDToast.showToast("数据错误");
                                }
                            } else {
                                SDToast.showToast("数据错误");
                            }
                        }
                    }
                });
    }

    //初始化适配器
    private void initAdapter(MeituanBaiduElemeModel meituanBaiduElemeModel, boolean isMore) {
        // Only a reload clears first. A load-more appends the new page's rows after those already
        // shown.
        if(!isMore){
            dataBeansSave.clear();
        }
        if(meituanBaiduElemeModel != null) {
            List<MeituanBaiduElemeModel.ContentBean.DataBean> contentBeans =
                    meituanBaiduElemeModel.getContent().getData();
            dataBeansSave.addAll(contentBeans);
        }else {
            // A null model empties the list even for a load-more.
            dataBeansSave.clear();
        }
        // The adapter is created once, on the first result, and attached to the list view. Later
        // results pass the same list back through setData and redraw.
        if (takeAwayHouseKeeperAdapter == null) {
            takeAwayHouseKeeperAdapter = new TakeAwayHouseKeeperAdapter(getActivity()
                    , dataBeansSave);
            pullToRefreshListView.setAdapter(takeAwayHouseKeeperAdapter);
        } else {
            takeAwayHouseKeeperAdapter.setData(dataBeansSave);
            takeAwayHouseKeeperAdapter.notifyDataSetChanged();
        }
        if (dataBeansSave.size() == 0) {
            SDToast.showToast("暂无数据");
        }
    }

    //跳转到详情页面
    private void intentDetailsAct(MeituanBaiduElemeModel.ContentBean.DataBean detailsNum) {
        Intent detailsAct = new Intent(getActivity(), DetailsTakeAwayHouseKeeperAct.class);
        // The row travels as the item_data extra. This call compiles only because DataBean is
        // Serializable or Parcelable.
        detailsAct.putExtra("item_data", detailsNum);
        startActivity(detailsAct);
    }

    /*
    用于接收时间，发起获取外卖数据请求
     */
    public void requestWithTime(String time){
       // time is a date prefix: "D" becomes "D 00:00:00" to "D 23:59:59", loaded from page 1.
       startTime = time+" 00:00:00";
       endtTime = time+" 23:59:59";
       // Resetting to page 1 together with the non-append request makes a new day replace the list
       // instead of mixing in rows from the old day.
       currentPage = 1;
            requestData(false,startTime,endtTime);
    }

    /*
    用于设置导航条数量的回调
     */
    public void setTabCount(InterfaceTurnovers interfaceTurnovers) {
        // The listener is optional; both uses check for null. It must be set before a response
        // arrives to receive that response's count.
        this.interfaceTurnovers = interfaceTurnovers;
    }
}
