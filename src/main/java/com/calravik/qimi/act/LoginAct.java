/*
 * Runs the cashier login screen: it fills the form from stored credentials, checks the device and
 * the input when the login button is tapped, then posts the credentials with the device model and
 * identifier to the login endpoint. A successful reply has its account data stored through
 * SaveUserInfoTaken, and then MainActivity opens and this screen closes. The save-password choice
 * lives in isSavePassWord, which initView and the checkbox listener set and intentMainAct reads to
 * decide whether the password is kept.
 */
package com.calravik.qimi.act;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.InjectView;

import com.calravik.qimi.MainActivity;
import com.calravik.qimi.R;
import com.calravik.qimi.bean.LoginModel;
import com.calravik.qimi.tool.DeviceUtils;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.calravik.qimi.tool.ShowDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Cookie;

public class LoginAct extends BaseActivity implements View.OnClickListener {
    @InjectView(R.id.title)
    AppCompatTextView title;
    @InjectView(R.id.login_btn)
    AppCompatButton loginBtn;
    @InjectView(R.id.user_name_editext)
    AppCompatEditText userNameEditext;
    @InjectView(R.id.password_editext)
    AppCompatEditText passwordEditext;
    @InjectView(R.id.save_password_checkbox)
    AppCompatCheckBox checkBox;
    /**
     * Filled from the text fields by checkLogin, then used by requestLogin and intentMainAct.
     */
    private String userName;
    private String userPassWord;
    private boolean isSavePassWord = false;
    /**
     * Device identifier set by initCode; checkLogin refuses to log in while it is empty.
     */
    private String code;

    @Override
    public int setContentViewLayout() {
        return R.layout.login_layout;
    }

    @Override
    public void init() {
        /**初始化页面内容*/
        initTitle();
        // initView runs before initCkeckBox, so its setChecked calls happen before the listener is
        // attached and cannot trigger clearPassWord.
        initView();
        initBack();
        initCkeckBox();
        // The identifier is fetched and also stored here, because requestLogin reads it back from
        // storage rather than from the field.
        initCode();
    }

    /**
     * 初始化标题内容
     */
    private void initTitle() {
        title.setText("收银员登录");
    }

    /**
     * 获取唯一标识符
     */
    private void initCode() {
        code = DeviceUtils.instace().getUniqueId(this);
        SaveUserInfoTaken.instance().setCode(this, code);
    }

    /**初始化view对象*/
    private void initView() {
        loginBtn.setOnClickListener(this);
        String account = SaveUserInfoTaken.instance().getAccount(this);
        String passWord = SaveUserInfoTaken.instance().getPassWord(this);
        if (!TextUtils.isEmpty(account)) {
            userNameEditext.setText(account);
        }
        // A stored password counts as an earlier save-password choice, so the box is checked and
        // isSavePassWord is set to match it.
        if (!TextUtils.isEmpty(passWord)) {
            passwordEditext.setText(passWord);
            checkBox.setChecked(true);
            isSavePassWord = true;
        } else {
            checkBox.setChecked(false);
        }
    }

    /**处理点击事件*/
    @Override
    public void onClick(View view) {
        // getPoneInfo runs first and stores the device brand as a side effect; if the brand is
        // empty, the && short-circuits and checkLogin is never reached.
        if (view == loginBtn && getPoneInfo()) {
            if (checkLogin()) {/**校验登录信息，如果校验成功则提交网络请求*/
                requestLogin();
            }
        }
    }

