/*
 * Shows one transaction's details, fetched by the outTradeNo extra, in one of two modes chosen by
 * the stored "tongbu" flag. When the flag contains "1", details come from the failure-detail
 * endpoint and the bottom button becomes a sync that sends two search requests in a row, closing
 * after the second succeeds. Otherwise details come from the normal endpoint and the same button
 * opens DrawbackAct, shown only for a successful trade whose tuikuanbiaoshi extra is "0". bindData
 * keeps outTradeNo, payType and the whole model from the reply for those button actions. onPause
 * writes "0" back to the flag, so failure mode lasts only until this screen is paused.
 */
package com.calravik.qimi.act;

import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.InjectView;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.DetailActModel;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailsOrderActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.status_text)
    AppCompatTextView statusText;
    @InjectView(R.id.money_show_text)
    AppCompatTextView money_show_text;
    @InjectView(R.id.user_info)
    AppCompatTextView user_info;

    @InjectView(R.id.liushui_code)
    AppCompatTextView liushui_code;
    @InjectView(R.id.order_code)
    AppCompatTextView order_code;
    @InjectView(R.id.tra_type)
    AppCompatTextView tra_type;
    @InjectView(R.id.tra_time)
    AppCompatTextView tra_time;
    @InjectView(R.id.get_user_name)
    AppCompatTextView get_user_name;
    @InjectView(R.id.mac_code)
    AppCompatTextView mac_code;
    @InjectView(R.id.tra_status_str)
    AppCompatTextView tra_status_str;

    @InjectView(R.id.title)
    AppCompatTextView title;

    @InjectView(R.id.drawb_back_btn)
    AppCompatButton drawb_back_btn;

    private DetailActModel detailActModel;//对象用于交易回退
    private String tuikuanbiaoshi;//对象用于交易回退

    private String outTradeNo;
    private String payType;
    /**
     * Set once in initTitle and read by requestDate, bindData and onClick; as a boxed Boolean it
     * must be set before any of them run.
     */
    Boolean aBoolean;

    @Override
    public int setContentViewLayout() {
        return R.layout.details_act;
    }

    @Override
    public void init() {
        // initTitle goes first because it sets aBoolean, which requestDate unboxes to pick the
        // endpoint.
        initTitle();
        initView();
        initintentData();
        initBack();

    }

    private void initTitle() {
        // Any stored value containing "1" turns on failure mode, for example "1" or "10".
        aBoolean = SaveUserInfoTaken.instance().getTongbu(this).contains("1");
        if (aBoolean) {
            title.setText("失败详情");
        } else {
            title.setText("流水详情");
        }

    }

    //设置控件监听
    private void initView() {
        drawb_back_btn.setOnClickListener(this);

    }

    //获取数据后进行请求
    private void initintentData() {
        // This local shadows the field; the field is filled only later, from the server reply in
        // bindData.
        String outTradeNo = getIntent().getStringExtra("outTradeNo");
        tuikuanbiaoshi = getIntent().getStringExtra("tuikuanbiaoshi");//提交给交易回退
        // A missing or empty order number closes the screen before any request is sent.
        if (TextUtils.isEmpty(outTradeNo)) {
            SDToast.showToast("订单号不存在");
            finish();
        } else {
            requestDate(outTradeNo);
        }
    }

    //请求交易详情信息
    private void requestDate(String outTradeNo) {
        showProgress("");
        String url;
        if (aBoolean) {
            url = "https://api.pay-service.example/paying/failOrderDetails";
        } else {
            url = "https://api.pay-service.example/manager/orderDetails";
        }
        Map<String, String> maps = new HashMap<>(2);
        maps.put("outTradeNo", outTradeNo);
        OkHttpUtils.post().url(url).params(maps).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                SDToast.showToast("服务异常");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("response", "------详情>" + response);
                dismissProgressDialog();
                // A reply with a non-zero code, or one Gson cannot parse, leaves the views
                // unfilled and shows no message.
                detailActModel = GsonTools.GsonToBean(response, DetailActModel.class);
                if (detailActModel != null && detailActModel.getCode() == 0) {//成功
                    bindData(detailActModel);
                }
            }
        });

    }

    private void bindData(DetailActModel detailActModel) {
        DetailActModel.ContentBean contentBean = detailActModel.getContent();
        statusText.setText(contentBean.getState());
        money_show_text.setText(contentBean.getMoney());//金额
        user_info.setText(contentBean.getStoreName());//商户
        liushui_code.setText(contentBean.getOutTradeNo());//流水号
        outTradeNo = contentBean.getOutTradeNo();//为回退网络请求赋值
        order_code.setText(contentBean.getTradeNo());//订单号
        tra_type.setText(contentBean.getTradeType());
        payType = contentBean.getTradeType();//为交易回退网络请求赋值
        tra_time.setText(contentBean.getDate());
        get_user_name.setText(contentBean.getClientName());//可能是商户
        mac_code.setText(contentBean.getEquipmentNum());//码
        String status = contentBean.getState();
        tra_status_str.setText(status);
        //判断显示退款或者是隐藏退款 必须交易成功才能显示退款按钮 剩下的隐藏退款按钮
        if (aBoolean) {
            drawb_back_btn.setVisibility(View.VISIBLE);
            drawb_back_btn.setText("同步");
        } else {
            // Refund shows only when the state text contains 交易成功 and tuikuanbiaoshi is exactly
            // "0"; a null state or missing extra hides it, and INVISIBLE keeps the button's space
            // in the layout.
            if ((status != null && status.contains("交易成功")) && (!TextUtils.isEmpty(tuikuanbiaoshi)) && tuikuanbiaoshi.equals("0")) {//显示退款
                drawb_back_btn.setVisibility(View.VISIBLE);
            } else {
                drawb_back_btn.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (aBoolean) {
            if (view == drawb_back_btn) {
                tongBu();
            }

        } else {
            if (view == drawb_back_btn) {
                drawbackAct();
            }
        }
    }

    /*跳转到退款页面*/
    private void drawbackAct() {
        // Hands the full detail model to DrawbackAct and closes this screen, so backing out of the
        // refund does not return here.
        Intent drawBackAct = new Intent(this, DrawbackAct.class);
        drawBackAct.putExtra("detailActModel", detailActModel);
        startActivity(drawBackAct);
        finish();
    }

    private void tongBu() {
        // payType and outTradeNo come from bindData; this first search must report code "0" before
        // erTongBu sends the identical request again.
        OkHttpUtils.post().url("https://api.pay-service.example/paying/search")
                .addParams("payType", payType)
                .addParams("outTradeNo", outTradeNo)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SDToast.showToast("同步失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("asdf", "onResponse: "+response );
                try {
                    JSONObject json = new JSONObject(response);
                    // getString compares the code as text, so a numeric 0 in the JSON also matches
                    // "0"; a missing code or a non-JSON body throws and shows the sync-failed
                    // toast.
                    if (json.getString("code").equals("0")) {//一次同步成功
                        erTongBu();
                    }else {
                        SDToast.showToast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SDToast.showToast("同步失败");
                }
                Log.e("asdf", "onResponse: "+response );

            }
        });
    }

    private void erTongBu() {
        OkHttpUtils.post().url("https://api.pay-service.example/paying/search")
                .addParams("payType", payType)
                .addParams("outTradeNo", outTradeNo)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                SDToast.showToast("同步失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("asdf", "onResponse: "+response );
                try {
                    JSONObject json = new JSONObject(response);
                    // Only this second success closes the screen; any failure leaves it open so
                    // the user can tap sync again.
                    if (json.getString("code").equals("0")) {//二次同步成功
                        SDToast.showToast("同步成功");
                        finish();
                    } else {
                        SDToast.showToast(json.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    SDToast.showToast("同步失败");
                }
                Log.e("asdf", "onResponse: "+response );
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the flag on every pause, including when another activity covers this one; a later
        // visit shows normal details unless the flag is set to "1" again.
        SaveUserInfoTaken.instance().setTongbu(this, "0");
    }
}
