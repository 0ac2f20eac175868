/*
 * Shows details of the signed-in user's store. During init it posts the stored user number, user
 * type, verification code and store id as a form. When the parsed reply has code 0, it fills ten
 * text views from the reply's content. A progress dialog covers the request. An empty reply, an
 * unparsable reply or a network error shows a failure toast. needLogin, from the base class, is
 * checked before the success code and closes the screen when it returns true. Rows in the reply's
 * trade list are routed to fixed text views by matching their getZhifuleixing string.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.InjectView;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.StoreDetailInfoModel;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 店铺信息界面
 */

public class StoreInfoActivity extends BaseActivity {
    @InjectView(R.id.title)
    AppCompatTextView title;

    /**
     * text1 to text5 take single values from the reply content; text6 to text10 are filled per
     * trade row in bindData.
     */
    @InjectView(R.id.text1)
    AppCompatTextView text1;

    @InjectView(R.id.text2)
    AppCompatTextView text2;

    @InjectView(R.id.text3)
    AppCompatTextView text3;

    @InjectView(R.id.text4)
    AppCompatTextView text4;

    @InjectView(R.id.text5)
    AppCompatTextView text5;

    @InjectView(R.id.text6)
    AppCompatTextView text6;

    @InjectView(R.id.text7)
    AppCompatTextView text7;

    @InjectView(R.id.text8)
    AppCompatTextView text8;

    @InjectView(R.id.text9)
    AppCompatTextView text9;

    @InjectView(R.id.text10)
    AppCompatTextView text10;

    @Override
    public int setContentViewLayout() {
        return R.layout.store_info_act;
    }

    @Override
    public void init() {
        initTitle();
        // The request starts during init, straight after the title is set, so the text views stay
        // empty until a successful reply is bound.
        requestData();
        initBack();
    }

    private void initTitle() {
        title.setText("店铺信息");
    }

    private void requestData() {
        String url = "https://api.shopserver.example/manager/storeDetails";
        String userNumber = SaveUserInfoTaken.instance().getUserNumber(StoreInfoActivity.this);
        String userType = SaveUserInfoTaken.instance().getUserType(StoreInfoActivity.this);
        String loginVerification = SaveUserInfoTaken.instance().getVerifyCode(StoreInfoActivity.this);
        String shopNumber = SaveUserInfoTaken.instance().getstoreId(StoreInfoActivity.this);
        Map<String, String> maps = new HashMap<>();
        maps.put("userNumber", userNumber);
        maps.put("userType", userType);
        maps.put("loginVerification", loginVerification);
        maps.put("shopNumber", shopNumber);
        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .params(maps);
        builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        showProgress("");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        SDToast.showToast("信息获取失败");
                        Log.i("response", "-e-->" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is dismissed first, so it closes whichever branch below runs.
                        dismissProgressDialog();
                        Log.i("response", "--->" + response);
                        // An empty body, or one that does not parse, gets a failure toast.
                        if (TextUtils.isEmpty(response)) {
                            SDToast.showToast("信息获取失败");
                        } else {
                            StoreDetailInfoModel storeDetailInfoModel = GsonTools.GsonToBean(response, StoreDetailInfoModel.class);
                            if (storeDetailInfoModel == null) {
                                SDToast.showToast("信息获取失败");
                                return;
                            }
                            int code = storeDetailInfoModel.getCode();
                            // When needLogin returns true for the code, the screen closes. Any
                            // other code except 0 leaves the views unfilled and shows no message.
                            if (needLogin(code)){
                                finish();
                            }else if (code == 0) {
                                bindData(storeDetailInfoModel);
                            }
                        }
                    }
                });
    }

    /***
     * 模型数据绑定到控件
     */
    private void bindData(StoreDetailInfoModel storeDetailInfoModel) {
        // The content object and its trade list are read without null checks. The first five views
        // take the content's strings unchanged.
        StoreDetailInfoModel.ContentBean contentBean = storeDetailInfoModel.getContent();
        text1.setText(contentBean.getStoreId());
        text2.setText(contentBean.getStoreName());
        text3.setText(contentBean.getEnterpriseName());
        text4.setText(contentBean.getBusiness());
        text5.setText(contentBean.getDetailedAddress());
        List<StoreDetailInfoModel.ContentBean.TradeInfoBean> tradeInfoBeans = contentBean.getTradeInfo();
        // For each row, the getZhifuleixing value is tested by substring in the order "微信", "支付宝",
        // "京东", "QQ", "银联". The first match writes the row's getDianpufeilv value to text7, text6,
        // text8, text9 or text10 respectively. For example, a row whose value contains "支付宝" sets
        // text6, and a value containing both "微信" and "支付宝" sets only text7. Rows with a null or
        // unmatched value are skipped, and a later row with the same match overwrites an earlier
        // one.
        for (StoreDetailInfoModel.ContentBean.TradeInfoBean tradeInfoBean:tradeInfoBeans){
            String zhifuleixing = tradeInfoBean.getZhifuleixing();
            if (zhifuleixing ==null)
                continue;
            if (zhifuleixing.contains("微信")) {
                text7.setText(tradeInfoBean.getDianpufeilv());
            } else if (zhifuleixing.contains("支付宝")) {
                text6.setText(tradeInfoBean.getDianpufeilv());
            } else if (zhifuleixing.contains("京东")) {
                text8.setText(tradeInfoBean.getDianpufeilv());
            } else if (zhifuleixing.contains("QQ")) {
                text9.setText(tradeInfoBean.getDianpufeilv());
            } else if (zhifuleixing.contains("银联")) {
                text10.setText(tradeInfoBean.getDianpufeilv());
            }
        }

    }
}
