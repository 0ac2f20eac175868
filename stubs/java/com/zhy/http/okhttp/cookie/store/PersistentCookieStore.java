// Stand-in for com.zhy:okhttputils (not served by any registry): a cookie store kept in
// SharedPreferences, so cookies persist on the device. Each cookie is saved as its domain and its
// Set-Cookie text; an expired cookie received replaces and so removes the kept one.
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {
    private static final String KEY = "cookies";
    private final SharedPreferences prefs;
    private final List<Cookie> cookies = new ArrayList<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("okhttp_cookies", Context.MODE_PRIVATE);
        for (String line : prefs.getString(KEY, "").split("\n")) {
            int tab = line.indexOf('\t');
            if (tab > 0) {
                HttpUrl url = HttpUrl.parse("http://" + line.substring(0, tab) + "/");
                Cookie cookie = url == null ? null : Cookie.parse(url, line.substring(tab + 1));
                if (cookie != null) {
                    cookies.add(cookie);
                }
            }
        }
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> received) {
        for (Cookie cookie : received) {
            for (Iterator<Cookie> it = cookies.iterator(); it.hasNext(); ) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                cookies.add(cookie);
            }
        }
        StringBuilder saved = new StringBuilder();
        for (Cookie cookie : cookies) {
            saved.append(cookie.domain()).append('\t').append(cookie).append('\n');
        }
        prefs.edit().putString(KEY, saved.toString()).apply();
    }

    /**
     * Picks cookies whose domain, path and secure flag match the request URL, whereas the
     * library's store returns the cookies it saved under the request's host.
     */
    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return new ArrayList<>(cookies);
    }
}
