/*
 * Shows a pull-to-refresh list of records fetched page by page for the stored shop number, ten
 * rows per request. requestDate posts the query, and bindData parses the reply into the shared
 * currenList and the adapter, then recomputes pageAll from the reply's total count. Pull-down
 * resets to page 1 and replaces the list. Pull-up advances currentPage only while pageAll is
 * larger, and appends. A failed pull-up steps the page back. The activity registers with EventBus
 * in init and unregisters in onDestroy, and a RefundModel event reloads page 1.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravik.qimi.R;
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
 * 同步
 */

public class TongbuAct extends BaseActivity {
    /**
     * 标题
     */
    @InjectView(R.id.title)
    AppCompatTextView title;
    @InjectView(R.id.right_image_view)
    AppCompatImageView rightImageView;
    @InjectView(R.id.title_right_text)
    AppCompatTextView titleRightText;
    @InjectView(R.id.right_botton)
    LinearLayout rightBotton;
    @InjectView(R.id.pull_to_refresh_listview_tongbu)
    PullToRefreshListView pullToRefreshListviewTongbu;
    @InjectView(R.id.finish_back)
    AppCompatImageView finishBack;
    @InjectView(R.id.tongbu)
    AppCompatTextView tongbu;
    private WithdrawParamModel withdrawParamModel;
    /**
     * Kept as a string because it is sent as the "page" form value, and parsed to an int whenever
     * it changes.
     */
    private String currentPage="1";
    private TurnoverAdapter turnoverAdapter;
    /**
     * Created on the first successful reply and then reused. Its contents are cleared or appended
     * to, never replaced, so the adapter keeps working on the same list.
     */
    private List<TurnoverModel.ContentBean> currenList;
    /**
     * Total page count from pagerMore. It stays 0 until a reply carries a count, so a pull-up
     * before then only shows the no-more toast.
     */
    private int pageAll;
    private static final int REQUEST_CODE = 987;
    /**
     * Set only in initEvenBus, which init calls after the first requestDate. It decides whether
     * onBefore shows the progress dialog and whether onError dismisses it.
     */
    private boolean isOntachW = false;

    public int getContentLayoutId() {
        return R.layout.tongbu_act_layout;
    }

    @Override
    public int setContentViewLayout() {
        return R.layout.tongbu_act_layout;
    }

    /**
     * The title and pull-to-refresh view are set up before the first request, because the request
     * callbacks call onRefreshComplete and bindData attaches the adapter to that view.
     */
    @Override
    public void init() {
        initTitle();
        initPullToRefresh();

        initRequest();
        requestDate(false);
        initEvenBus();
    }

    /**
     * 初始化EventBus
     */
    private void initEvenBus() {
        // Registration works because onEvent carries @Subscribe. It is paired with the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        isOntachW = true;
    }
    /**
     * 初始化标题
     */

