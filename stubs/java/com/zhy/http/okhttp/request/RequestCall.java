// Stand-in for com.zhy:okhttputils (not served by any registry): sends a built request
// asynchronously on the OkHttp client. onBefore runs on the main thread before sending; the body is
// read on OkHttp's thread; onError (also for a non-2xx answer) or onResponse, then onAfter, are posted
// to the Android main thread.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    /**
     * Every callback here gets id 0, and neither this stub nor its builders offer a way to set
     * another; the library passes the id set on the request builder.
     */
    private static final int ID = 0;
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Runnable send = new Runnable() {
            @Override
            public void run() {
                callback.onBefore(request, ID);
                OkHttpUtils.getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        postError(main, callback, call, e);
                    }

                    @Override
                    public void onResponse(final Call call, Response response) {
                        try {
                            if (!response.isSuccessful()) {
                                postError(main, callback, call,
                                        new IOException("HTTP " + response.code() + " " + request.url()));
                                return;
                            }
                            final T result = callback.parseNetworkResponse(response, ID);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onResponse(result, ID);
                                    callback.onAfter(ID);
                                }
                            });
                        } catch (Exception e) {
                            postError(main, callback, call, e);
                        } finally {
                            response.close();
                        }
                    }
                });
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            send.run();
        } else {
            main.post(send);
        }
    }

    private static void postError(Handler main, final Callback<?> callback, final Call call,
                                  final Exception e) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
                callback.onAfter(ID);
            }
        });
    }
}
