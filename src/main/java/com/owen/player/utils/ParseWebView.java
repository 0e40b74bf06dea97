/*
 * Loads a parse page in a hidden WebView and watches its resource requests to find a playable
 * media URL. startParse configures the view and starts the load, and ParseClient then sees each
 * request off the main thread. A URL that matches the source's recognition rule, or looks like
 * video by extension or content type, goes to returnUrl. returnUrl reports only the first hit, to
 * the callback and to two RxBus topics, then schedules the view's destruction on the main thread;
 * a finished page load schedules it too. startParse must run first, since interception reads the
 * source and callback it stores.
 */
package com.owen.player.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.kk.taurus.playerbase.config.AppContextAttach;
import com.owen.player.PlayerManager;
import com.owen.player.parse.ParseCallback;
import com.owen.player.info.VideoVo;
import com.owen.player.model.nangua.ParseEvent;

import com.hwangjr.rxbus.RxBus;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class ParseWebView extends WebView {

    /**
     * Set once a request URL carries an embedded http(s) address in a url= parameter; the check
     * runs only while it is false.
     */
    private boolean findOrigin;

    /**
     * 排除的URL规则
     */
    private String excludeRule = "";
    private CookieManager cookieManager;
    /**
     * Tag given to startParse and handed back with every reported URL.
     */
    private String jxTag;
    /**
     * Extra headers for the initial load; only a Referer is ever put, and the map is dropped in
     * clearWebView.
     */
    private Map<String, String> mHeader;
    private ParseCallback listener;
    /**
     * Line number shown in the parse-start progress message.
     */
    private int index;
    /**
     * Source descriptor supplying the recognition rule, the exclude rule and the user agent.
     */
    private VideoVo vivo;
    private ParseEvent parseEvent;

    private String realUrl;
    /**
     * Last URL passed to newLink, so an immediate repeat is skipped.
     */
    private String mlink;
    private String kanlink = "";
    int countNum = 0;
    /**
     * One-shot flag read and set under returnUrl's lock, so the callback fires at most once per
     * view.
     */
    private boolean jxSuccess = false;

    public ParseWebView(Context context) {
        this(context, null);
    }

    public ParseWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ParseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Cookies are accepted globally, and on Lollipop and later third-party cookies too, so
        // embedded players keep their sessions; older releases need CookieSyncManager created
        // first.
        cookieManager = CookieManager.getInstance();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            CookieSyncManager.createInstance(PlayerManager.getAppContext());
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(this, true);
        }

    }

    /**
     * 释放WebView资源
     **/
    private void clearWebView() {
        try {
            mHeader = null;
            // Loading stops before destroy so no new interception starts; a destroyed view cannot
            // be reused, so each parse needs a new instance.
            this.stopLoading();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.cancelPendingInputEvents();
            }
            this.clearCache(true);
            this.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean chekcUrlFilter(String url, String reg) {
        String[] regs = reg.split(",");
        boolean res = true;
        for (String r : regs) {
            if (TextUtils.isEmpty(r)) continue;
            if (!url.contains(r)) {
                res = false;
            }
        }
        return res;
    }

    private static boolean excludeUrl(String url, String rule) {
        // Unlike chekcUrlFilter, one matching part is enough; an empty rule excludes nothing.
        if (TextUtils.isEmpty(rule)) return false;
        String[] regs = rule.split(",");
        for (String r : regs) {
            if (TextUtils.isEmpty(r)) continue;
            if (url.contains(r)) {
                return true;
            }
        }
        return false;
    }

    private WebResourceResponse getWebResourceResponse() {
        try {
            // Stub body returned in place of a matched request so WebView does not fetch the real
            // resource; on exception null is returned, and WebView then loads the request
            // normally.
            InputStream inputStream = NetUtils.toInputStream("this is a text");
            return new WebResourceResponse("text/html", "UTF-8", inputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Synchronized because both interception overloads run off the main thread and can race; later
     * hits are silent, but every call still requests release.
     */
    private synchronized void returnUrl(String url, String jxTag, Map<String, String> header) {
        if (!jxSuccess) {
            jxSuccess = true;
            listener.onUrlParsed(url, jxTag, header);
            RxBus.get().post("vod_parse_event", new ParseEvent("解析成功"));
            ParseResult event1 = new ParseResult(url, jxTag, header);
            RxBus.get().post("res_parse_result", event1);
        }
        releaseWebView();
    }


    public void newLink(String url, Map<String, String> header) {
        // URLs shorter than five characters and a repeat of the previous URL are ignored; mlink is
        // updated even when no listener is set.
        if (url.length() < 5) return;
        if (url.equals(mlink)) return;
        mlink = url;
        if (listener != null) {
            try {
                String extension = NetUtils.getFileExtension(url);
                if (!TextUtils.isEmpty(extension)) {
                    // Known video extensions are reported at once and known static ones dropped.
                    // Anything else, or a URL without an extension, is probed through
                    // NetUtils.getContentInfo, whose second element is the content type. A type
                    // containing "video", "mpegurl" or "octet-stream" counts as media, and a probe
                    // exception drops the URL.
                    if (NetUtils.isVideoExtension(extension)) {
                        returnUrl(url, this.jxTag, header);
                    } else if (NetUtils.isStaticResource(extension)) {
                        return;
                    } else {
                        // 获取type信息
                        Object[] contentInfo = NetUtils.getContentInfo(url);
                        String type = contentInfo[1].toString();
                        if (type.toLowerCase().contains("video")
                                || type.toLowerCase().contains("mpegurl")
                                || type.toLowerCase().contains("octet-stream")
                        ) {
                            returnUrl(url, this.jxTag, header);
                        } else {
                            return;
                        }
                    }
                } else {
                    // 获取type信息
                    Object[] contentInfo = NetUtils.getContentInfo(url);
                    String type = contentInfo[1].toString();
                    if (type.toLowerCase().contains("video")
                            || type.toLowerCase().contains("mpegurl")
                            || type.toLowerCase().contains("octet-stream")
                    ) {
                        returnUrl(url, this.jxTag, header);
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void putJs() {
    }

    /**
     * 释放WebView
     **/
    public void releaseWebView() {
        // WebView 只能在主线程释放
        Handler handler = new Handler(Looper.getMainLooper());
        // Release is asynchronous, so returnUrl returns before the view is destroyed.
        handler.post(() -> clearWebView());
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void startParse(String tag, String url, VideoVo vo, boolean findOrigin, int index, ParseCallback callback) {
        // Per-parse state and the callback are stored before loading, because the interception
        // callbacks read them.
        countNum = 0;
        this.listener = callback;
        this.index = index;
        this.findOrigin = findOrigin;
        this.vivo = vo;
        this.kanlink = vo.getPlayUrl();
        // A non-empty exclude value becomes the comma-separated rule used by excludeUrl.
        if (!TextUtils.isEmpty(vo.getExclude())) {
            this.kanlink = vo.getExclude();
        }
        if (!TextUtils.isEmpty(vo.getExclude())) {
            this.excludeRule = vo.getExclude();
        }
        mHeader = new HashMap<>();
        String referer = "";
        parseEvent = new ParseEvent("");
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setSupportMultipleWindows(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheMaxSize(8388608L);
        settings.setAppCachePath(AppContextAttach.getApplicationContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(false);
        settings.setAppCacheEnabled(true);
        // A source without a user agent gets a fixed mobile browser string written back into the
        // VideoVo, so the caller's object changes.
        if (TextUtils.isEmpty(vo.getUa())) {
            vo.setUa("Mozilla/5.0 (Linux; Android 10; VOG-AL00; HMSCore 5.2.0.303; GMSCore 20.15.16) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.106 HuaweiBrowser/11.0.7.305 Mobile Safari/537.36");
        }
        settings.setUserAgentString(vo.getUa());

        settings.setBlockNetworkImage(false);//是否阻塞加载网络图片

        settings.setJavaScriptCanOpenWindowsAutomatically(false);// this is default
        // Images are not loaded automatically, which cuts the requests the interceptors must
        // inspect.
        settings.setLoadsImagesAutomatically(false);//不自动加载图片

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        setWebViewClient(new ParseClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts are confirmed silently so a page dialog cannot stall the load.
                result.confirm();
                return true;
            }
        });
        // Requests to these parse hosts carry a fixed Referer header; any other URL loads without
        // extra headers.
        if (url.contains("jx.sigujx.com") || url.contains("jx.126c.cn") || url.contains("api.sigujx.com")) {
            referer = "https://api.sigujx.com";
        }
        this.jxTag = tag;
        if (!TextUtils.isEmpty(referer)) {
            mHeader.put("Referer", referer);
            this.loadUrl(url, mHeader);
        } else {
            this.loadUrl(url);
        }
        // Downloads started by the page are ignored and nothing is saved.
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
            }
        });
    }

    public class ParseClient extends WebViewClient {

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // A page that finishes without any media request ends the parse here with no callback.
            releaseWebView();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Posts progress text naming the line index to the "vod_parse_event" topic.
            RxBus.get().post("vod_parse_event", new ParseEvent(MessageFormat.format("线路{0}开始解析", index)));
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled on any certificate error.
            handler.cancel();
        }

        // API 21 及以上的请求拦截
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Each requested URL is recorded as the console log of the current ParseEvent.
            if (parseEvent == null) {
                parseEvent = new ParseEvent(url);
            } else {
                parseEvent.setConsoleLog(url);
            }
            if (!findOrigin
                    && Pattern.compile("(?=https{0,1}://)(?=.*.html)(?=.*url=https{0,1}://)^.*$").matcher(url).find()) {
                url.substring(url.indexOf("url=") + 4);
                if (!findOrigin) {
                    findOrigin = true;
                }
            }
            // Excluded URLs skip all recognition and load normally.
            if (!TextUtils.isEmpty(excludeRule) && excludeUrl(url, excludeRule)) {
                return super.shouldInterceptRequest(view, request);
            }
            if (!TextUtils.isEmpty(vivo.getRecoUrl())) {
                // A comma rule needs all its parts present, and the hit's real response is
                // replaced by the stub. A single-string rule hit is reported on plain containment,
                // and the request still loads.
                if (vivo.getRecoUrl().contains(",") && chekcUrlFilter(url, vivo.getRecoUrl())) {
                    returnUrl(url, jxTag, null);
                    return getWebResourceResponse();
                } else if (url.contains(vivo.getRecoUrl())) {
                    returnUrl(url, jxTag, null);
                    return super.shouldInterceptRequest(view, request);
                }
            }
            if (url.length() <= 0) return super.shouldInterceptRequest(view, request);
            // Other URLs go through the extension and content-type checks, with the request
            // headers passed on to the result.
            newLink(request.getUrl().toString(), request.getRequestHeaders());
            return super.shouldInterceptRequest(view, request);
        }

        /**
         * Older-API overload with the same flow but without request headers. A recognition hit
         * never replaces the response, and URLs ending in "js" are posted as progress events.
         */
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (parseEvent == null) {
                parseEvent = new ParseEvent(url);
            } else {
                parseEvent.setConsoleLog(url);
            }
            if (url.endsWith("js")) {
                RxBus.get().post("vod_parse_event", new ParseEvent(url));
            }
            if (!TextUtils.isEmpty(excludeRule) && excludeUrl(url, excludeRule)) {
                return super.shouldInterceptRequest(view, url);
            }
            // && binds tighter than ||, so a hit is either an all-parts match of a comma rule or
            // plain containment of the whole rule.
            if (!TextUtils.isEmpty(vivo.getRecoUrl()) && vivo.getRecoUrl().contains(",") && chekcUrlFilter(url, vivo.getRecoUrl())
                    || (!TextUtils.isEmpty(vivo.getRecoUrl()) && url.contains(vivo.getRecoUrl()))) {
                returnUrl(url, jxTag, null);
            } else {
                if (url.length() <= 0) return super.shouldInterceptRequest(view, url);
                newLink(url, null);
            }
            return super.shouldInterceptRequest(view, url);
        }

    }

}
