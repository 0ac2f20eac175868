/*
 * Home screen with four fixed bottom tabs and one optional tab for the takeaway housekeeper. Each
 * click begins a fragment transaction and adds that tab's fragment to container1 the first time.
 * showFragment then hides the previous fragment, which is tracked in needHideFrag, shows the new
 * one and commits. init runs the startup steps in a fixed order: views, first tab and its
 * fragment, permissions, push alias, POS login, Bluetooth auto-connect, EventBus registration,
 * optional-tab visibility, and the restart prompt. onDestroy undoes the POS login, the Bluetooth
 * socket, the pending task and the EventBus registration.
 */
package com.calravik.qimi;

import android.bluetooth.BluetoothSocket;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.calravik.qimi.act.BaseActivity;
import com.calravik.qimi.bean.CloseMainActModel;
import com.calravik.qimi.bean.TuiSongSettingNullModel;
import com.calravik.qimi.fragment.MarketingFragment;
import com.calravik.qimi.fragment.MyFragment;
import com.calravik.qimi.fragment.PayForFragment;
import com.calravik.qimi.fragment.TakeAwayHousekeeperFragment;
import com.calravik.qimi.fragment.TurnoverFragment;
import com.calravik.qimi.tool.BlueToothManeger;
import com.calravik.qimi.tool.SDToast;
import com.calravik.qimi.tool.SaveUserInfoTaken;
import com.calravik.qimi.tool.ShowDialog;
import com.calravik.qimi.views.TabViews;
import com.landicorp.android.eptapi.DeviceService;
import com.landicorp.android.eptapi.exception.ReloginException;
import com.landicorp.android.eptapi.exception.RequestException;
import com.landicorp.android.eptapi.exception.ServiceOccupiedException;
import com.landicorp.android.eptapi.exception.UnsupportMultiProcess;
import com.taobao.sophix.SophixManager;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(R.id.tab1)
    TabViews tabViews1;
    @InjectView(R.id.tab2)
    TabViews tabViews2;
    @InjectView(R.id.tab3)
    TabViews tabViews3;
    @InjectView(R.id.tab4)
    TabViews tabViews4;
    @InjectView(R.id.tab_add_guanjia)
    TabViews tab_add_guanjia;
    /**
     * Holds the fragment currently on screen. The next showFragment call hides it.
     */
    private Fragment needHideFrag;
    private FragmentManager fragmentManager = getSupportFragmentManager();
    /**
     * Opened by onClick or setNormalFrag and committed by showFragment. showFragment therefore
     * needs a transaction begun just before it.
     */
    private FragmentTransaction fragmentTransaction;


    private PayForFragment payForFragment;
    private TurnoverFragment turnoverFragment;
    private MarketingFragment marketingFragment;
    private MyFragment myFragment;
    private TakeAwayHousekeeperFragment takeAwayHousekeeperFragment;
    /**
     * Holds the task returned by BlueToothManeger so that onDestroy can cancel it.
     */
    private AsyncTask asyncTask;
    private String CAMERA = android.Manifest.permission.CAMERA;
    private String LOCAD = android.Manifest.permission.ACCESS_COARSE_LOCATION;
    private String READE = android.Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * Request code that onRequestPermissionsResult matches against.
     */
    private static final int REQUEST_PERMISSION = 1243;

    //设置别名
    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Read from preferences in initShare and updated by notifiOpenGuanjia. The setNorm methods
     * change the optional tab's checked state only while this is true. During init it is still
     * false when setNorm1 runs, because initShare comes later.
     */
    private boolean isOpenGuanjia;


    @Override
    public int setContentViewLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void init() {
        initView();
        initToolBar();
        setNorm1();
        setNormalFrag();
        checkAndGetPermission();
        getSkuNum();
        initPos();
        autoConnetBlueTooth();
        initEvenBus();
        initShare();
        // Runs last, so the prompt appears only if a patch callback has already set
        // App.isNeedRestart by now.
        restartApp();
    }


    /**
     * 重新启动app
     */
    private void restartApp() {
        if(App.isNeedRestart){
            ShowDialog.instance().showDialog(this, "提示", "更新和修复了部分问题，需要重新启动才能生效。",new ShowDialog.DialogClickListener() {
                @Override
                public void positiveListener() {
                    // Ends the process so the patch takes effect at the next launch. The negative
                    // button does nothing, and the flag stays true.
                    SophixManager.getInstance().killProcessSafely();
                }

                @Override
                public void negativeListener() {

                }
            });
        }
    }

    private void initView() {
        tabViews1.setOnClickListener(this);
        tabViews2.setOnClickListener(this);
        tabViews3.setOnClickListener(this);
        tabViews4.setOnClickListener(this);
        tab_add_guanjia.setOnClickListener(this);
    }

    //toolbar的一些初始化
    private void initToolBar() {

    }


    @Override
    public void onClick(View view) {

        fragmentTransaction = fragmentManager.beginTransaction();
        if (view == tabViews1) {

            setNorm1();
            // Each fragment is added once and afterwards only hidden or shown, so its state
            // survives tab switches.
            if (payForFragment == null) {
                payForFragment = new PayForFragment();
                fragmentTransaction.add(R.id.container1, payForFragment);

            }
            showFragment(payForFragment);
        } else if (view == tabViews2) {

            setNorm2();
            if (turnoverFragment == null) {
                turnoverFragment = new TurnoverFragment();
                fragmentTransaction.add(R.id.container1, turnoverFragment);
            }
            showFragment(turnoverFragment);
        } else if (view == tabViews3) {

            setNorm3();
            if (marketingFragment == null) {
                marketingFragment = new MarketingFragment();
                fragmentTransaction.add(R.id.container1, marketingFragment);
            }
            showFragment(marketingFragment);
        } else if (view == tabViews4) {

            setNorm4();
            if (myFragment == null) {
                myFragment = new MyFragment();
                fragmentTransaction.add(R.id.container1, myFragment);
            }
            showFragment(myFragment);
        }else if(view==tab_add_guanjia){
            setNormIsOpenGuanjia();
            if (takeAwayHousekeeperFragment == null) {
                takeAwayHousekeeperFragment = new TakeAwayHousekeeperFragment();
                fragmentTransaction.add(R.id.container1, takeAwayHousekeeperFragment);
            }
            showFragment(takeAwayHousekeeperFragment);
        }
    }

    /**
     * Marks tab 1 checked and the others normal. The other setNorm methods follow the same pattern
     * for their own tab.
     */
    private void setNorm1() {
        tabViews1.setChecked();
        tabViews2.setNormal();
        tabViews3.setNormal();
        tabViews4.setNormal();
        if(isOpenGuanjia){
            tab_add_guanjia.setNormal();
        }
    }

    private void setNorm2() {
        tabViews1.setNormal();
        tabViews2.setChecked();
        tabViews3.setNormal();
        tabViews4.setNormal();
        if(isOpenGuanjia){
            tab_add_guanjia.setNormal();
        }
    }

    private void setNorm3() {
        tabViews1.setNormal();
        tabViews2.setNormal();
        tabViews3.setChecked();
        tabViews4.setNormal();
        if(isOpenGuanjia){
            tab_add_guanjia.setNormal();
        }
    }

    private void setNormIsOpenGuanjia() {
        tabViews1.setNormal();
        tabViews2.setNormal();
        tabViews3.setNormal();
        tabViews4.setNormal();
        if(isOpenGuanjia){
            tab_add_guanjia.setChecked();
        }
    }

    private void setNorm4() {
        tabViews1.setNormal();
        tabViews2.setNormal();
        tabViews3.setNormal();
        tabViews4.setChecked();
        if(isOpenGuanjia){
            tab_add_guanjia.setNormal();
        }
    }

    //首页才用的fragment
    private void setNormalFrag() {
        // Startup path for the first tab. It mirrors the first branch of onClick without changing
        // tab styles.
        fragmentTransaction = fragmentManager.beginTransaction();
        if (payForFragment == null) {
            payForFragment = new PayForFragment();
            fragmentTransaction.add(R.id.container1, payForFragment);
        }
        showFragment(payForFragment);
    }


    /**
     * 显示当前的fragment隐藏原来显示的fragment
     *
     * @param currentFragment
     */
    private void showFragment(Fragment currentFragment) {

        if (needHideFrag != null) {
            fragmentTransaction.hide(needHideFrag);
        }
        needHideFrag = currentFragment;
        fragmentTransaction.show(currentFragment);
        // commitAllowingStateLoss avoids an exception if this commit happens after the activity's
        // state has been saved, at the cost of losing the change if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }


    /**
     * 因为6.0了，所以应该在这里进行一些权限的检测
     */
    private void checkAndGetPermission() {
        // Runtime permissions apply only from API 23. Only the camera grant is checked; when it is
        // missing, camera and storage access are requested together.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{CAMERA, READE},
                        REQUEST_PERMISSION);
            }
        }

    }

    /**
     * 对于权限请求响应的回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSION:
                // Only the first result, which is the camera grant, is inspected. Nothing is done
                // either way.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //用户同意
                }
                break;
        }
    }


    /**
     * 极光推送设置别名
     * 
     * @param alias
     */
    private void setAlias(String alias) {
        // The second argument is the sequence number 1. The alias lets pushes be addressed to this
        // device.
        JPushInterface.setAlias(this, 1, alias);
        Log.i("JPushInterface", "----->"+alias);
    }


    private void getSkuNum(){
        // The stored code from SaveUserInfoTaken becomes the push alias.
        String code = SaveUserInfoTaken.instance().getCode(this);
        setAlias(code);
    }

    /**
     * 登录pos服务
     */
    private void  initPos(){
        // Each login exception is only printed, and startup continues without the POS service.
        try {
            DeviceService.login(this);
            Log.i("","");
        } catch (ServiceOccupiedException e) {
            e.printStackTrace();
        } catch (ReloginException e) {
            e.printStackTrace();
        } catch (UnsupportMultiProcess unsupportMultiProcess) {
            unsupportMultiProcess.printStackTrace();
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }



    private void autoConnectBluePrinter() {

    }

    @Override
    protected void onDestroy() {
        // Pairs with DeviceService.login in initPos.
        DeviceService.logout(); //销毁
        BluetoothSocket socket = App.getInstance().socket;
        // The socket lives in App. It is closed only when connected, and the field is cleared so the
        // next home screen connects again.
        if(socket!=null){
            if(socket.isConnected()){
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            App.getInstance().socket = null;
        }
        //取消正在运行的AsyncTask
        if(asyncTask!=null){
            if(!asyncTask.isCancelled()){
                // true lets the running task be interrupted rather than only flagged as cancelled.
                asyncTask.cancel(true);
            }
        }
        // Matches the register call in initEvenBus, so events stop reaching this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }



    /**
     * 尚未连接时自动连接蓝牙设备
     */
    private void autoConnetBlueTooth() {
        BluetoothSocket socket = App.getInstance().socket;
        // A connection is attempted only when App holds no socket yet.
        if(socket==null){
            asyncTask = BlueToothManeger.instance().autoNonnectBlue(this);
        }
    }

    /**
     * 从shareperfrance中获取一些状态
     */
    private void initShare() {
        //是否打开了智能外卖，如果是就显示外卖管家tab
        isOpenGuanjia = SaveUserInfoTaken.instance().getOpenGuanjia(this);
        // This sets visibility only. The same flag also decides whether the setNorm methods touch
        // this tab.
        if(isOpenGuanjia){
            tab_add_guanjia.setVisibility(View.VISIBLE);
        }else{
            tab_add_guanjia.setVisibility(View.GONE);
        }
    }

    /*
    *
    * 退出APP一些变量
    * */
    private long oneTime;
    private long twoTime;

    private void  exitApp(){
        // Sends the whole task to the background without finishing this activity.
        moveTaskToBack(false);
    }

    private void  exitAppReal(){
        // Ends the whole process immediately.
        System.exit(0);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            // oneTime starts at 0, so the first press always falls into the else branch: it
            // records the time and shows the toast. For example, a first press at t=10000 sets
            // oneTime to 10000. A press at 11500 (gap 1500) backgrounds the app and, through the
            // else branch, also resets oneTime and shows the toast again. A press at 14000 (gap
            // 4000) exits the process. A gap of exactly 2000 matches neither check and only
            // re-arms.
            twoTime=System.currentTimeMillis();

            if (twoTime-oneTime<2000){
                exitApp();
            }
             if(twoTime-oneTime >2000 && twoTime-oneTime<7000){
                exitAppReal();
            }else{
                oneTime=System.currentTimeMillis();
                SDToast.showToast("再按一次，退出");
            }
            // The back key is always consumed here, so the default back handling never runs.
            return  true;
        }
        // Keys other than back go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void initEvenBus() {
        EventBus.getDefault().register(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeMainActivity(CloseMainActModel closeMainActModel){
        finish();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void notifiOpenGuanjia(TuiSongSettingNullModel tuiSongSettingNullModel){
        //刷新是否开通外卖管家
        boolean open = tuiSongSettingNullModel.isOpen();
        isOpenGuanjia=open;
        if(open){
            tab_add_guanjia.setVisibility(View.VISIBLE);
        }else{
            tab_add_guanjia.setVisibility(View.GONE);
        }
    }


}
