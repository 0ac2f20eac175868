/*
 * Shows a paged list of account transactions with amount and count totals, loaded by POST from a
 * billing endpoint. init sets up the title buttons and pull-to-refresh, requests page 1 and
 * registers with EventBus. requestDate builds the parameters from stored user data, plus either
 * the saved filter or a fixed tradeState of "0". Its callback passes the JSON to bindData, which
 * replaces or extends currenList, updates the adapter and totals, and sets pageAll through
 * pagerMore. The fields currentPage, pageAll and withdrawParamModel are shared by every refresh
 * path: pull down, pull up, showFrag, the filter result and the refund event.
 */
package com.calravik.qimi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravik.qimi.R;
import com.calravik.qimi.act.FilterOrderActivity;
import com.calravik.qimi.act.TongbuAct;
import com.calravik.qimi.adapter.TurnoverAdapter;
import com.calravik.qimi.bean.RefundModel;
import com.calravik.qimi.bean.TurnoverModel;
import com.calravik.qimi.bean.WithdrawParamModel;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账户流水页面
 */
public class TurnoverFragment extends BaseFragment implements View.OnClickListener {
    @InjectView(R.id.title)
    AppCompatTextView title;
    @InjectView(R.id.title_right_text)
    AppCompatTextView title_right_text;
    @InjectView(R.id.empty_layout)
    FrameLayout empty_layout;
    @InjectView(R.id.finish_back)
    AppCompatImageView finishBack;
    @InjectView(R.id.tongbu)
    AppCompatTextView tongbu;
    @InjectView(R.id.tra_money)
    AppCompatTextView traMoney;
    @InjectView(R.id.tra_num)
    AppCompatTextView traNum;
    @InjectView(R.id.pull_to_refresh_listview)
    PullToRefreshListView listView;
    private TurnoverAdapter turnoverAdapter;
    /**
     * The same list object is handed to the adapter, so changes to it show up after
     * notifyDataSetChanged.
     */
    private List<TurnoverModel.ContentBean> currenList;
    /**
     * Kept as a string because it is sent as the "page" parameter. Every full refresh resets it to
     * "1".
     */
    private String currentPage = "1";
    /**
     * Stays 0 until the first successful response. Before that, a pull-up fails the check 0 > 1
     * and only shows the no-more-data toast.
     */
    private int pageAll;
    @InjectView(R.id.right_image_view)
    AppCompatImageView right_image_view;
    @InjectView(R.id.right_botton)
    LinearLayout right_botton;
    private static final int REQUEST_CODE = 987;//请求码
    /**
     * Null means no filter, and then requestDate sends tradeState "0".
     */
    private WithdrawParamModel withdrawParamModel;
    private boolean isOntachW = false;//为true时请求过程中显示进度框

    @Override
    public int getContentLayoutId() {
        return R.layout.turnover_frag_layout;
    }

    @Override
    public void init() {
        initTitle();
        initPullToRefresh();
        initRequest();
        // The first request starts before initEvenBus, so isOntachW is still false at this point.
        requestDate(false);
        initEvenBus();
    }

    private void initEvenBus() {//eventBus
        EventBus.getDefault().register(this);
        // This flag is set only here. From then on, onBefore shows the progress dialog for each
        // request.
        isOntachW = true;
    }

    private void initTitle() {
        title.setText("流水");
        title_right_text.setText("筛选");
        tongbu.setText("失败订单");
        title_right_text.setVisibility(View.VISIBLE);
        right_botton.setOnClickListener(this);
        right_image_view.setVisibility(View.VISIBLE);
        right_image_view.setImageResource(R.drawable.shaixuan_image);
        tongbu.setVisibility(View.VISIBLE);
        tongbu.setOnClickListener(this);
    }

