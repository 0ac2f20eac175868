/*
 * Base fragment for pages held in a ViewPager. It inflates and binds its layout once per instance
 * and returns the same view on later onCreateView calls, so a recreated page keeps its view state.
 * Subclass loading is lazy: init and onLazyLoad run once, only after onActivityCreated has marked
 * the view ready and the page is visible to the user, whichever happens last. Hide/show, the
 * progress dialog and the session-expiry codes work as in BaseFragment, except that no push tag is
 * set here.
 */
package com.calravik.qimi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calravik.qimi.act.LoginAct;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.calravik.qimi.views.CustomProgressDialog;

/**
 * Viewpager 对应的Fragemnt的加载方式
 */
public abstract class BaseFragmentViewPager extends Fragment {
    private CustomProgressDialog customProgressDialog;
    /**
     * Cached root view, kept across view destruction so the same inflated tree is reused.
     */
    private View view = null;
    /**
     * True until the first inflation; after that, onCreateView skips inflation and injection.
     */
    private boolean isFirst = true;
    /**
     * Fragment的View加载完毕的标记
     */
    private boolean isPrepared;
    /**
     * 懒加载已执行的标记
     */
    private boolean isLazyLoaded;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //View加载完毕
        isPrepared = true;
        //执行懒加载
        lazyLoadingData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates and injects; later calls return the cached view unchanged.
        if (isFirst) {
            view = inflater.inflate(getContentLayoutId(), null, false);
            ButterKnife.inject(this, view);
            isFirst = false;
        }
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
        // Closes any dialog still showing before creating a new one, so at most one of these
        // dialogs is on screen.
        dismissProgressDialog();
        customProgressDialog = new CustomProgressDialog(getActivity());
        customProgressDialog.setMessage(msg);
        customProgressDialog.show();
    }

    /**
     * 取消进度
     */
    public void dismissProgressDialog() {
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
        // Handles the same four codes as BaseFragment and returns true for them. Unlike
        // BaseFragment, it leaves the push tag unchanged.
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
            // Starts login before clearing saved data and finishing the host. getActivity() must
            // be non-null, so call this only while attached.
            Intent loginintent = new Intent(getActivity(), LoginAct.class);
            startActivity(loginintent);
            SaveUserInfoTaken.instance().clearData(getActivity());
            getActivity().finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * 重写该方法获得对用户是否可见的状态
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The pager may call this before the view exists. In that case lazyLoadingData does
        // nothing until onActivityCreated sets isPrepared and tries again.
        super.setUserVisibleHint(isVisibleToUser);
        lazyLoadingData();
    }

    /**
     * 懒加载数据
     */
    private void lazyLoadingData() {
        // Loading needs all three conditions: visible, view ready and not yet loaded. For example,
        // if the hint true arrives first while isPrepared is false, nothing runs.
        // onActivityCreated then sets isPrepared, the check passes, and init and onLazyLoad run
        // once. Later swipes away and back never repeat the load, because isLazyLoaded stays true.
        if (getUserVisibleHint() && isPrepared && !isLazyLoaded) {
            init();
            onLazyLoad();
            // Set only after both callbacks return, so an exception in init or onLazyLoad leaves
            // the flag false and a later visibility change retries the load.
            isLazyLoaded = true;
        }
    }

    //子类中实现加载网络数据的代码,只有Fragment可见的时候执行得到数据
    public void onLazyLoad() {

    }
}