    private void initTitle() {
        title.setText("失败订单");
        finishBack.setVisibility(View.VISIBLE);
        finishBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    private void initPullToRefresh() {
        // BOTH enables both gestures, so both listener methods below can fire.
        pullToRefreshListviewTongbu.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListviewTongbu.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
               withdrawParamModel=null;
                currentPage = "1";
                requestDate(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: currentPage "2" and pageAll 3 gives page "3", requested with isMore
                // true. With currentPage "3" no request is sent.
                int currentPageInt = Integer.valueOf(currentPage);
                if (pageAll > currentPageInt) {
                    currentPageInt = currentPageInt + 1;
                    currentPage = String.valueOf(currentPageInt);
                    requestDate(true);
                } else {
                    SDToast.showToast("无更多数据");
                    // No request will end the refresh animation here, so it is ended directly.
                    pullToRefreshListviewTongbu.onRefreshComplete();
                }
            }
        });
    }

    private void requestDate(final boolean isMore) {
        String shopNumber = SaveUserInfoTaken.instance().getstoreId(this);
        SaveUserInfoTaken.instance().getUserType(this);
        SaveUserInfoTaken.instance().getVerifyCode(this);
        String url = "https://api.paygate.example/paying/see";
        // Fixed query: empty time range and transaction type, tradeState "0", and rows "10", which
        // matches the divisor in pagerMore.
        Map<String, String> maps = new HashMap<>(7);
        maps.put("shopNumber", shopNumber);
        maps.put("startTime", "");
        maps.put("endTime", "");
        maps.put("page", currentPage);
        maps.put("rows", "10");
        maps.put("transactionType", "");
        maps.put("tradeState", "0");
        // Every other value is a literal or currentPage, which is never null, so only a null shop
        // number stops the request here.
        if(maps.containsValue(null)){
            SDToast.showToast("参数错误");
        }else {
            Log.e("requestDate", "requestDate: "+maps.toString() );
            OkHttpUtils.post().url(url).params(maps).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    if (isOntachW){
                        showProgress("");
                    }
                }
                @Override
                public void onError(Call call, Exception e, int id) {
                    SDToast.showToast("服务异常");
                    // A failed pull-up steps the page back, so the next pull-up asks for it again.
                    if (isMore) {
                        currentPage = String.valueOf(Integer.valueOf(currentPage) - 1);
                    }
                    pullToRefreshListviewTongbu.onRefreshComplete();
                    if (isOntachW){
                        dismissProgressDialog();
                    }
                }
                @Override
                public void onResponse(String response, int id) {
                    // Unlike onError, this always dismisses the dialog, whatever isOntachW is.
                    pullToRefreshListviewTongbu.onRefreshComplete();
                    Log.e("response_my", "--->" + response);
                    dismissProgressDialog();
                      bindData(response,isMore);
                }
            });
        }
    }

    /**
     * 绑定数据
     * @param moniJson
     * @param isMore
     */
    private void bindData(String moniJson, boolean isMore) {
        TurnoverModel turnoverModel = GsonTools.GsonToBean(moniJson, TurnoverModel.class);
        // A body that does not parse counts as code -1. A pull-up that gets any code but 0 steps
        // the page back.
        int code = turnoverModel == null ? -1 : turnoverModel.getCode();
        if (code != 0 && isMore) {
            currentPage = String.valueOf(Integer.valueOf(currentPage) - 1);
        }
        // needLogin comes from BaseActivity. When it returns true, nothing is bound; code 1 is
        // passed on to it as 90 and likewise binds nothing.
        if (needLogin(code))return;
        if (code == 1) {
            needLogin(90);
            return;
        }
        if (code == 0) {
            if (currenList == null) {
                currenList = new ArrayList<>();
            }
            // Pull-up appends the new page; any other load clears the list first, so it then holds
            // just this page.
            if (isMore) {
                currenList.addAll(turnoverModel.getContent());
            } else {
                currenList.clear();
                currenList.addAll(turnoverModel.getContent());
            }
            // The adapter is built and attached once, and later replies only refresh it.
            if (turnoverAdapter == null) {
                turnoverAdapter = new TurnoverAdapter(currenList, this);
                pullToRefreshListviewTongbu.setAdapter(turnoverAdapter);
            } else {
                turnoverAdapter.setData(currenList);
                turnoverAdapter.notifyDataSetChanged();
            }
            pagerMore(turnoverModel.getTransactionNumber());
        }
    }

    private void initRequest() {
    }

    public void hiddenFrag() {

    }

    /**
     * Reloads with isMore false but keeps currentPage as it is, so the list is replaced with
     * whatever page is current.
     */
    public void showFrag() {
        requestDate(false);
    }

    /**
     * 是否具备分页条件
     * @param content
     */
    private void pagerMore(String content) {
        // An empty count leaves pageAll unchanged. For example, 25 records gives (25 + 9) / 10 = 3
        // pages. A non-numeric count makes parseInt throw.
        if (!TextUtils.isEmpty(content)) {
            int i = Integer.parseInt(content);
            pageAll = (i + 9) / 10;
            Log.i("pagerMore", "--->" + content + "--->" + pageAll);
        }
    }
    /**
     * Runs on the main thread. Any RefundModel post reloads page 1 and replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefundModel refundModel) {
        Log.i("onEvent", "---->>>>>>>>>>>>>>刷新");
        currentPage = "1";
        requestDate(false);
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching the activity as it is
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("asdasd", "onResume: 走了");
        // Stores "1" through setTongbu each time the screen comes back to the foreground.
        SaveUserInfoTaken.instance().setTongbu(this, "1");
    }
}
