/*
 * Shows one paid order and sends a refund request for it once the user has typed a password. init
 * fills the title, reads the order passed in the Intent and wires the refund button, and bindData
 * stores the order and picks the pay type that request later sends. On a click, onClick checks the
 * order and the password before request posts them with the saved user details. A reply with code
 * 0 or 1 opens a dialog, and its close button broadcasts the reply over EventBus and finishes the
 * screen.
 */
package com.calravik.qimi.act;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.InjectView;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.DetailActModel;
import com.calravik.qimi.bean.RefundModel;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 退款界面
 */
public class DrawbackAct extends BaseActivity implements View.OnClickListener {


    @InjectView(R.id.title)
    AppCompatTextView title;
    @InjectView(R.id.order_code_draw)
    AppCompatTextView order_code_draw;
    @InjectView(R.id.tra_time_1)
    AppCompatTextView tra_time_1;
    @InjectView(R.id.tra_money_2)
    AppCompatTextView tra_money_2;
    @InjectView(R.id.tra_type_2)
    AppCompatTextView tra_type_2;
    @InjectView(R.id.pay_status_2)
    AppCompatTextView pay_status_2;
    @InjectView(R.id.drawb_btn)
    AppCompatButton drawb_btn;
    @InjectView(R.id.pass_word_edittetx)
    AppCompatEditText pass_word_edittetx;
    /**
     * Stays null when the Intent has no model or the model has no content; onClick checks it, so
     * request never runs without an order.
     */
    private DetailActModel.ContentBean contentBean;
    /**
     * Starts empty and is replaced only when the trade type text holds one of the two pay names,
     * so an unmatched type is sent as an empty string.
     */
    private String type="";//区分支付类型
    private RefundModel refundModel;
    /**
     * Set by checkPassWord just before request reads it; whenever request runs it holds non-empty
     * text.
     */
    private String password;

    @Override
    public int setContentViewLayout() {
        return R.layout.drawback_act_layout;
    }

    @Override
    public void init() {
        initTitle();
        initIntent();
        initView();
        initBack();
    }

    /**
     * init标题
     */
    private void initTitle() {
        title.setText("退款");
    }

    private  void initIntent(){
        // The order arrives as a Serializable extra under "detailActModel"; when it is missing
        // only a toast is shown, and the views keep their layout text.
        DetailActModel detailActModel= (DetailActModel) getIntent().getSerializableExtra("detailActModel");
        if (detailActModel==null){
           SDToast.showToast("数据异常");
        }else {
           bindData(detailActModel);
        }
    }

    /**
     * 绑定数据
     * @param detailActModel
     */
    private void bindData(DetailActModel detailActModel) {
        contentBean = detailActModel.getContent();
        if (contentBean==null){
            SDToast.showToast("数据异常");
        }else {
            /**显示*/
            order_code_draw.setText(contentBean.getOutTradeNo());
            tra_time_1.setText(contentBean.getDate());
            tra_money_2.setText(contentBean.getMoney());
            tra_type_2.setText(contentBean.getTradeType());
            pay_status_2.setText(contentBean.getState());
            /**区分支付类型*/
            String payType = contentBean.getTradeType();
            if (payType != null && payType.contains("微信")) {
                type = "wechar";
            }
            if (payType != null && payType.contains("支付宝")) {
                type = "ali";
            }

        }

    }

    /**
     * 初始化view
     */
    private void initView() {
        drawb_btn.setOnClickListener(this);
    }

    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v==drawb_btn){
            // The request is sent only for an order with data, after checkPassWord has stored a
            // non-empty password in the field.
            if (contentBean==null){
                SDToast.showToast("数据异常");
            }else if (checkPassWord()){
                request();
            }
        }
    }

    /**
     * 退款
     */
    private void request() {
        // The progress dialog stays up until one of the two callbacks below closes it.
        showProgress("退款中...");
        String outTradeNo=contentBean.getOutTradeNo();
        // The amount sent is the same money text shown on screen, so the request asks for the
        // whole order amount.
        String refundAmount=contentBean.getMoney();
        // These values come from the stored user info and go into the map as they are, with no
        // check for null or empty.
        String loginVerification=SaveUserInfoTaken.instance().getVerifyCode(this);//登录验证码
        String UserType= SaveUserInfoTaken.instance().getUserType(this);
        String appAuthToken=SaveUserInfoTaken.instance().getAliCode(this);//支付宝认证
        String subMchId=SaveUserInfoTaken.instance().getWecharCode(this);//微信认证

        String storeId=SaveUserInfoTaken.instance().getstoreId(this);
        String operatorId=SaveUserInfoTaken.instance().getUserNumber(this);
        String terminalId=SaveUserInfoTaken.instance().getCode(this);

        /**添加参数*/
        Map<String,String> maps=new HashMap<>();
        maps.put("outTradeNo",outTradeNo);
        maps.put("refundAmount",refundAmount);
        maps.put("loginVerification",loginVerification);
        maps.put("UserType",UserType);
        maps.put("appAuthToken",appAuthToken);
        maps.put("subMchId",subMchId);
        // Comes from bindData and is empty when the trade type matched neither pay name.
        maps.put("type", type);
        maps.put("storeId",storeId);
        maps.put("operatorId",operatorId);
        maps.put("password",password);
        maps.put("terminalId",terminalId);

        String url= "https://api.payment-service.example/refund/judge";
        // The post runs asynchronously, and its callbacks arrive after request has returned.
        OkHttpUtils.post().url(url).params(maps)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network error the progress dialog is closed with a message, so the
                        // button can be pressed again.
                        dismissProgressDialog();
                        SDToast.showToast("服务异常");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("response","----退款>"+response);
                        // Dismissing before parsing closes the progress dialog whatever the reply
                        // holds.
                        dismissProgressDialog();
                        refundModel = GsonTools.GsonToBean(response, RefundModel.class);
                        // A reply that does not parse shows nothing further, and the button can be
                        // pressed again.
                        if (refundModel==null){
                            return;
                        }
                        int code=refundModel.getCode();
                        // Only codes 1 and 0 open the result dialog; any other code ends silently,
                        // with the progress dialog already closed.
                        if (code==1||code==0){
                            showDialog(refundModel.getMsg());
                        }
                    }
                });
    }

    private boolean checkPassWord() {
        // The text is stored even when it is empty, but request reads it only after this method
        // has returned true.
        password=pass_word_edittetx.getText().toString();
        if (TextUtils.isEmpty(password)){
            SDToast.showToast("请输入密码！");
            return false;
        }else {
            return true;
        }
    }

    /**
     * 弹框
     * @param msg
     */
    private void showDialog(String msg) {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        builder.setTitle("退款提示");
        builder.setMessage(msg);

        // Closing posts the parsed reply to the default EventBus, so any subscriber registered for
        // RefundModel receives it, and then finishes this screen.
        builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(refundModel);
                finish();
            }
        });
        // Cancel only dismisses the dialog and leaves this screen open without posting anything.
        builder.setNegativeButton("取消",null);
        builder.create().show();
    }
}
