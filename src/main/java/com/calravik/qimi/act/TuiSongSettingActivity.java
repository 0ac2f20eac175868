/*
 * Settings screen with three switches whose states are loaded from and saved to SaveUserInfoTaken.
 * init fills in the title and the saved states, then attaches click listeners. Every click saves
 * all three states through initSwitch and posts a TuiSongSettingNullModel carrying the third
 * switch's state. switch_compat1 also resumes or stops JPush. switch_take_away_housekeeper also
 * sends a state to the takeAwaySwitch endpoint through requestData, whose reply handling depends
 * on the shared type field set just before the request.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.calravik.qimi.R;
import com.calravik.qimi.bean.BaseModel;
import com.calravik.qimi.bean.TuiSongSettingNullModel;
import com.calravik.qimi.bean.WaiMaiOpenCloseModel;
import com.calravik.qimi.tool.GsonTools;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 推送设置
 */

public class TuiSongSettingActivity extends BaseActivity {


    @InjectView(R.id.switch_compat1)
    SwitchCompat switch_compat1;
    @InjectView(R.id.switch_compat2)
    SwitchCompat switch_compat2;
    @InjectView(R.id.title)
    AppCompatTextView title;
    @InjectView(R.id.switch_take_away_housekeeper)
    SwitchCompat switch_take_away_housekeeper;//管家
    /**
     * Compared against each entry's takeOutType in setWaiMAiStatus.
     */
    private final String takeOutType_baidu_type = "百度外卖";
    private final String takeOutType_meituan_type = "美团外卖";
    private final String takeOutType_elema_type = "饿了么";
    /**
     * Set by the third switch's listener before it sends its request, and read when the reply
     * arrives in requestData and errorSetting. That listener only assigns "0" and "5".
     */
    private String type = "0";
    @InjectView(R.id.waimai_layout)
    LinearLayout waimai_layout;

    @Override
    public int setContentViewLayout() {
        return R.layout.tuisong_act;
    }

    @Override
    public void init() {
        initTitle();
        initBack();
        // setChecked does not fire an OnClickListener, so loading the saved states triggers no
        // save, push change or request; only user taps do.
        initStatus();
    }

    private void initTitle() {
        title.setText("推送设置");
    }


    private void initSwitch() {
        // All three current states are saved together, so a tap on any one switch rewrites all
        // three stored flags.
        boolean tui = switch_compat1.isChecked();
        boolean yuyin = switch_compat2.isChecked();
        boolean openGuanjia = switch_take_away_housekeeper.isChecked();//管家
        // Argument order is switch_compat2, switch_compat1, then the third switch, not the
        // on-screen order.
        SaveUserInfoTaken.instance().setTuiSongYu(this, yuyin, tui, openGuanjia);
        notifiMainActivityOpenGuanjia(openGuanjia);
    }

