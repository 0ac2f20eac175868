/*
 * Lets a signed-in user change their password. When the commit button is pressed, the three
 * password fields are checked for emptiness and then posted as a form, together with the stored
 * user number, user type and verification code. If the parsed reply has code 0, a dialog that
 * cannot be cancelled asks the user to log in again. Its confirm button posts the string
 * "reset_password" on the default EventBus and closes the screen. The entered text is held in
 * three fields between ckeckPassWord and requestData, so validation has to run first.
 */
package com.calravik.qimi.act;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.ResetPasswordModel;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

/**
 * 重置密码界面
 */

public class ResetPassWordActivity extends BaseActivity {

    @InjectView(R.id.title)
    AppCompatTextView title;

    @InjectView(R.id.old_password)
    AppCompatEditText old_password;

    @InjectView(R.id.new_password1)
    AppCompatEditText new_password1;

    @InjectView(R.id.new_password2)
    AppCompatEditText new_password2;

    /**
     * Filled by ckeckPassWord and read by requestData; they hold the text from the latest commit
     * attempt.
     */
    private String oldPassword, newPassword, newPasswordAgain;
    @Override
    public int setContentViewLayout() {
        return R.layout.reset_password_act;
    }

    @Override
    public void init() {
        initTitle();
        initBack();
    }

    private void initTitle() {
        title.setText("修改密码");
    }

    private void requestData() {
        String url = "https://api.shopserver.example/manager/updatePsd";
        String userNumber = SaveUserInfoTaken.instance().getUserNumber(ResetPassWordActivity.this);
        String userType = SaveUserInfoTaken.instance().getUserType(ResetPassWordActivity.this);
        String loginVerification = SaveUserInfoTaken.instance().getVerifyCode(ResetPassWordActivity.this);
        Map<String, String> maps = new HashMap<>();
        maps.put("userNumber", userNumber);
        maps.put("userType", userType);
        maps.put("loginVerification", loginVerification);
        maps.put("oldPassword", oldPassword);
        maps.put("newPassword", newPassword);
        maps.put("newPasswordAgain", newPasswordAgain);
        // A stored credential that comes back null stops the request before anything is sent. The
        // three password values cannot be null here, because ckeckPassWord has already turned the
        // field text into strings.
        if (maps.containsValue(null)){
            SDToast.showToast("参数错误");
            return;
        }
        PostFormBuilder builder = OkHttpUtils.post()
                .url(url)
                .params(maps);
        builder.build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // The progress dialog shown here is dismissed in both onError and
                        // onResponse, so every outcome closes it.
                        showProgress("");
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressDialog();
                        SDToast.showToast("服务异常");
                        Log.i("response", "e--->" + e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dismissProgressDialog();
                        // An empty body, or one that GsonTools cannot turn into a model, ends the
                        // callback with no toast and no dialog.
                        if (!TextUtils.isEmpty(response)) {
                            ResetPasswordModel resetPasswordModel = GsonTools.GsonToBean(response, ResetPasswordModel.class);
                            if (resetPasswordModel == null) {
                                return;
                            }
                            int code = resetPasswordModel.getCode();
                            // Only code 0 counts as success. Any other code shows the server's
                            // message as a toast and leaves the screen open for another attempt.
                            if (code == 0) {
                                showNeedLogin(); //如果返回0  提示去重新登录

                            }else {
                                SDToast.showToast(resetPasswordModel.getMsg());

                            }



                        }
                    }
                });
    }

    @OnClick(R.id.commit_btn)
    protected void commitBtn(){
        // The request is sent only when all three fields hold text.
        if (ckeckPassWord()){
            requestData();
        }
    }

    /***
     * 效验数据
     */
    private Boolean ckeckPassWord() {
        // Only emptiness is checked. The fields are tested in the order old, new, repeat, and the
        // first blank one gets a toast and returns false.
        oldPassword = old_password.getText().toString();
        newPassword = new_password1.getText().toString();
        newPasswordAgain = new_password2.getText().toString();
        if (TextUtils.isEmpty(oldPassword)){
            SDToast.showToast("请输入旧密码");
            return false;
        }
        if (TextUtils.isEmpty(newPassword)){
            SDToast.showToast("请输入新密码");
            return false;
        }
        if (TextUtils.isEmpty(newPasswordAgain)){
            SDToast.showToast("请再次输入新密码");
            return false;
        }
        return true;
    }

    /***
     * 修改成功后提示需要重新登录
     */
    private void showNeedLogin() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog);
        builder.setTitle("提示");
        builder.setMessage("修改成功，需要管理员重新登录");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Subscribers on the default bus receive the plain string "reset_password". It is
                // posted before finish, while this activity still exists.
                EventBus.getDefault().post("reset_password");
                ResetPassWordActivity.this.finish();
            }
        });
        // Because the dialog is not cancellable, the confirm button is the only way to dismiss it,
        // so the event is posted before the screen closes.
        builder.setCancelable(false);
        builder.create().show();
    }

}
