// Stand-in for com.zhy:okhttputils (not served by any registry): an OkHttp interceptor logging each
// request and its response (the body too when showResponse) with android.util.Log.
package com.zhy.http.okhttp.log;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor {
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.i(tag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.i(tag, response.code() + " " + request.url());
        if (showResponse) {
            Log.i(tag, response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
