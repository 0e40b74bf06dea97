// Stand-in for RxHttpUtils's SPCookieStore (com.allen.library.cookie.store): an OkHttp cookie
// jar that keeps each host's cookies in SharedPreferences, so they outlive the process.
package com.allen.library.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SPCookieStore implements CookieJar {

    private final SharedPreferences preferences;

    public SPCookieStore(Context context) {
        preferences = context.getSharedPreferences("rxhttputils_cookies", Context.MODE_PRIVATE);
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Set<String> kept = new HashSet<>();
        for (Cookie old : load(url.host())) {
            boolean replaced = false;
            for (Cookie cookie : cookies) {
                replaced |= cookie.name().equals(old.name());
            }
            if (!replaced) {
                kept.add(old.toString());
            }
        }
        for (Cookie cookie : cookies) {
            kept.add(cookie.toString());
        }
        preferences.edit().putStringSet(url.host(), kept).apply();
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : load(url.host())) {
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    private List<Cookie> load(String host) {
        List<Cookie> cookies = new ArrayList<>();
        HttpUrl url = new HttpUrl.Builder().scheme("https").host(host).build();
        for (String text : preferences.getStringSet(host, new HashSet<>())) {
            Cookie cookie = Cookie.parse(url, text);
            if (cookie != null) {
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
