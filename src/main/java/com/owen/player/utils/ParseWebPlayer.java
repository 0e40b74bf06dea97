/*
 * Loads a web page in an embedded WebView and watches every resource it requests, to find a
 * playable video URL. The callbacks send each request through a few checks in turn: known script,
 * style and image files are answered locally, "url=" parameters are pulled out, the configured
 * match strings and exclude keywords are tested, and the remaining URLs go to sniffUrl for
 * extension and content-type checks. configure must run before loadPage, because the request hooks
 * read videoVo, pageUrl and parseCallback. Hits reach the ParseCallback through reportParsed, and
 * progress and results are posted on RxBus under the "vod_parse_event" and "res_parse_result"
 * tags.
 */
package com.owen.player.utils;

import com.hwangjr.rxbus.RxBus;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import rx.Observable;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.owen.player.PlayerManager;
import com.owen.player.info.VideoVo;
import com.owen.player.model.nangua.ParseEvent;
import com.owen.player.parse.ParseCallback;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析web页面播放
 */
public class ParseWebPlayer {

    private final WebView webView;
    /**
     * Confirms every JavaScript alert at once and returns true, so no dialog is shown and the
     * page's script carries on without waiting.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
            jsResult.confirm();
            return true;
        }
    };
    /**
     * Holds the match strings (getRecoUrl) read on every intercepted request; it is null until
     * configure runs.
     */
    private VideoVo videoVo;
    private ParseEvent parseEvent;
    /**
     * Comma-separated keywords. A request whose URL contains any of them is passed straight to the
     * default loader, without matching or sniffing.
     */
    private String excludeKeywords = "";
    private String pageUrl;
    /**
     * The last URL passed to sniffUrl, so that the same URL arriving twice in a row is checked
     * only once; configure resets it.
     */
    private String lastUrl = "";
    /**
     * Receives both kinds of result: onVideoUrl for a URL taken from a "url=" parameter, and
     * onUrlParsed for a sniffed media URL.
     */
    private ParseCallback parseCallback;
    private final CookieManager cookieManager;
    /**
     * Set once onVideoUrl has fired, so that only one extracted URL is delivered per configure
     * call. It is changed only while holding the lock on this object.
     */
    private boolean parsed = false;
    /**
     * When true, "url=" extraction is skipped and the API pages are injected after the page loads
     * (see loadPage).
     */
    private boolean autoCheck = false;
    /**
     * API page URLs joined by "###", which the injected script splits apart.
     */
    private String apiUrls = "";

    /**
     * Builds the WebView, turns on cookies, DOM storage, JavaScript and the app cache, and sets a
     * desktop browser user agent that configure may replace.
     */
    public ParseWebPlayer(Activity activity) {
        cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        webView = new WebView(activity);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        // 8388608 bytes is 8 × 1024 × 1024, an 8 MiB app cache.
        settings.setAppCacheMaxSize(8388608L);
        settings.setAppCachePath(PlayerManager.getAppContext().getCacheDir().getAbsolutePath());
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/89.0.4389.90 Safari/537.36");
    }

    /**
     * Reports the URL as parsed only when its content type, as returned by
     * NetUtils.getContentType, contains "video", "mpegurl" or "octet-stream", compared without
     * regard to case.
     */
    private void sniffMedia(String url, Map<String, String> headers) {
        String contentType = NetUtils.getContentType(url);
        if (contentType.toLowerCase().contains("video") || contentType.toLowerCase().contains("mpegurl") || contentType.toLowerCase().contains("octet-stream")
        ) {
            reportParsed(url, pageUrl, headers);
        }
    }

    /**
     * Uses the same content-type test as sniffMedia, but only returns the answer; reportParsed
     * uses it to decide whether to post a warning.
     */
    public static boolean isMediaUrl(String url) {
        String contentType = NetUtils.getContentType(url);
        if (contentType.toLowerCase().contains("video") || contentType.toLowerCase().contains("mpegurl") || contentType.toLowerCase().contains("octet-stream")
        ) {
            return true;
        }
        return false;
    }

