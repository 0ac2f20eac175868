/*
 * Shows a payment QR code for an amount passed in by the launching screen, and lets the user
 * switch to scanning instead. init reads the "totalFee" extra before the server request is built,
 * because that request sends the amount; a reply with code 0 carries an order number in msg, which
 * initQR turns into a pay link drawn as a 200x200 bitmap. Scanning opens HSCaptureActivity, and
 * its result string is posted on the default EventBus before this screen closes. The activity
 * stays registered on that bus from init until onDestroy, so a FinishCreateQRModel event can close
 * it with a result.
 */
package com.calravik.qimi.act;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.CreatQRCodeModel;
import com.calravik.qimi.bean.FinishCreateQRModel;
import com.calravik.qimi.tool.BitmapUtil;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateQRCode extends BaseActivity {

    @InjectView(R.id.qr_image)
    AppCompatImageView qRIamge;
    @InjectView(R.id.title)
    TextView textTitle;
    @InjectView(R.id.total_money)
    AppCompatTextView moneyStr;

    /**
     * Request code for the scanner launch; onActivityResult handles only results carrying it.
     */
    public static final int REQUEST_CODE = 10;
    private String totalFeeApp;//计价计费金额
    public static final int REQUEST_CODE_RE = 132;
    /**
     * Result code that needFinishAct hands back to the calling screen before finishing.
     */
    public static final int RESULTCODE_CODE_RE = 132;


    @Override
    public int setContentViewLayout() {
        return R.layout.creat_qr_layout;
    }

    @Override
    public void init() {
        // initIntentData must run before initRequest, which copies totalFeeApp into the request
        // parameters.
        initTitle();
        initIntentData();
        initRequest();
        initBack();
        initEventBus();
    }

    private void initEventBus() {
        EventBus.getDefault().register(this);
    }

    private void initTitle() {
        textTitle.setText("付款码");
    }

    private void initIntentData() {
        totalFeeApp = this.getIntent().getStringExtra("totalFee");
        // With "12.50" as the extra the label reads 金额：￥12.50; a missing extra leaves totalFeeApp
        // null and the label ends in "null".
        moneyStr.setText("金额：￥" + totalFeeApp);
    }

    private void initRequest() {
        String url = "https://api.pay-service.example/oneCode/openPay.html";
        String operatorId = SaveUserInfoTaken.instance().getUserNumber(this);
        String equipmentNumber = SaveUserInfoTaken.instance().getCode(this);
        String storeId = SaveUserInfoTaken.instance().getstoreId(this);
        String uniquelyCode = SaveUserInfoTaken.instance().getAliCode(this);
        String uniCodeStandby = SaveUserInfoTaken.instance().getWecharCode(this);
        String userType = SaveUserInfoTaken.instance().getUserType(this);
        String totalFee = totalFeeApp;
        String loginCode = SaveUserInfoTaken.instance().getVerifyCode(this);
        // Every value except equipmentType comes from what SaveUserInfoTaken stored for this
        // device and user; all are sent as parameters of one POST.
        Map<String, String> maps = new HashMap<>();
        maps.put("operatorId", operatorId);
        maps.put("equipmentNumber", equipmentNumber);
        maps.put("equipmentType", "0");
        maps.put("storeId", storeId);
        maps.put("uniquelyCode", uniquelyCode);
        maps.put("uniCodeStandby", uniCodeStandby);
        maps.put("loginCode", loginCode);
        maps.put("userType", userType);
        maps.put("totalFee", totalFee);
        OkHttpUtils.post().url(url).params(maps).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                showProgress("生成二维码中...");
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                SDToast.showToast("生成二维码失败");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.i("response", "response--?" + response);
                dismissProgressDialog();
                // An empty body, or one Gson cannot map (null model), is dropped without any
                // message.
                if (!TextUtils.isEmpty(response)) {
                    CreatQRCodeModel creatQRCodeModel = GsonTools.GsonToBean(response, CreatQRCodeModel.class);
                    if (creatQRCodeModel == null) {
                        return;
                    }
                    int code = creatQRCodeModel.getCode();
                    String msg = creatQRCodeModel.getMsg();
                    // Code 0 treats msg as the order number to encode; 6 only shows msg; 11 and 12
                    // show msg and call needLogin(12); any other code leaves the screen unchanged.
                    if (code == 0) {
                        initQR(msg);
                    } else if (code == 6) {
                        SDToast.showToast(msg);
                    } else if (code == 12 || code == 11) {
                        SDToast.showToast(msg);
                        needLogin(12);
                    }
                }
            }
        });
    }

    private void initQR(String orderStr) {
        //生成对应的二维码
        String payUrl = "https://api.pay-service.example/oneCode/qrPay.html?outTradeNo=" + orderStr;
        Bitmap bitmap = BitmapUtil.create2DCoderBitmap(payUrl, 200, 200);
        qRIamge.setImageBitmap(bitmap);
    }

    @OnClick(R.id.scan_layout_int_one_code)
    protected void scanTakenMoney() {
        Intent intent = new Intent(this, HSCaptureActivity.class);
        intent.putExtra("totalFee", totalFeeApp);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (requestCode == REQUEST_CODE) {
                if (data == null) {
                    return;
                }
                // A result without data has already returned; an empty scan string only shows a
                // toast and keeps this screen open.
                String code = data.getStringExtra("extra_result_success_string");
                if (!TextUtils.isEmpty(code)) {
                    // Posted as a plain String, so only String subscribers receive it; this class
                    // subscribes only to FinishCreateQRModel.
                    EventBus.getDefault().post(code);//code 为扫码结果
                    finish();
                } else {
                    SDToast.showToast("扫码结果异常");
                }
            }
        }
    }

    /**
     * Runs on the main thread for each FinishCreateQRModel posted while registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void needFinishAct(FinishCreateQRModel finishCreateQRModel) {
        setResult(RESULTCODE_CODE_RE);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Pairs with initEventBus; without it the bus would keep a reference to this destroyed
        // activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