    /**请求的网络请求*/
    private void requestLogin() {
        showProgress("登陆中...");
        // Only the user name is handed over here; the password is passed later in intentMainAct,
        // and only when saving is enabled.
        SaveUserInfoTaken.instance().setAccount(this, userName, null);
        String body = getPhoneInfo();
        // Spaces in the model become underscores, so a model string "AB 12 C" is sent as
        // "AB_12_C".
        if (body.contains(" ")) {
            body = body.replace(" ", "_");
        }
        // This local shadows the field and takes the value that initCode stored.
        String code = SaveUserInfoTaken.instance().getCode(this);
        Map<String, String> maps = new HashMap<>(3);
        maps.put("username", userName);
        maps.put("password", userPassWord);
        maps.put("EquipmentModel", body);
        maps.put("deviceInfo", code);
        OkHttpUtils.post().url("https://api.cashier.example/user/login").params(maps).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("response", "e--->" + e.getMessage());
                        Log.i("response", "e--->" + e);
                        Log.i("response", "e--->" + id);
                        SDToast.showToast("服务器错误");
                        dismissProgressDialog();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("response", "s--->" + response);
                        // The progress dialog is dismissed before any parsing, so it closes on
                        // every reply, empty or not.
                        dismissProgressDialog();
                        getCookies();
                        if (TextUtils.isEmpty(response)) {
                            SDToast.showToast("服务器错误");
                        } else {
                            LoginModel loginModel = GsonTools.GsonToBean(response,
                                    LoginModel.class);
                            // A reply that does not parse gives null and is reported as a server
                            // error; code 0 logs in, code 7 shows the server's message in a
                            // dialog, and any other code shows that message as a toast.
                            if (loginModel == null) {
                                SDToast.showToast("服务器错误");
                            } else if (loginModel.getCode() == 0) {
                                isLogined(loginModel);
                            } else if (loginModel.getCode() == 7) {
                                ShowDialog.instance().showDialog(LoginAct.this, "提示",
                                        loginModel.getMsg(), null);
                            } else {
                                SDToast.showToast(loginModel.getMsg());
                            }
                        }
                    }
                });
    }

    /**解析获取的数据*/
    private void isLogined(LoginModel loginModel) {
        // Copies each returned account value into storage, then hands over to intentMainAct.
        LoginModel.ContentBean contentBean = loginModel.getContent();
        SaveUserInfoTaken.instance().setAliCode(this, contentBean.getAliCode());
        SaveUserInfoTaken.instance().setStoreId(this, contentBean.getStoreId());
        SaveUserInfoTaken.instance().setUserNumber(this, contentBean.getUserNumber());
        SaveUserInfoTaken.instance().setUserType(this, contentBean.getUserType());
        SaveUserInfoTaken.instance().setVerifyCode(this, contentBean.getVerifyCode());
        SaveUserInfoTaken.instance().setWecharCode(this, contentBean.getWecharCode());
        /**页面视图的时候需要*/
        SaveUserInfoTaken.instance().setUserName(this, "管理员：" + contentBean.getName());
        intentMainAct();
    }

    /** 校验设备号、用户名和密码是否为空*/
    private boolean checkLogin() {
        // Stays false unless the identifier, user name and password are all non-empty; the first
        // empty one, checked in that order, decides the toast shown.
        boolean type = false;
        if (TextUtils.isEmpty(code)) {
            SDToast.showToast("设备号获取失败");
        } else {
            userName = userNameEditext.getText().toString();
            userPassWord = passwordEditext.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                SDToast.showToast("用户名不能为空");
            } else if (TextUtils.isEmpty(userPassWord)) {
                SDToast.showToast("密码不能为空");
            } else {
                type = true;
            }
        }
        return type;
    }

    /**跳转到主界面*/
    private void intentMainAct() {
        SDToast.showToast("登录成功！");
        if (isSavePassWord) {
            // intentMainAct is reached only from a reply with code 0, so the password is handed to
            // storage only then and only when the box is checked.
            SaveUserInfoTaken.instance().setAccount(this, null, userPassWord);
        }
        setTag(null);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing after starting MainActivity takes the login screen off the back stack.
        finish();
    }

    /**获取手机的型号*/
    private String getPhoneInfo() {
        String model = Build.MODEL;
        Log.i("phoneinfo", "---->" + model);
        // Leading and trailing spaces are trimmed here; inner ones are replaced later in
        // requestLogin.
        return model.trim();
    }

    /**初始化保存按钮的监听事件*/
    private void initCkeckBox() {
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                isSavePassWord = isCheck;
                // Unchecking clears any stored password right away; checking stores nothing by
                // itself, as the password is kept in intentMainAct.
                if (!isCheck) {
                    SaveUserInfoTaken.instance().clearPassWord(LoginAct.this);
                }
            }
        });
    }

    /**获取cookies数据*/
    private void getCookies() {
        // Builds a jar over the persistent cookie store only to log each stored cookie's name and
        // then their count; nothing is returned or kept.
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(
                getApplicationContext()));
        List<Cookie> lists = cookieJar.getCookieStore().getCookies();
        for (Cookie cookie : lists) {
            Log.i("CookieJarImpl", "-------------------------->" + cookie.name());
        }
        Log.i("CookieJarImpl", "-------------------------->" +
                cookieJar.getCookieStore().getCookies().size());
    }

    /**获取手机的型号brand*/
    private boolean getPoneInfo() {
        boolean type = false;
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            SDToast.showToast("未获取到本设备信息");
        } else {
            type = true;
            SaveUserInfoTaken.instance().setPosBRAND(this, brand);
        }
        return type;
    }
}