    private void initPullToRefresh() {//下拉刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down also drops the filter, so the refreshed list uses the default
                // tradeState "0" query.
                withdrawParamModel = null;
                currentPage = "1";
                requestDate(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with currentPage "2" and pageAll 3, the page becomes "3" and the new
                // rows are appended. With pageAll 2, the toast shows instead, and
                // onRefreshComplete stops the pull indicator.
                int currentPageInt = Integer.valueOf(currentPage);
                if (pageAll > currentPageInt) {
                    currentPageInt = currentPageInt + 1;
                    currentPage = String.valueOf(currentPageInt);
                    requestDate(true);

                } else {
                    SDToast.showToast("无更多数据");
                    listView.onRefreshComplete();
                }
            }
        });
    }

    private void initRequest() {

    }

    /**
     * isMore means the response is appended as the next page and not used to replace the list. It
     * also tells onError whether to undo a page increment.
     */
    private void requestDate(final boolean isMore) {
        String userNumber = SaveUserInfoTaken.instance().getUserNumber(getActivity());
        String shopNumber = SaveUserInfoTaken.instance().getstoreId(getActivity());
        String userType = SaveUserInfoTaken.instance().getUserType(getActivity());
        String loginVerification = SaveUserInfoTaken.instance().getVerifyCode(getActivity());
        String url = "https://api.billing.example/manager/billList";
        Map<String, String> maps = new HashMap<>(7);
        maps.put("userNumber", userNumber);
        maps.put("shopNumber", shopNumber);
        maps.put("loginVerification", loginVerification);
        maps.put("userType", userType);
        maps.put("equipmentLogo", "-1");
        maps.put("page", currentPage);
        maps.put("rows", "10");
        // Each filter value is sent only when it is non-empty, and the time range only when both
        // ends are set.
        if (withdrawParamModel != null) {
            //从筛选界面发起的请求，参数是model存储的
            String startTime = withdrawParamModel.getStartTime();//开始时间
            String endTime = withdrawParamModel.getEndTime();//结束时间
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                maps.put("startTime", startTime);
                maps.put("endTime", endTime);
            }
            String orderAli = withdrawParamModel.getTransactionTypeAliPay();//支付方式：支付宝
            String orderWeiixn = withdrawParamModel.getTransactionTypeWenXin();//支付方式：微信
            // transactionType is sent only when exactly one of the two payment types is set. If
            // both are set, or neither, the parameter is left out.
            if (!TextUtils.isEmpty(orderAli) && TextUtils.isEmpty(orderWeiixn)) {
                maps.put("transactionType", orderAli);
            }
            if (TextUtils.isEmpty(orderAli) && !TextUtils.isEmpty(orderWeiixn)) {
                maps.put("transactionType", orderWeiixn);
            }
            String order = withdrawParamModel.getOrder();//交易类型
            if (!TextUtils.isEmpty(order)) {
                maps.put("Order", withdrawParamModel.getOrder());
            }
            String tradeState = withdrawParamModel.getTradeState();//交易状态
            if (!TextUtils.isEmpty(tradeState)) {
                maps.put("tradeState", tradeState);
            }
        } else {
            //默认直接请求，参数是固定的
            maps.put("tradeState", "0");
        }
        // Any null stored user value stops the request here, and nothing is sent.
        if (maps.containsValue(null)) {
            SDToast.showToast("参数错误");
        } else {
            OkHttpUtils.post().url(url).params(maps).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    if (isOntachW) {
                        showProgress("");
                    }
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    SDToast.showToast("服务异常");
                    if (isMore) {
                        // Undoes the increment made by onPullUpToRefresh, for example "3" back to
                        // "2", so the next pull-up asks for the same page again.
                        currentPage = String.valueOf(Integer.valueOf(currentPage) - 1);
                    }
                    // The view may already be reset by onDestroyView when the callback arrives.
                    if (listView != null) {
                        listView.onRefreshComplete();
                    }
                    if (isOntachW) {
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // After onDestroyView the view fields are null, so only the dialog is closed.
                    if (listView == null) {
                        dismissProgressDialog();
                        return;
                    }
                    listView.onRefreshComplete();
                    Log.i("response_my", "--->" + response);
                    // The dialog is dismissed whether or not it was shown, because isOntachW is
                    // not checked here.
                    dismissProgressDialog();
                    bindData(response, isMore);
                }
            });
        }
    }

    private void bindData(String moniJson, boolean isMore) {
        TurnoverModel turnoverModel = GsonTools.GsonToBean(moniJson, TurnoverModel.class);
        // An empty or unreadable reply leaves the list as it was.
        if (turnoverModel == null) {
            return;
        }
        int code = turnoverModel.getCode();
        // When needLogin(code) returns true, binding stops. A code of 1 is passed on as
        // needLogin(90). Only code 0 updates the list.
        if (!needLogin(code)) {
            if (code == 1) {
                needLogin(90);
            } else if (code == 0) {
                if (currenList == null) {
                    currenList = new ArrayList<>();
                }
                // Appending keeps earlier pages. A full refresh clears the list first and then
                // fills it from page 1.
                if (isMore) {
                    currenList.addAll(turnoverModel.getContent());
                } else {
                    currenList.clear();
                    currenList.addAll(turnoverModel.getContent());
                }
                // The adapter is created on the first successful response and reused afterwards.
                if (turnoverAdapter == null) {
                    turnoverAdapter = new TurnoverAdapter(currenList, getActivity());
                    listView.setAdapter(turnoverAdapter);
                } else {
                    turnoverAdapter.setData(currenList);
                    turnoverAdapter.notifyDataSetChanged();
                }
                traMoney.setText(turnoverModel.getTransactionAmount());
                traNum.setText(turnoverModel.getTransactionNumber());
                // The transaction count also serves as the total row count for paging.
                pagerMore(turnoverModel.getTransactionNumber());
            }
        }
    }

    @Override
    public void hiddenFrag() {

    }

    @Override
    public void showFrag() {
        // Reloads page 1 but keeps any active filter.
        currentPage = "1";
        requestDate(false);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the bound fields.
        if (v == right_botton) {
            initentFilterAct();
        } else if (v == tongbu) {
            initTongbu();
        }
    }

    private void initTongbu() {
        Intent tongbuIntent = new Intent(getActivity(), TongbuAct.class);
        startActivity(tongbuIntent);
    }

    private void initentFilterAct() {//筛选界面
        Intent filterAct = new Intent(getActivity(), FilterOrderActivity.class);
        // The current filter, possibly null, goes to the filter screen. The result comes back in
        // onActivityResult under REQUEST_CODE.
        filterAct.putExtra("filter_model", withdrawParamModel);
        startActivityForResult(filterAct, REQUEST_CODE);
        getActivity().overridePendingTransition(R.anim.open_into, R.anim.out_out);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the filter screen's RESULT_CODE applies. A null Intent clears the filter.
        if (requestCode == REQUEST_CODE && resultCode == FilterOrderActivity.RESULT_CODE) {
            if (data == null) {
                Log.i("resultCode", "---->null");
                withdrawParamModel = null;
            } else {
                Log.i("resultCode", "---->");
                withdrawParamModel = data.getParcelableExtra("filter_model");
            }
            currentPage = "1";
            requestDate(false);
        }
    }

    /**
     * Total pages = count / 10 rounded up, e.g. 25 rows give 3 pages, 20 rows 2 and 0 rows none.
     * The count must be a decimal integer, or parseInt throws NumberFormatException.
     * An empty count leaves pageAll unchanged.
     */
    private void pagerMore(String content) {
        if (!TextUtils.isEmpty(content)) {
            // Example: "25" gives (25 + 9) / 10 = 3.
            pageAll = (Integer.parseInt(content) + 9) / 10;
            Log.i("pagerMore", "--->" + content + "--->" + pageAll);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the fields after the base class has inflated the layout, and before any use of
        // them.
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, listView and the other bound fields are null until the next onCreateView.
        ButterKnife.reset(this);
    }

    /**
     * MAIN thread delivery lets the handler start a request and later touch views. It also resets
     * paging to page 1 and keeps the filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//收到退款事件后刷新
    public void onEvent(RefundModel refundModel) {
        Log.i("onEvent", "---->>>>>>>>>>>>>>刷新");
        currentPage = "1";
        requestDate(false);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration done in init, so no events arrive after the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stores "0" through setTongbu each time the fragment resumes.
        SaveUserInfoTaken.instance().setTongbu(getActivity(), "0");
    }
}