    WebViewClient webViewClient = new WebViewClient() {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            // Lets the WebView follow a link only when the target starts with "http", neither the
            // current page nor the target ends in ".apk", and the target is not on one blocked
            // host. Returning true cancels the navigation.
            if (webResourceRequest.getUrl().toString().startsWith("http") && !webView.getUrl().endsWith(".apk") && !webResourceRequest.getUrl().toString().contains("dsmall.uipowne.top") && !webResourceRequest.getUrl().toString().endsWith(".apk")) {
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            } else {
                return true;
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
            // The step order matters: asset substitution comes first, then "url=" extraction, then
            // exclude keywords, then the match strings, and sniffing comes last.
            String url = request.getUrl().toString();
            if (parseEvent == null) {
                parseEvent = new ParseEvent(url);
            }
            parseEvent.setConsoleLog(url);
            // Each request URL is logged into the shared ParseEvent, but the event is only
            // broadcast on image requests, which limits how often the bus is posted to.
            if (url.endsWith("jpg") || url.endsWith(".gif") || url.endsWith(".png")) {
                RxBus.get().post("vod_parse_event", parseEvent);
            }
            // 屏蔽对无用的资源
            if (url.endsWith("DPlayer.min.css")
                    ||
                    url.endsWith("jquery.min.js") || url.endsWith("hls.min.js") ||
                    url.endsWith("jpg") ||
                    url.endsWith("png") ||
                    url.endsWith("gif") ||
                    url.endsWith("ico") || url.endsWith("webp")
            ) {
                return getAssetResponse(url);
            }

            if (!autoCheck && !parsed) {
                Pattern pattern = Pattern.compile("(?=https{0,1}://)(?=.*.html)(?=.*url=https{0,1}://)^.*$");
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    String real_url = url.substring(url.indexOf("url=") + 4);
                    // The check is repeated inside the lock because requests can be intercepted on
                    // more than one thread at a time; without it, onVideoUrl could fire twice.
                    synchronized (ParseWebPlayer.this) {
                        if (!parsed) {
                            if (parseCallback != null) {
                                parseCallback.onVideoUrl(real_url);
                                parsed = true;
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(excludeKeywords)) {
                if (containsAny(url, excludeKeywords)) {
                    return super.shouldInterceptRequest(webView, request);
                }
            }

            if (!TextUtils.isEmpty(videoVo.getRecoUrl())) {
                // With a comma list, every piece must appear in the URL. If that test fails, the
                // whole string is still tried as one substring just below.
                if (videoVo.getRecoUrl().contains(",")) {
                    if (containsAll(request.getUrl().toString(), videoVo.getRecoUrl())) {
                        reportParsed(request.getUrl().toString(), pageUrl, request.getRequestHeaders());
                        // Returning null lets the WebView load the matched request normally after
                        // it has been reported.
                        return null;
                    }
                }
                if (request.getUrl().toString().contains(videoVo.getRecoUrl())) {
                    reportParsed(request.getUrl().toString(), pageUrl, request.getRequestHeaders());
                    return null;
                }
            }

            if (url.length() > 0) {
                sniffUrl(request.getUrl().toString(), request.getRequestHeaders());
            } else {
                return null;
            }

            return null;
        }

        @Override
        @SuppressLint("CheckResult")
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            // Takes everything after the first "url=" and checks its content type on an io thread,
            // so the request does not block the thread running this callback.
            if (url.contains("url=")) {
                String real_url = url.substring(url.indexOf("url=") + 4);
                if (real_url.startsWith("http")) {
                    io.reactivex.Observable.just(real_url).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String s) {
                            try {
                                String contentType = NetUtils.getContentType(real_url);
                                if (contentType.toLowerCase().contains("video") || contentType.toLowerCase().contains("mpegurl") || contentType.toLowerCase().contains("octet-stream")
                                ) {
                                    reportParsed(real_url, pageUrl, null);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Reuses the event from onPageStarted when there is one, so the "search ending"
            // message is added to the same event object.
            if (parseEvent == null) {
                parseEvent = new ParseEvent("搜索即将结束，如没有播放，请重试或更换其他线路");
            } else {
                parseEvent.setConsoleLog("搜索即将结束，如没有播放，请重试或更换其他线路");
            }
            RxBus.get().post("vod_parse_event", parseEvent);
            if (autoCheck) {
                // Posted to the main looper because loadUrl must be called on the UI thread.
                new Handler(Looper.getMainLooper()).post(() -> {
                    injectCheckScript();
                });

            }
        }

        // Writes one iframe per "###"-separated API url into the page
        private void injectCheckScript() {
            String text;
            // Escapes backslashes, quotes and line breaks so that apiUrls can sit inside the
            // double-quoted JavaScript string literal below.
            String escapedApiUrls = String.valueOf(apiUrls).replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "\\r");
            text = "javascript:function checkUrl() {\nvar test = \"" + escapedApiUrls + "\";\nvar " +
                    "apiArray = test.split(\"###\");\nif(apiArray.length>0){\nvar iframeHtml = " +
                    "\"\";\nfor (var i = 0; i < apiArray.length; i++) {\nvar URL = apiArray[i]" +
                    ".replace(/&/g, '&amp;').replace(/\"/g, '&quot;')" +
                    ".replace(/</g, '&lt;').replace(/>/g, '&gt;');\n" +
                    "iframeHtml = iframeHtml +\n\"<iframe sandbox='allow-scripts allow-same-origin" +
                    " allow-forms' frameborder='0' allowfullscreen='true' webkitallowfullscreen" +
                    "='true' mozallowfullscreen='true' src=\\\"\" +\nURL + \"\\\"></iframe>\";\n\n}\n" +
                    "document.write(iframeHtml);}}";
            String text1 = apiUrls;
            // The first load only defines checkUrl; the second load calls it, so the two calls
            // must stay in this order.
            webView.loadUrl(text);
            webView.loadUrl("javascript:checkUrl()");
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            // A fresh event for each page load, so log lines from the previous page are not
            // carried over.
            parseEvent = new ParseEvent("正在请求数据，请稍后");
            RxBus.get().post("vod_parse_event", parseEvent);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (parseEvent == null) {
                parseEvent = new ParseEvent(url);
            }

            parseEvent.setConsoleLog(url);

            if (url.endsWith("jpg") || url.endsWith(".gif") || url.endsWith(".png")) {
                RxBus.get().post("vod_parse_event", parseEvent);
            }

            // 屏蔽对无用的资源
            if (url.endsWith("DPlayer.min.css")
                    ||
                    url.endsWith("jquery.min.js") || url.endsWith("hls.min.js") ||
                    url.endsWith("jpg") ||
                    url.endsWith("png") ||
                    url.endsWith("gif") ||
                    url.endsWith("ico") || url.endsWith("webp")
            ) {
                return getAssetResponse(url);
            }

            if (!autoCheck && !parsed) {
                Pattern pattern = Pattern.compile("(?=https{0,1}://)(?=.*.html)(?=.*url=https{0,1}://)^.*$");
                Matcher matcher = pattern.matcher(url);
                if (matcher.find()) {
                    String real_url = url.substring(url.indexOf("url=") + 4);
                    synchronized (ParseWebPlayer.this) {
                        if (!parsed) {
                            if (parseCallback != null) {
                                parseCallback.onVideoUrl(real_url);
                                parsed = true;
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(excludeKeywords)) {
                if (containsAny(url, excludeKeywords)) {
                    return super.shouldInterceptRequest(view, url);
                }
            }

            if (!TextUtils.isEmpty(videoVo.getRecoUrl())) {
                if (videoVo.getRecoUrl().contains(",")) {
                    if (containsAll(url, videoVo.getRecoUrl())) {
                        reportParsed(url, pageUrl, null);
                        return super.shouldInterceptRequest(view, url);
                    }
                }
                if (url.contains(videoVo.getRecoUrl())) {
                    reportParsed(url, pageUrl, null);
                    return super.shouldInterceptRequest(view, url);
                }
            }

            if (url.length() > 0) {
                sniffUrl(url, null);
            } else {
                return super.shouldInterceptRequest(view, url);
            }
            WebResourceResponse response = super.shouldInterceptRequest(view, url);
            if (response != null) {
                // content_type is built here but not read anywhere in this method.
                String content_type = response.getResponseHeaders().get("Content-Type") + "==" + response.getMimeType();
            }
            return response;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancels the load on any SSL error instead of going ahead.
            handler.cancel();
        }
    };

    /**
     * Empty pieces are ignored. Example: with substrings "m3u8,token", the URL "x.m3u8?token=1"
     * gives true, and "x.m3u8" gives false. With substrings "," every piece is empty, so the
     * result is true.
     */
    private boolean containsAll(String originalString, String substrings) {
        boolean contains = true;
        for (String substring : substrings.split(",")) {
            if (!TextUtils.isEmpty(substring) && !originalString.contains(substring)) {
                contains = false;
            }
        }
        return contains;
    }

    /**
     * Stops at the first non-empty piece found in the URL. An empty keyword list always gives
     * false.
     */
    private static boolean containsAny(String originalString, String substrings) {
        if (TextUtils.isEmpty(substrings)) {
            return false;
        }
        boolean contains = false;
        for (String substring : substrings.split(",")) {
            if (!TextUtils.isEmpty(substring) && originalString.contains(substring)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Reports the URL when NetUtils.isM3u8Playlist accepts it; an IOException from that check is
     * printed and nothing is reported. The argument s is not read.
     */
    private void parseFetchedResponse(String url, Map<String, String> header, String s) {
        try {
            if (NetUtils.isM3u8Playlist(url)) {
                reportParsed(url, pageUrl, header);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopAndClear() {
        if (webView != null) {
            webView.stopLoading();
            webView.clearHistory();
        }
    }

    /**
     * The "may not play" warning is posted whenever the content-type test fails, but the success
     * messages and the parse result are posted only when a callback is set.
     */
    private void reportParsed(String url, String pageUrl, Map<String, String> header) {
        String value = "===" + url;
        if (!isMediaUrl(url)) {
            RxBus.get().post("vod_parse_event", new ParseEvent("当前地址可能无法播放"));
        }
        if (parseCallback != null) {
            parseCallback.onUrlParsed(url, pageUrl, header);
            RxBus.get().post("res_parse_result", new ParseResult(url, pageUrl, header));
            RxBus.get().post("vod_parse_event", new ParseEvent("解析成功"));
        }
    }

    /**
     * Serves bundled copies of DPlayer CSS, jQuery and hls.js from the "play/" asset folder. Every
     * other URL, and any asset that fails to open, gets an empty text/plain response, which is how
     * images and icons are blocked.
     */
    public WebResourceResponse getAssetResponse(String url) {
        if (url.endsWith("DPlayer.min.js")) {
            try {
                AssetManager assets = PlayerManager.getAppContext().getResources().getAssets();
                InputStream inputStream = assets.open("play/DPlayer.min.css");
                return new WebResourceResponse("text/css", "utf-8", inputStream);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (url.endsWith("DPlayer.min.css")) {
            try {
                AssetManager assets = PlayerManager.getAppContext().getResources().getAssets();
                InputStream inputStream = assets.open("play/DPlayer.min.css");
                return new WebResourceResponse("text/css", "utf-8", inputStream);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (url.endsWith("jquery.min.js")) {
            try {
                AssetManager assets = PlayerManager.getAppContext().getResources().getAssets();
                InputStream inputStream = assets.open("play/jquery.min.js");
                return new WebResourceResponse("application/javascript", "utf-8", inputStream);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (url.endsWith("hls.min.js")) {
            try {
                AssetManager assets = PlayerManager.getAppContext().getResources().getAssets();
                InputStream inputStream = assets.open("play/hls.min.js");
                return new WebResourceResponse("application/javascript", "utf-8", inputStream);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }

    /**
     * 嗅探网络请求
     *
     * @param url
     * @param header
     */
    public void sniffUrl(String url, Map<String, String> header) {
        // Without a callback there is nobody to report to, so sniffing is skipped entirely.
        if (parseCallback == null) {
            return;
        }

        // URLs ending in .m3u8 are checked as playlists on an io thread. This runs before and
        // apart from the duplicate check below, so such a URL may also be reported by the
        // extension checks.
        if (url.endsWith(".m3u8") && !url.contains("url=")) {
            Map<String, String> finalHeader = header;
            Observable.just(url)
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(s -> {
                        parseFetchedResponse(url, finalHeader, s);
                    });
        }
        // URLs shorter than 5 characters and repeats of the previous URL are ignored.
        if (url.length() >= 5 && !url.equals(lastUrl)) {
            lastUrl = url;
            try {
                String extension = NetUtils.getFileExtension(url);
                if (!TextUtils.isEmpty(extension)) {
                    // A known video extension is reported straight away. A static resource
                    // extension stops here, and anything else falls through to the content-type
                    // check in sniffMedia.
                    if (NetUtils.isVideoExtension(extension)) {
                        reportParsed(url, pageUrl, header);
                        return;
                    }
                    if (NetUtils.isStaticResource(extension)) {
                        return;
                    }
                }
                sniffMedia(url, header);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets the duplicate and once-only state for a new parse. excludeKeywords keeps its earlier
     * value when vodInfo gives none, and the user agent is changed only when vodInfo supplies one.
     */
    public void configure(ParseCallback parseCallback, VideoVo vodInfo, String pageUrl) {
        videoVo = vodInfo;
        this.pageUrl = pageUrl;
        lastUrl = "";
        parsed = false;
        this.parseCallback = parseCallback;
        if (!TextUtils.isEmpty(vodInfo.getExclude())) {
            excludeKeywords = vodInfo.getExclude();
        }

        if (webView != null && !TextUtils.isEmpty(vodInfo.getUa())) {
            webView.getSettings().setUserAgentString(vodInfo.getUa());
        }
    }

    public void stop() {
        if (webView != null) {
            // WebView calls are posted to the main thread, so stop can be called from any thread.
            new Handler(Looper.getMainLooper()).post(() -> stopAndClear());
        }
    }

    /**
     * Stores apiUrls and autoCheck before the load starts, because the page callbacks read them
     * during the load.
     */
    public void loadPage(String pageUrl, String apiUrls, String pageUrlBase, boolean autoCheck) {
        this.apiUrls = apiUrls;
        this.autoCheck = autoCheck;
        if (webView != null) {
            String ref = pageUrlBase;
            // For a few listed parser hosts, and only when autoCheck is on, the Referer sent is a
            // fixed origin instead of pageUrlBase.
            if (autoCheck && (pageUrl.contains("jx.sigujx.com") || pageUrl.contains("jx.126c.cn") || pageUrl.contains("api.sigujx.com"))) {
                ref = "https://api.sigujx.com";
            }
            // The page is loaded with a Referer header only when there is a non-empty value to
            // send.
            if (!TextUtils.isEmpty(ref)) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", ref);
                webView.loadUrl(pageUrl, extraHeaders);
            } else {
                webView.loadUrl(pageUrl);
            }

            webView.setDownloadListener((url, userAgent, contentDesciption, mimetype, contentLength) -> {
                String saveFile = url + " content" + contentDesciption;
            });
        }
    }
}