    private void initStatus() {
        boolean tui = SaveUserInfoTaken.instance().getTui(this);
        boolean yuyin = SaveUserInfoTaken.instance().getYuYin(this);
        boolean openGuanjia = SaveUserInfoTaken.instance().getOpenGuanjia(this);//管家
        switch_compat1.setChecked(tui);
        switch_compat2.setChecked(yuyin);
        switch_take_away_housekeeper.setChecked(openGuanjia);//管家
        switch_compat2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initSwitch();
            }
        });
        switch_compat1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CompoundButton toggles before its click listener runs, so isChecked here is
                // the new state.
                if (switch_compat1.isChecked()) {
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
                initSwitch();
            }
        });
        switch_take_away_housekeeper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked sends state "0" with type "0" and setTag(null). Unchecked sends state
                // "1" with type "5" and setTag("520520"). No takeOutType is passed, so that key is
                // left out of the request.
                if (switch_take_away_housekeeper.isChecked()) {//管家
                    type = "0";
                    autoJieDan("0", null);
                    setTag(null);
                } else {
                    type = "5";
                    autoJieDan("1", null);
                    setTag("520520");
                }
                initSwitch();
            }
        });
    }

    private void notifiMainActivityOpenGuanjia(boolean openGuanjia) {
        // Posted on the default EventBus, so any registered subscriber for this type receives the
        // third switch's state.
        EventBus.getDefault().post(new TuiSongSettingNullModel(openGuanjia));
    }



    private void autoJieDanInquire() {
        String url = "https://api.paygate.example/takeAwayState";
        String userNumber = SaveUserInfoTaken.instance().getUserNumber(this);
        String shopNumber = SaveUserInfoTaken.instance().getstoreId(this);
        String verifyCode = SaveUserInfoTaken.instance().getVerifyCode(this);
        String userType = SaveUserInfoTaken.instance().getUserType(this);
        Map<String, String> maps = new HashMap<>(6);
        maps.put("userNumber", userNumber);
        maps.put("shopNumber", shopNumber);
        maps.put("loginVerification", verifyCode);
        maps.put("userType", userType);
        // The map goes out as a JSON string body via postString, not as form fields.
        String jsonData = GsonTools.toJson(maps);
        requestData(url, jsonData);
    }

    private void autoJieDan(String status, String takeOutType) {
        String url = "https://api.paygate.example/takeAwaySwitch";
        String userNumber = SaveUserInfoTaken.instance().getUserNumber(this);
        String shopNumber = SaveUserInfoTaken.instance().getstoreId(this);
        String verifyCode = SaveUserInfoTaken.instance().getVerifyCode(this);
        String userType = SaveUserInfoTaken.instance().getUserType(this);
        Map<String, String> maps = new HashMap<>(6);
        maps.put("userNumber", userNumber);
        maps.put("shopNumber", shopNumber);
        maps.put("loginVerification", verifyCode);
        maps.put("userType", userType);
        // TextUtils.isEmpty treats null and "" alike, so either leaves the key out of the body.
        if (!TextUtils.isEmpty(takeOutType)) {
            maps.put("takeOutType", takeOutType);
        }
        if (!TextUtils.isEmpty(status)) {
            maps.put("state", status);
        }
        String jsonData = GsonTools.toJson(maps);
        requestData(url, jsonData);
    }

    private void requestData(String url, String jsonData) {
        // Shown before every request and dismissed in both callbacks.
        showProgress("查询中...");
        OkHttpUtils.postString().content(jsonData).url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dismissProgressDialog();
                errorSetting();
                Log.i("response", "error------------->" + e);
            }

            @Override
            public void onResponse(String response, int id) {
                dismissProgressDialog();
                // An empty body only shows the data-error toast. A body that does not parse goes
                // to errorSetting. If needLogin returns true, the activity finishes.
                if (!TextUtils.isEmpty(response)) {
                    WaiMaiOpenCloseModel waiMaiOpenCloseModel = GsonTools.GsonToBean(response, WaiMaiOpenCloseModel.class);
                    if (waiMaiOpenCloseModel == null) {
                        errorSetting();
                        return;
                    }
                    int code = waiMaiOpenCloseModel.getCode();
                    if (needLogin(code)) {
                        finish();
                        return;
                    }
                    // With type "0", code 0 shows success and any other code goes to errorSetting.
                    // With type "5", the server's msg is shown whatever the code.
                    if (type.equals("0")) {
                        if (code == 0) {
                            SDToast.showToast("修改成功");
                        } else {
                            errorSetting();
                        }
                    }
                    if (type.equals("1")) {
                        if (code == 0) {
                            SDToast.showToast("修改成功");
                        } else {
                            SDToast.showToast("修改失败");
                        }
                    }
                    if (type.equals("2")) {
                        if (code == 0) {
                            SDToast.showToast("修改成功");
                        } else {
                            SDToast.showToast("修改失败");
                        }
                    }
                    if (type.equals("3")) {
                        if (code == 0) {
                            SDToast.showToast("修改成功");
                        } else {
                            SDToast.showToast("修改失败");
                        }
                    }
                    if (type.equals("5")) {
                        SDToast.showToast(waiMaiOpenCloseModel.getMsg());
                    }
                } else {
                    SDToast.showToast("数据异常，联系后台");
                }
                Log.i("response", "sc------------->" + response);
            }
        });

    }

    private void setWaiMAiStatus(WaiMaiOpenCloseModel waiMaiOpenCloseModel) {
        // Walks each content entry, compares its takeOutType with the three constants, and reads
        // that entry's switch status when it is not null.
        List<WaiMaiOpenCloseModel.ContentBean> contentBeans = waiMaiOpenCloseModel.getContent();

        for (WaiMaiOpenCloseModel.ContentBean contentBean : contentBeans) {
            String takeOutType = contentBean.getTakeOutType();
            if (takeOutType != null) {
                if (takeOutType.equals(takeOutType_baidu_type)) {
                    String status = contentBean.getTakeOutSwitch();
                    if (status != null) {
                        if (status.equals("0")) {

                        }
                    }
                }
            }
            if (takeOutType != null) {
                if (takeOutType.equals(takeOutType_elema_type)) {
                    String status = contentBean.getTakeOutSwitch();
                    if (status != null) {
                        if (status.equals("0")) {

                        }
                    }
                }
            }
            if (takeOutType != null) {
                if (takeOutType.equals(takeOutType_meituan_type)) {
                    String status = contentBean.getTakeOutSwitch();
                    if (status != null) {
                        if (status.equals("0")) {

                        }
                    }
                }
            }

        }


    }

    private void errorSetting() {
        // Always shows the failure toast first, whatever type is.
        SDToast.showToast("修改失败");
        if (type.equals("0")) {//管家

        }
        if (type.equals("1")) {//百度

        }
        if (type.equals("2")) {//饿了么

        }
        if (type.equals("3")) {//美团

        }
    }

    private void closeAllAutoJieDan() {
        // Form post with only the shop number. Only a parsed reply with code 0 shows
        // waimai_layout; any other outcome leaves it as it is.
        String url = "https://api.paygate.example//switchAl";
        String shopNumber = SaveUserInfoTaken.instance().getstoreId(this);
        Map<String, String> maps = new HashMap<>(1);
        maps.put("shopNumber", shopNumber);
        OkHttpUtils.post().url(url).params(maps).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                if (!TextUtils.isEmpty(response)) {
                    BaseModel baseModel = GsonTools.GsonToBean(response, BaseModel.class);
                    if (baseModel != null) {
                        int i = baseModel.getCode();
                        if (i == 0) {
                            waimai_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }


}
