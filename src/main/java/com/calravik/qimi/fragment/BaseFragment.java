/*
 * Base fragment that inflates a layout chosen by the subclass, binds its annotated views with
 * ButterKnife, and then calls the subclass init, so init can already use the bound views. Hide and
 * show changes are routed to two abstract hooks. It keeps at most one of its own progress dialogs
 * on screen. It handles session-expiry codes by showing a message, opening the login screen,
 * clearing saved user data, replacing the push tag and finishing the host activity.
 */
package com.calravik.qimi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.calravik.qimi.act.LoginAct;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.calravik.qimi.views.CustomProgressDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * 非ViewPager对应的Fragment的加载方式
 */
public abstract class BaseFragment extends Fragment {
    private CustomProgressDialog customProgressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getContentLayoutId(), null, false);
        // Injection must run before init(), because subclasses read injected views there.
        // Reversing the two steps would leave those fields null during init.
        ButterKnife.inject(this, view);
        init();
        return view;
    }

    public abstract int getContentLayoutId();

    public abstract void init();

    public abstract void hiddenFrag();

    public abstract void showFrag();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hiddenFrag();
        } else {
            showFrag();
        }
    }

    public void showProgress(String msg) {
        // Dismisses any dialog still showing before creating a new one, so repeated calls leave
        // only one visible. The old reference is then overwritten.
        dismissProgressDialog();
        customProgressDialog = new CustomProgressDialog(getActivity());
        customProgressDialog.setMessage(msg);
        customProgressDialog.show();
    }

    /**
     * 取消进度
     */
    public void dismissProgressDialog() {
        // The null check covers calls made before any showProgress, and isShowing skips dialogs
        // that are already closed.
        if (customProgressDialog != null && customProgressDialog.isShowing()) {
            customProgressDialog.dismiss();
        }
    }

    protected LinearLayout.LayoutParams generateTitleViewLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    protected LinearLayout.LayoutParams generateContentViewLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 处理被踢出请求登录
     *
     * @param code
     * @return
     */
    public boolean needLogin(int code) {
        // Codes 100, 12, 11 and 90 force a new login, and any other code returns false with no
        // side effects. For example, needLogin(12) shows the inactivity message, opens the login
        // screen and returns true.
        if (code == 100 || code == 12 || code == 11 || code == 90) {
            switch (code) {
                case 100:
                    SDToast.showToast("用户未登录，请重新登录");
                    break;
                case 12:
                    SDToast.showToast("长时间未操作，请重新登录");
                    break;
                case 90:
                    SDToast.showToast("账号异地登录，或者异常，重新登录！");
                    break;
                case 11:
                    SDToast.showToast("账号在其他设备登录");
                    break;
            }
            // Starts the login screen first, then clears saved data and replaces the push tag,
            // then finishes the host. Every step uses getActivity(), so this works only while the
            // fragment is attached.
            Intent loginintent = new Intent(getActivity(), LoginAct.class);
            startActivity(loginintent);
            SaveUserInfoTaken.instance().clearData(getActivity());
            // A non-empty argument is used instead of the store id, so after logout the device is
            // no longer tagged with its store.
            setTag("123456");
            getActivity().finish();
            return true;
        } else {
            return false;
        }
    }

    public void setTag(String tagOther) {
        String tag = SaveUserInfoTaken.instance().getstoreId(getActivity());
        Set<String> strings = new HashSet<>();
        // Uses the given tag when it is non-empty and otherwise falls back to the saved store id.
        // Either way the set holds exactly one tag, and the store id is read even when it is not
        // used.
        if (!TextUtils.isEmpty(tagOther)) {
            strings.add(tagOther);
        } else {
            strings.add(tag);
        }
        JPushInterface.setTags(getActivity(), 2, strings);
    }
}
