/*
 * Base for the app's screens that fixes the order of setup. onCreate registers the activity in
 * App's task list, inflates the subclass layout and runs ButterKnife injection, and only then
 * calls init, so init can use injected views. Subclasses supply setContentViewLayout and init, and
 * can opt into the back button, a shared progress dialog and a login check. The task entry is
 * removed in both finish and onDestroy. needLogin reacts to session codes by opening the login
 * screen, clearing stored user data, replacing the push tag and posting a CloseMainActModel event.
 */
package com.calravik.qimi.act;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.calravik.qimi.App;
import com.calravik.qimi.R;
import com.calravik.qimi.bean.CloseMainActModel;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.calravik.qimi.views.CustomProgressDialog;

import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

//所有Activity的基类 所有公共部分都要在这里完成
public abstract class BaseActivity extends AppCompatActivity {

    private AppCompatImageView finish_back;//完成返回
    private CustomProgressDialog customProgressDialog;

    public abstract void init();//主要处理页面的初始化

    @Override
    protected void onCreate(@Nullable  Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.getInstance().pushTask(this);
        setContentView(setContentViewLayout());//setLayout
        ButterKnife.inject(this);//Inject
        init();//Init
    }

    //setContentViewLayout 返回每一个界面的布局文件id
    public abstract int setContentViewLayout();

    /**
     * Requires a finish_back view in the inflated layout; it is made visible here and finishes the
     * screen when clicked.
     */
    public void initBack() {//点击完成，返回上一个界面
        finish_back = (AppCompatImageView) findViewById(R.id.finish_back);
        finish_back.setVisibility(View.VISIBLE);
        finish_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    //返回上一个界面
    public void finishActivity() {
        finish();//结束当前界面
    }


    @Override
    public void setContentView(int layoutResID) {
        // Inflating with a null parent means the root's own layout_ attributes are not applied;
        // the View overload then installs it as the content.
        View  contentView = getLayoutInflater().inflate(layoutResID,null);
        setContentView(contentView);
    }

    protected LinearLayout.LayoutParams generateTitleViewLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    protected LinearLayout.LayoutParams generateContentViewLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    }

    // 不调用super，不保存持久化状态
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    //网络请求显示dialog
    public void showProgress(String msg) {
        // Any dialog already showing is dismissed first, so repeated calls keep a single visible
        // dialog.
        dismissProgressDialog();
        customProgressDialog = new CustomProgressDialog(this);
        customProgressDialog.setMessage(msg);
        customProgressDialog.show();
    }

    public void dismissProgressDialog() {
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    //判断是否需要重新登录
    public boolean needLogin(int code) {
        // Codes 11, 12 and 100 each mean the session is lost, each with its own toast; e.g.
        // needLogin(12) shows the timeout toast and returns true, while needLogin(0) does nothing
        // and returns false.
        boolean isNeedLogin = false;
        switch (code) {
            case 11:
                isNeedLogin =true;
                SDToast.showToast("账号在其他设备登录");
                break;
            case 12:
                isNeedLogin = true;
                SDToast.showToast("长时间未操作，请重新登录");
                break;
            case 100:
                isNeedLogin = true;
                SDToast.showToast("用户未登录，请重新登录");
                break;
            default:break;
        }
        if (isNeedLogin) {
            Intent loginintent = new Intent(this, LoginAct.class);
            startActivity(loginintent);
            SaveUserInfoTaken.instance().clearData(this);
            // The non-empty fixed tag makes setTag use it instead of the store id, so the device's
            // push tag no longer matches the cleared account.
            setTag("123456");
            EventBus.getDefault().post(new CloseMainActModel());
        }
        return isNeedLogin;
    }

    @Override
    public void finish() {
        App.getInstance().removeTask(this);
        super.finish();
    }

    //设置tag
    public void setTag(String tagOther) {
        // The passed tag wins when non-empty, otherwise the stored store id is used; either way
        // the set holds exactly one tag, e.g. setTag("") tags the device with the store id.
        String tag = SaveUserInfoTaken.instance().getstoreId(this);
        Set<String> strings = new HashSet<>();
        if (!TextUtils.isEmpty(tagOther)) {
            strings.add(tagOther);
        } else {
            strings.add(tag);
        }
        // The 2 is the sequence number JPush uses to identify this setTags request.
        JPushInterface.setTags(this, 2, strings);
    }

    @Override
    protected void onDestroy() {
        // Releases the injected view references before the activity is torn down.
        ButterKnife.reset(this);
        App.getInstance().removeTask(this);
        super.onDestroy();
    }
}
