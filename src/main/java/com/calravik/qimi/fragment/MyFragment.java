/*
 * Builds the account tab: it shows the stored user name, styles seven labels with an icon font,
 * routes menu taps to settings screens, and logs the user out. init wires these in order: title
 * text, fonts and the logout button listener, the stored name, then EventBus registration, which
 * onDestroy undoes. Logout asks for confirmation, posts the saved credentials to the logout
 * service, and on a zero result code clears local data, opens LoginAct and finishes the host
 * activity. A "reset_password" event on EventBus triggers the same logout request without any
 * confirmation dialog.
 */
package com.calravik.qimi.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.calravik.qimi.R;
import com.calravik.qimi.act.AboutUsAct;
import com.calravik.qimi.act.JiaoBanPrinterActivity;
import com.calravik.qimi.act.LoginAct;
import com.calravik.qimi.act.PrinterSettingActivity;
import com.calravik.qimi.act.ResetPassWordActivity;
import com.calravik.qimi.act.StoreInfoActivity;
import com.calravik.qimi.act.TuiSongSettingActivity;
import com.calravik.qimi.bean.OutLoginModel;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.calravik.qimi.tool.ShowDialog;
import com.taobao.sophix.SophixManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment {

    @Override
    public int getContentLayoutId() {
        return R.layout.my_fragment_layout;
    }

    @Override
    public void init() {
        // These steps read the injected fields, so the views must already be bound when init is
        // called.
        initTitle();
        initView();
        bindData();
        // Registering subscribes onEvent to the default bus; onDestroy unregisters, so the two
        // calls must stay paired.
        initEvenBus();
    }
    @InjectView(R.id.title)
    TextView title;
    private void initTitle() {
        title.setText("我的");
    }

    @Override
    public void hiddenFrag() {

    }

    @Override
    public void showFrag() {

    }


    @InjectView(R.id.login_btn_into)
    AppCompatButton btn;

    @InjectView(R.id.user1)
    AppCompatTextView user1;
    @InjectView(R.id.user2)
    AppCompatTextView user2;
    @InjectView(R.id.user3)
    AppCompatTextView user3;
    @InjectView(R.id.user4)
    AppCompatTextView user4;
    @InjectView(R.id.user5)
    AppCompatTextView user5;
    @InjectView(R.id.user6)
    AppCompatTextView user6;
    @InjectView(R.id.user7)
    AppCompatTextView user7;
    @InjectView(R.id.user_name)
    AppCompatTextView user_name;
    private void initView(){
        // The font is loaded once from the assets folder and shared by all seven labels;
        // createFromAsset throws if the file is missing.
        Typeface iconfont = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iconfont.ttf");
        user1.setTypeface(iconfont);
        user2.setTypeface(iconfont);
        user3.setTypeface(iconfont);
        user4.setTypeface(iconfont);
        user5.setTypeface(iconfont);
        user6.setTypeface(iconfont);
        user7.setTypeface(iconfont);
       // Tapping the button only opens a confirmation; the request is sent from positiveListener,
       // and cancelling does nothing.
       btn.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
                ShowDialog.instance().showDialog(getActivity(), "提示", "确实要退出该账号？", new ShowDialog.DialogClickListener() {
                    @Override
                    public void positiveListener() {
                        outLogin();
                    }

                    @Override
                    public void negativeListener() {

                    }
                });


           }
       });
    }

    private void outLogin() {
        String url="https://api.payservice.example/user/logout";
        String codeStr = SaveUserInfoTaken.instance().getCode(getActivity());
        String userNumber = SaveUserInfoTaken.instance().getUserNumber(getActivity());
        String verifyCode = SaveUserInfoTaken.instance().getVerifyCode(getActivity());
        String userType = SaveUserInfoTaken.instance().getUserType(getActivity());

        // Each value comes from SaveUserInfoTaken, and HashMap accepts nulls, so a getter that
        // returns null leaves a null entry here instead of failing.
        Map<String, String> maps = new HashMap<>(4);
        maps.put("UserNumber", userNumber);
        maps.put("deviceInfo", codeStr);
        maps.put("UserType", userType);
        maps.put("verifyCode", verifyCode);


        // Any null among the four values stops the request with a toast, so nothing is posted with
        // incomplete credentials; for example a null verifyCode aborts here.
        if (maps.containsValue(null)) {
            SDToast.showToast("参数错误");
            return;
        } else {

            OkHttpUtils.post().url(url).params(maps).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    SDToast.showToast("服务器异常");
                    Log.i("response", "e-->" + e);
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.i("response", "-->" + response);
                    // An empty body is reported as a service error before any parsing is
                    // attempted.
                    if (TextUtils.isEmpty(response)) {
                        SDToast.showToast("服务异常");
                    } else {
                        OutLoginModel outLoginModel = GsonTools.GsonToBean(response, OutLoginModel.class);
                        if (outLoginModel != null) {
                            int code = outLoginModel.getCode();
                            // The result code is acted on only when needLogin returns false for
                            // it; among such codes only 0 leads to logout, and any other code ends
                            // silently.
                            if (!needLogin(code)) {
                                if (code == 0) {
                                    //退出成功后清除本地数据
                                    SaveUserInfoTaken.instance().clearData(getActivity());
                                    SDToast.showToast("退出成功");
                                    // Local data is cleared before LoginAct starts and the host
                                    // activity finishes, so the login screen opens with no saved
                                    // credentials.
                                    startActivity(new Intent(getActivity(), LoginAct.class));
                                    setTag("222222");
                                    getActivity().finish();
                                    return;
                                }
                            }
                        } else {
                            // Reached when GsonToBean returns null for a non-empty body.
                            SDToast.showToast("数据异常");
                        }
                    }

                }
            });
        }
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        String userName = SaveUserInfoTaken.instance().getUserName(getActivity());
        user_name.setText(userName);
    }

    /**
     * 跳转到门店信息页
     */
    @OnClick(R.id.store_info_layout)
    public void storeInfo() {
        Intent intent = new Intent(getActivity(),StoreInfoActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到交班打印页面
     */
    @OnClick(R.id.jioabandayin)
    public void jioabandayin() {
        Intent intent = new Intent(getActivity(), JiaoBanPrinterActivity.class);
        startActivity(intent);
    }

    /**
     * 小票打印设置
     */
    @OnClick(R.id.printer_settings)
    public void printerSet(){
        Intent intent = new Intent(getActivity(),PrinterSettingActivity.class);
        startActivity(intent);
    }

    /**
     * 推送设置
     */
    @OnClick(R.id.tuisong_setting)
    public void tuisongSet(){
        Intent intent = new Intent(getActivity(),TuiSongSettingActivity.class);
        startActivity(intent);
    }

    /**
     * 修改登录密码
     */
    @OnClick(R.id.reset_password)
    public void resetPassWord() {
        Intent intent = new Intent(getActivity(), ResetPassWordActivity.class);
        startActivity(intent);
    }

    /**
     * 关于我们
     */
    @OnClick(R.id.about_us)
    public void aboutUs(){
        Intent intent = new Intent(getActivity(),AboutUsAct.class);

        startActivity(intent);
    }

    /**
     * 拨打客服电话
     */
    @OnClick(R.id.service_tel)
    public void serviceTel() {
        showDialogCallPhone();
    }

    /**
     * 弹出拨打电话的框
     */

    private void showDialogCallPhone() {
        // The dialog only confirms the intent; the call itself is decided in the positive button's
        // handler below.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage("是否拨打客服电话");
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //直接拨打客服电话
                Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));

                //动态申请拨打电话的权限
                if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    //当申请的权限不被允许时，进入此分支，申请相应的权限
                    ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                } else {
                    // Only reached when CALL_PHONE is already granted. When it is not, the branch
                    // above just requests it with request code 1, and that tap does not place the
                    // call itself.
                    startActivity(dialIntent);
                }
            }
        });
        // A null listener on the negative button just dismisses the dialog.
        builder.setNegativeButton("取消", null);
        builder.create().show();

    }

    /**
     * 初始化EvenBus
     */
    private void initEvenBus() {
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus更新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String msg) {
        // Every String posted on the default bus arrives here while registered, on the main
        // thread, where outLogin's toasts and activity calls belong. Only "reset_password" acts;
        // any other message is just logged.
        Log.i("onEvent", "---->>>>>>>>>>>>>>" + msg);
        if (!TextUtils.isEmpty(msg)){
            if (msg.equals("reset_password")){
                outLogin();//重置密码之后退出登录
                Log.i("onEvent", "---->>>>>>>>>>>>>>刷新");
            }

        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void checkAllPhonePer() {

    }


    /**
     * 升级相关点击
     */
    @OnClick(R.id.check_updata)
    public void upData(){
        // Asks the Sophix manager to query for a new patch and load it; nothing here reports the
        // outcome to the user.
        SophixManager.getInstance().queryAndLoadNewPatch();
    }
}
