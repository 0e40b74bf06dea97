/*
 * Loads a page in an AgentWeb WebView, hosted in a FrameLayout created by the constructor, and
 * watches the resource requests the page makes to find a playable media URL. configure() sets the
 * rules for one session: recognition keywords, exclusions, user agent and callback. loadPage()
 * then starts the page, and the WebViewClient checks each intercepted URL against a redirect
 * pattern, the recognition rule, and the file extension or content type. Matches go to the
 * ParseCallback and are also posted on RxBus, alongside status ParseEvents for the UI. In jx mode
 * a finished page is rewritten into iframes for each API URL so their requests are sniffed too.
 */
package com.owen.player.utils;

import com.hwangjr.rxbus.RxBus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.just.agentweb.WebChromeClient;
import com.owen.player.PlayerManager;
import com.owen.player.info.VideoVo;
import com.owen.player.model.nangua.ParseEvent;
import com.owen.player.parse.ParseCallback;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WebVideoParser {

    /**
     * Comma-separated keywords; a request URL containing any non-empty one is skipped by the
     * sniffer. Set from VideoVo.getExclude() in configure().
     */
    private String excludeRules = "";
    /**
     * Last URL handed to the extension/content-type checks in sniffMediaUrl, so back-to-back
     * repeats of the same URL are not probed twice.
     */
    private String lastUrl = "";
    /**
     * Set once a "url=" redirect has been reported. It is volatile because shouldInterceptRequest
     * runs off the UI thread; claimRedirect() does the actual test-and-set.
     */
    private volatile boolean redirectHandled = false;
    private final CookieManager cookieManager;
    /**
     * API endpoints joined by "###", written into iframes by injectApiIformes() when jxMode is on.
     */
    private String apiUrls = "";
    private VideoVo videoInfo;
    /**
     * Referer passed along with matches found by extension or content type.
     */
    private String pageUrl;
    private boolean jxMode = false;
    private ParseCallback parseCallback;
    private AgentWeb  agentWeb;
    /**
     * Shared status event: request URLs are logged into it and it is re-posted on the
     * "vod_parse_event" bus topic. onPageStarted replaces it with a fresh event.
     */
    private ParseEvent parseEvent;

    /**
     * Field initializers run before this body regardless of where they appear in the class, so
     * webViewClient and webChromeClient are already built when handed to the builder here.
     */
    public WebVideoParser(Activity activity) {
        this.cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // The -1, -1 layout params are MATCH_PARENT in both directions.
        AgentWeb .CommonBuilder builder= AgentWeb .with(activity)
                .setAgentWebParent(new FrameLayout(activity), new FrameLayout.LayoutParams(-1, -1)).useDefaultIndicator();

        builder.setAgentWebWebSettings(AbsAgentWebSettings. getInstance());
        builder.setWebChromeClient(webChromeClient);
        builder.setWebViewClient(webViewClient);
        com.just.agentweb.PreAgentWeb preAgentWeb =builder.createAgentWeb();
        preAgentWeb.ready();
        agentWeb = preAgentWeb.get();

        // The client is set again directly on the underlying WebView after creation, so these
        // overrides receive the callbacks. If AgentWeb could not be created, every later method's
        // null check turns it into a no-op.
        if (agentWeb!=null) {
            agentWeb.getWebCreator().getWebView().setWebViewClient(webViewClient);
        }else {
            ToastUtils.showToast("数据异常");
        }

    }

    /**
     * WebView calls shouldInterceptRequest on a background thread, so the checks below run
     * concurrently with the UI thread.
     */
    WebViewClient webViewClient = new WebViewClient() {

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Legacy String-based interceptor used before Lollipop. It runs the same redirect and
            // recognition checks as the request-based override below, but it never serves local
            // assets.
            String url2 = "" + url;
            if (parseEvent == null) {
                parseEvent = new ParseEvent(url);
            }
            parseEvent.setConsoleLog(url);
            // Image requests re-post the status event so the UI shows progress while the page
            // loads. "jpg" has no dot, so any URL ending in those letters matches.
            if (url.endsWith("jpg") || url.endsWith(".gif") || url.endsWith(".png")) {
                RxBus.get().post("vod_parse_event", parseEvent);
            }

            if (!jxMode) {
                if (!redirectHandled) {
                    String regex = "(?=https{0,1}://)(?=.*.html)(?=.*url=https{0,1}://)^.*$";

                    Pattern p = Pattern.compile(regex);
                    Matcher m = p.matcher(url);
                    if (m.find()) {
                        int index = url.indexOf("url=");
                        String url3 = url.substring(index + 4);
                        // Only the first matching request per configure() session reaches
                        // onVideoUrl.
                        if (claimRedirect()) {
                            if (parseCallback != null) {
                                parseCallback.onVideoUrl(url3);
                            }
                        }
                    }
                }
            }

            if (!TextUtils.isEmpty(excludeRules) && containsAnyKeyword(url, excludeRules)) {
                return super.shouldInterceptRequest(view, url);
            }

            // By precedence this reads recoUrl set AND ((recoUrl has a comma AND the URL holds
            // every keyword) OR the URL contains recoUrl whole). For example, recoUrl "m3u8,token"
            // matches ".../a.m3u8?token=1".
            if (!TextUtils.isEmpty(videoInfo.getRecoUrl())
                    && (videoInfo.getRecoUrl().contains(",") && containsAllKeywords(url, videoInfo.getRecoUrl())
                    || url.contains(videoInfo.getRecoUrl()))) {
                dispatchParseResult(url, url, null);
            } else {
                if (url.length() > 0) {
                    sniffMediaUrl(url, null);
                } else {
                    return super.shouldInterceptRequest(view, url);
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError
                error) {
            // Cancelling makes the WebView abort any load whose certificate fails validation.
            handler.cancel();
        }


        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url2 = "" + request.getUrl().toString();

            // Returning true stops the WebView from navigating. The super call is reached only for
            // http(s) URLs that are not .apk files, not on the listed host, and not requested from
            // a page whose URL ends in .apk.
            if (request.getUrl().toString().startsWith("http")) {
                if (view.getUrl().endsWith(".apk")) {
                    String url3 = "" + request.getUrl().toString();
                } else if (request.getUrl().toString().contains("dsmall.uipowne.top")) {
                } else if (request.getUrl().toString().endsWith(".apk")) {
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            } else {
                String url3 = "" + request.getUrl().toString();
            }

            // 拦截apk下载及非http跳转
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (parseEvent == null) {
                parseEvent = new ParseEvent("搜索即将结束，如没有播放，请重试或更换其他线路");
            } else {
                parseEvent.setConsoleLog("搜索即将结束，如没有播放，请重试或更换其他线路");
            }
            RxBus.get().post("vod_parse_event", parseEvent);
            // WebView methods must run on the UI thread, so the injection is posted to the main
            // looper.
            if (jxMode) {
                new Handler(Looper.getMainLooper()).post(() -> injectApiIformes());
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // A new event per page start means the console log gathered afterwards belongs to this
            // page load.
            parseEvent = new ParseEvent("正在请求数据，请稍后");

            RxBus.get().post("vod_parse_event", parseEvent);
        }

        private void injectApiIformes() {
            // 转义后再放入JS字符串，避免脚本注入
            String escapedApiUrls = String.valueOf(apiUrls)
                    .replace("\\", "\\\\").replace("\"", "\\\"")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Defines checkUrl(), which splits the API list on "###" and document.writes one
            // sandboxed iframe per entry. For example, "a###b" produces two iframes, whose
            // requests then pass through shouldInterceptRequest.
            String jsString0 = "javascript:function checkUrl() {\n" +
                    "var test = \"" + escapedApiUrls + "\";\n" +
                    "var apiArray = test.split(\"###\");\n" +
                    "if(apiArray.length>0){\n" +
                    "var iframeHtml = \"\";\n" +
                    "for (var i = 0; i < apiArray.length; i++) {\n" +
                    "var URL = apiArray[i];\n" +
                    "iframeHtml = iframeHtml +\n" +
                    "\"<iframe sandbox='allow-scripts allow-same-origin allow-forms' frameborder='0' allowfullscreen='true' webkitallowfullscreen='true' mozallowfullscreen='true' src=\" +\n" +
                    "URL + \"></iframe>\";\n" +
                    "\n" +
                    "}\n" +
                    "document.write(iframeHtml);}}";
            agentWeb.getWebCreator().getWebView().loadUrl(jsString0);

            // Must follow the definition above, since it calls checkUrl() defined by the previous
            // load.
            agentWeb.getWebCreator().getWebView().loadUrl("javascript:checkUrl()");

        }

        // 核心方法，自定义WebResourceResponse
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

            String url2 = "" + request.getUrl().toString();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String url = request.getUrl().toString();
                if (parseEvent == null) {
                    parseEvent = new ParseEvent(url);
                }
                parseEvent.setConsoleLog(url);
                if (url.endsWith("jpg") || url.endsWith(".gif") || url.endsWith(".png")) {
                    RxBus.get().post("vod_parse_event", parseEvent);
                }



                // Known player scripts and styles are served from bundled assets, and image/icon
                // requests get an empty body. Returning here also bypasses the sniffing below for
                // these URLs.
                if (url.endsWith("DPlayer.min.css")
                        || url.endsWith("jquery.min.js")
                        || url.endsWith("hls.min.js")
                        || url.endsWith("jpg")
                        || url.endsWith("png")
                        || url.endsWith("gif")
                        || url.endsWith("ico")
                        || url.endsWith("webp")
                ) {
                    return getLocalResource(url);

                }

                if (!jxMode) {
                    if (!redirectHandled) {
                        String regex = "(?=https{0,1}://)(?=.*.html)(?=.*url=https{0,1}://)^.*$";
                        Pattern p = Pattern.compile(regex);
                        Matcher m = p.matcher(url);
                        if (m.find()) {
                            int index = url.indexOf("url=");
                            String url3 = url.substring(index + 4);
                            if (claimRedirect()) {
                                if (parseCallback != null) {
                                    parseCallback.onVideoUrl(url3);

                                }
                            }
                        }
                    }

                }

                if (!TextUtils.isEmpty(excludeRules) && containsAnyKeyword(url, excludeRules)) {
                    return super.shouldInterceptRequest(view, request);
                }
                // 根据识别规则匹配视频地址
                if (!TextUtils.isEmpty(videoInfo.getRecoUrl())) {
                    if (videoInfo.getRecoUrl().contains(",")
                            && containsAllKeywords(request.getUrl().toString(), videoInfo.getRecoUrl())) {
                        dispatchParseResult(request.getUrl().toString(), url, request.getRequestHeaders());
                        return null;
                    }
                    if (request.getUrl().toString().contains(videoInfo.getRecoUrl())) {
                        dispatchParseResult(request.getUrl().toString(), url, request.getRequestHeaders());
                        return null;
                    }
                }

                if (url.length() > 0) {
                    sniffMediaUrl(request.getUrl().toString(), request.getRequestHeaders());
                } else {
                    return null;
                }


            }

            return null;
        }

    };

    /**
     * configure() must be called first: the interceptors dereference videoInfo on the first
     * request.
     */
    public void loadPage(final String url, String apiUrls, final String referer, boolean jxMode) {
        this.apiUrls = apiUrls;
        this.jxMode = jxMode;

        if (agentWeb != null) {
            String realReferer = referer;
            // In jx mode these three parser hosts get a fixed Referer instead of the caller's.
            if (jxMode && (url.contains("jx.sigujx.com") || url.contains("jx.126c.cn") || url.contains("api.sigujx.com"))) {
                realReferer = "https://api.sigujx.com";
            }
            // The Referer header is sent only when non-empty; otherwise the URL loads with default
            // headers.
            if (!TextUtils.isEmpty(realReferer)) {
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", realReferer);
                agentWeb.getUrlLoader().loadUrl(url, extraHeaders);
            } else {
                agentWeb.getUrlLoader().loadUrl(url);
            }

            agentWeb.getWebCreator().getWebView().setDownloadListener((url1, userAgent, contentDisposition, mimeType, contentLength) -> {
                String content = url1 + " content" + contentDisposition;


            });
        }


    }


    public void stopLoading2() {
        if (agentWeb != null) {
            // Runs on the main thread and ends with agentWeb.destroy(), whereas clearHistory2()
            // keeps the WebView usable for another loadPage().
            new Handler(Looper.getMainLooper()).post(() -> stopWebLoading());
        }


    }

    public void clearHistory2() {
        if (agentWeb != null) {
            new Handler(Looper.getMainLooper()).post(() -> stopAndClearHistory());
        }


    }

    /**
     * Resets per-session state: clearing lastUrl and redirectHandled lets the next page report a
     * redirect and revisit URLs. videoVo must be non-null, as getExclude() is called on it
     * unconditionally.
     */
    public void configure(ParseCallback parseCallback, VideoVo videoVo, String referer) {
        this.videoInfo = videoVo;
        this.pageUrl = referer;
        lastUrl = "";
        redirectHandled = false;
        this.parseCallback = parseCallback;
        if (!TextUtils.isEmpty(videoVo.getExclude())) {
            excludeRules = videoVo.getExclude();
        } else {
            excludeRules = "";
        }
        if (agentWeb != null) {
            // The user agent is changed only when the VideoVo supplies one; otherwise the previous
            // string stays in place.
            if (!TextUtils.isEmpty(videoVo.getUa()))
                agentWeb.getWebCreator().getWebView().getSettings().setUserAgentString(videoVo.getUa());
        }
    }

    /**
     * Synchronized test-and-set so that, when two interceptor threads match together, only one
     * gets true.
     */
    private synchronized boolean claimRedirect() {
        if (redirectHandled) {
            return false;
        }
        redirectHandled = true;
        return true;
    }

    /**
     * Returns true only if every non-empty comma-separated keyword occurs in the URL. Empty tokens
     * are ignored, so "a,,b" checks a and b, and a string of only commas returns true.
     */
    private boolean containsAllKeywords(String url, String keywordsString) {
        // 将包含关键字的字符串按逗号分割
        String[] keywords = keywordsString.split(",");
        boolean bl = true;
        // 遍历每个关键字
        for (String keyword : keywords) {
            // 检查URL中是否包含当前关键字
            if (!TextUtils.isEmpty(keyword)) {
                if (!url.contains(keyword)) {
                    // 如果有一个关键字不存在，返回false
                    bl = false;
                }
            }

        }
        // 如果所有关键字都存在，返回true
        return bl;
    }

    /**
     * The warning event is posted before the result, yet the result is still delivered. With no
     * callback set, nothing is dispatched and only that possible warning goes out.
     */
    private void dispatchParseResult(String videoUrl, String referer, Map<String, String> headers) {
        if (!WebVideoParser.isMediaUrl(videoUrl)) {
            RxBus.get().post("vod_parse_event", new ParseEvent( "当前地址可能无法播放，请切换其他播放源"));
        }
        if (parseCallback != null) {
            parseCallback.onUrlParsed(videoUrl, referer, headers);
            RxBus.get().post("res_parse_result", new ParseResult(videoUrl, referer,headers));
            RxBus.get().post("vod_parse_event", new ParseEvent("解析成功"));
        }
    }

    /**
     * Returns on the first non-empty keyword found in the URL; a null or empty list never matches.
     */
    private static boolean containsAnyKeyword(String url, String keywordsString) {
        if (TextUtils.isEmpty(keywordsString)) {
            return false;
        }
        String[] keywords = keywordsString.split(",");
        for (String keyword : keywords) {
            if (!TextUtils.isEmpty(keyword) && url.contains(keyword)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Order of checks: m3u8 background probe, minimum length, repeat of the last URL, known
     * extension, then a content-type probe. The m3u8 branch does not return, so such URLs also
     * continue through the later checks.
     */
    public void sniffMediaUrl(String url, Map<String, String> headers) {
        if (parseCallback == null) {
            return;
        }
        if (url.endsWith(".m3u8") && !url.contains("url=")) {
            // Observable.just emits the URL itself, so the lambda parameter is the URL string, and
            // the probe runs on the io scheduler off the interceptor thread.
            rx.Observable.just(url).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(m3u8Content -> {
                parseDownloadedMedia(url, headers, m3u8Content);
            });
        }

        // URLs shorter than five characters are dropped before they can overwrite lastUrl.
        if (url.length() < 5) {
            return;
        }

        if (url.equals(lastUrl)) {
            return;
        }
        lastUrl = url;
        try {
            String ext = NetUtils.getFileExtension(url);
            if (!TextUtils.isEmpty(ext)) {
                // A video extension is accepted without a network probe, and the match is reported
                // with pageUrl as referer.
                if (NetUtils.isVideoExtension(ext)) {
                    dispatchParseResult(url, pageUrl, headers);
                    return;
                } else if (NetUtils.isStaticResource(ext)) {
                    // 跳过静态资源，很少是播放资源
                    return;
                }
            }

            // Reached when there is no extension, or an extension that is neither video nor
            // static; the content type decides.
            handleMediaResponse(url, headers);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void handleMediaResponse(String url, Map<String, String> headers) {
        String contentType = NetUtils.getContentType(url);
        // Lower-casing makes the match case-insensitive; for example
        // "Application/Vnd.Apple.MpegURL" passes through "mpegurl".
        if (contentType.toLowerCase().contains("video") ||
                contentType.toLowerCase().contains("mpegurl") ||
                contentType.toLowerCase().contains("octet-stream")) {
            dispatchParseResult(url, pageUrl, headers);
        }
    }

    /**
     * Same three content-type substrings as handleMediaResponse, exposed statically for use in
     * dispatchParseResult.
     */
    public static boolean isMediaUrl(String link) {
        String contentType = NetUtils.getContentType(link);

        return contentType.toLowerCase().contains("video") ||
                contentType.toLowerCase().contains("mpegurl") ||
                contentType.toLowerCase().contains("octet-stream");

    }

    private void parseDownloadedMedia(String url, Map<String, String> headers, String ext) {
        try {
            // Reports the URL only when NetUtils.isM3u8Playlist accepts it. An IOException there
            // is logged and drops this URL.
            if (NetUtils.isM3u8Playlist(url)) {
                dispatchParseResult(url, pageUrl, headers);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any URL not matching a bundled asset name gets an empty text/plain response, which is how
     * images and icons routed here are blocked.
     */
    public WebResourceResponse getLocalResource(String url) {
        if (url.endsWith("DPlayer.min.js") ) {
            try {
                InputStream inputStream = PlayerManager.getAppContext().getResources().getAssets().open("play/DPlayer.min.css");
                return new WebResourceResponse("text/css", "utf-8", inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (url.endsWith("DPlayer.min.css")) {
            try {
                InputStream inputStream = PlayerManager.getAppContext().getResources().getAssets().open("play/DPlayer.min.css");
                return new WebResourceResponse("text/css", "utf-8", inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (url.endsWith("jquery.min.js")) {
            try {
                InputStream inputStream = PlayerManager.getAppContext().getResources().getAssets().open("play/jquery.min.js");
                // WebResourceResponse(mimeType, encoding, inputStream)
                return new WebResourceResponse("application/javascript", "utf-8", inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (url.endsWith("hls.min.js")) {
            try {
                InputStream inputStream = PlayerManager.getAppContext().getResources().getAssets().open("play/hls.min.js");
                // WebResourceResponse(mimeType, encoding, inputStream)
                return new WebResourceResponse("application/javascript", "utf-8", inputStream);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


        // 返回一个空内容的WebResourceResponse，拦截该资源
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }

    /**
     * Stops the current load, then calls agentWeb.destroy() on the AgentWeb.
     */
    private void stopWebLoading() {
        if (agentWeb != null) {
            if (agentWeb.getUrlLoader() != null) {
                agentWeb.getUrlLoader().stopLoading();
                agentWeb.destroy();
            }
        }


    }

    /**
     * Stops loading and clears the back stack but keeps the WebView alive for another loadPage().
     */
    private void stopAndClearHistory() {
        if (agentWeb != null) {
            if (agentWeb.getUrlLoader() != null) {
                agentWeb.getUrlLoader().stopLoading();
                agentWeb.getWebCreator().getWebView().clearHistory();
            }
        }

    }

    WebChromeClient webChromeClient = new WebChromeClient() {

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {

            // Confirming and returning true ends the page's alert() call without showing a dialog,
            // so the page's script continues.
            result.confirm();
            return true;
        }


    };
}
