/*
 * Installs itself as the process-wide handler for uncaught exceptions, shows a toast and a log
 * line with the message, then passes the exception on to whichever handler was installed before.
 */
package com.calravik.qimi.tool;

import android.content.Context;
import android.util.Log;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Context mContext;

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private static CrashHandler mCrashHandler = new CrashHandler();


    public static CrashHandler getInstance() {


        return mCrashHandler;
    }


    public void init(Context context) {

        mContext = context;

        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);

    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {

        SDToast.showToast("异常"+e.getMessage());
        Log.i("CrashHandler", "---------》》》》》》》》》》异常总处理"+e.getMessage());
        // init must run first, since it captures the previous handler used here.
        mDefaultHandler.uncaughtException(t, e);

    }
}
