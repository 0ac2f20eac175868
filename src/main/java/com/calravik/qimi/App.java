/*
 * Sets up process-wide services and shared state for the app. attachBaseContext runs before
 * onCreate, so the SophixManager patch loader is configured first from the installed versionName.
 * Its load callback can raise isNeedRestart, which the home screen reads later. onCreate then
 * stores the singleton, starts the speech utility, installs the global OkHttp client used by
 * OkHttpUtils, and starts JPush. Activities can be tracked on an internal stack and finished in
 * bulk through removeToTop and removeAll.
 */
package com.calravik.qimi;

import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.calravik.qimi.api.HSApi;
import com.calravik.qimi.tool.CrashHandler;
import com.calravik.qimi.tool.SDToast;
import com.iflytek.cloud.SpeechUtility;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.util.Stack;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class App extends Application {
    /**
     * Set to true by the patch-load callback when it reports code 12. MainActivity.restartApp
     * reads it to offer a restart.
     */
    public static Boolean isNeedRestart=false;
    /**
     * Assigned at the start of onCreate, so getInstance and getApplication return null before that
     * point.
     */
    private static App app;
    /**
     * Shared across screens: MainActivity starts an automatic connection when this is null, and
     * closes and clears it when it is destroyed.
     */
    public BluetoothSocket socket = null;
    /**
     * Activities are kept in push order, so index 0 is the oldest tracked one.
     */
    private final Stack<AppCompatActivity> activitys = new Stack<>();
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls below, so any code they run can already reach
        // App.getInstance().
        app = this;
        initKedaxunfei();
        settingOkhttp();
        initJPush();
    }



    //初始化运行时的错误的捕获类
    private void initCrashHandler() {
        CrashHandler crashHandler=CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }


    public static  synchronized  App getInstance() {
        return app;
    }


    /**
     * 初始化科大讯飞语音识别
     */
    private void initKedaxunfei() {
        SpeechUtility.createUtility(App.this,"appid="+ HSApi.KEDAXUNFEI_APPID);

    }

    public void pushTask(AppCompatActivity task) {
        activitys.push(task);
    }
    public static  App getApplication() {
        return app;
    }
    /**
     * Removes by object equality. A null argument is ignored.
     */
    public void removeTask(AppCompatActivity task) {
        if (task != null) {
            activitys.remove(task);
        }
    }

    /**
     * Removes by position, and only when the index is below the current size.
     */
    public void removeTask(int taskIndex) {
        if (activitys.size() > taskIndex) {
            activitys.remove(taskIndex);
        }
    }

    /**
     * Walks from the newest entry down to index 1 and finishes each one, leaving the bottom
     * activity alive. With three entries, i is 2 and then 1. The entries stay on the stack.
     */
    public void removeToTop() {
        int end = activitys.size();
        int start = 1;
        for (int i = end - 1; i >= start; i--) {
            if (!activitys.get(i).isFinishing()) {
                activitys.get(i).finish();
            }
        }
    }

    /**
     * Finishes every tracked activity that is not already finishing, without removing any of them
     * from the stack.
     */
    public void removeAll() {
        for (AppCompatActivity task : activitys) {
            if (!task.isFinishing()) {
                task.finish();
            }
        }
    }



    /**
     * 阿里热更新SDK
     * @param base
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs before onCreate, so the patch loader is set up before any other
        // initialisation.
        initAliSophix();
    }

    //初始化阿里热更新sdk
    private void initAliSophix(){
        // Stays in use if the package lookup throws, so patching still starts with "0.0.0". The
        // toast branch is taken only when versionName itself is null or empty.
        String appVersion="0.0.0";

        // 获取当前版本信息
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            appVersion = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(appVersion)) {
            SDToast.showToast("获取版本号失败");
        } else {
            SophixManager.getInstance().setContext(this)
                    .setAppVersion(appVersion)
                    .setAesKey(null)
                    .setEnableDebug((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) //仅调试版开启调试模式
                    .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                        @Override
                        public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                            // Only codes 1 (patch loaded) and 12 (restart needed) get their own
                            // handling. Every other code is only logged.
                            Log.i("SophixManager","----触发热更新>"+code + info);
                            // 补丁加载回调通知
                            if (code == 1) {
                                Log.i("SophixManager","---->补丁包下载成功");
                                // 表明补丁加载成功
                            } else if (code == 12) {
                                Log.i("SophixManager","---->需要重新启动才能生效");
                                // 表明新补丁生效需要重启
                                App.isNeedRestart=true;

                            }
                            Log.i("","");
                        }
                    }).initialize();
        }


    }

    /**
     * 网络请求配置
     */
    private void settingOkhttp() {

        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        // Both the connect and read timeouts are 10000 ms. Cookies go through a
        // PersistentCookieStore, so they are kept across app restarts. initClient makes this the
        // client that OkHttpUtils uses for every request.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("hongxiaosou", false))
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                 .cookieJar(cookieJar)
                .build();
        OkHttpUtils.initClient(okHttpClient);

    }




    private void initJPush() {
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        // 初始化极光推送
        JPushInterface.init(this);
    }

}
