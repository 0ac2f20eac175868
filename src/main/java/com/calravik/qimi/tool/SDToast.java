package com.calravik.qimi.tool;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.calravik.qimi.App;

/**
 * Toast on the application context. Callable from any thread: off the main thread the toast is
 * posted to the main looper.
 */
public class SDToast {

    public static void showToast(final String text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
