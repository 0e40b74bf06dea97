/*
 * Process-wide singleton that resolves a play URL to a video URL through configured parse entries.
 * After attach supplies the Activity and a signature checker, startParse checks the signature and
 * then works on the main thread. There it either loads the play URL directly or hands a
 * "###"-joined list of page-based entries to a WebVideoParser on a blank HTML page. Entries with
 * method 1 or 3 go instead to an HTTP service on an RxJava io thread, whose JSON answer is checked
 * and reported to the callback and over RxBus. cancelAll and release act on both held parsers.
 */
package com.owen.player.utils;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.owen.player.PlayerManager;
import com.owen.player.network.ActivityUtils;
import com.owen.player.network.HttpClientFactory;
import com.owen.player.parse.ParseCallback;
import com.owen.player.parse.ParseController;
import com.owen.player.info.VideoVo;
import com.owen.player.model.nangua.ParseEvent;
import com.owen.player.room.data.ParseInfo;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class VideoParser {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile VideoParser instance;

    /**
     * Replaced by parseDefault, by parseByMethod with method 2 and by static runCloudParse. Only
     * the latest one can be reached by cancelAll or release.
     */
    private WebVideoParser activeParser;

    private SignatureChecker signer;

    private Activity activity;
    /**
     * Set only by postCloudParse, so it exists alongside activeParser.
     */
    private WebVideoParser secondaryParser;

    private VideoParser() {
    }

    public static VideoParser getInstance() {

        if (instance == null) {
            synchronized (VideoParser.class) {
                if (instance == null) {
                    instance = new VideoParser();
                }
            }

        }
        return instance;
    }

    /**
     * Must run before any parse, because each WebVideoParser is built with this Activity. Without
     * a signer, startParse skips the signature check.
     */
    public void attach(Activity activity) {
        this.activity = activity;
        signer = new SignatureChecker(PlayerManager.getAppContext(), "SHA1");
    }

    public void parseDefault(String from, VideoVo videoVo, ParseCallback callback, boolean isStatic) {
        activeParser = new WebVideoParser(activity);
        activeParser.configure(callback, videoVo, from);
        activeParser.loadPage(videoVo.getPlayUrl(), "", "", isStatic);
    }



    @SuppressLint("CheckResult")
    public void startParse(VideoVo videoVo, List<ParseInfo> parseList, boolean isStatic, ParseCallback callback) {
        // Earlier parsers have their history cleared before a new run. A failed signature check
        // returns without ever calling the callback.
        cancelAll();
        //签名验证
        if (signer != null && !signer.verifySignature()) {
            return;
        }
        // Posting to the main looper runs runCloudParse on the UI thread, whatever thread called
        // startParse.
        new Handler(Looper.getMainLooper()).post(() -> {
            runCloudParse(isStatic, parseList, videoVo, callback);
        });
    }

    /**
     * Makes a blocking network lookup through NetUtils.getContentType and accepts types containing
     * "video", "mpegurl" or "octet-stream", ignoring case. "application/vnd.apple.mpegurl" passes,
     * while "text/html" does not.
     */
    public static boolean isVideoContentType(String url) {
        String tp = NetUtils.getContentType(url);
        return (tp.toLowerCase().contains("video") || tp.toLowerCase().contains("mpegurl") || tp.toLowerCase().contains("octet-stream"));
    }

    /**
     * Method 2 loads the parse address plus the URL in a new activeParser, and methods 1 and 3 use
     * the HTTP route. Any other method does nothing, and the VideoVo passed to configure carries
     * no play URL.
     */
    public void parseByMethod(ParseInfo info, String url, ParseCallback callback) {
        String parseUrl = info.getParse();
        VideoVo videoVo = new VideoVo();
        if (info.getMethod() == 2) {
            activeParser = new WebVideoParser(activity);
            activeParser.clearHistory2();
            activeParser.configure(callback, videoVo, "手动解析");
            activeParser.loadPage(parseUrl + url, "", "", true);
        } else if (info.getMethod() == 1 || info.getMethod() == 3) {
            videoVo.setPlayUrl(url);
            parseInBackground(info, url, callback);
        }
    }

    private void runCloudParse(boolean isStatic, List<ParseInfo> parseList, VideoVo videoVo, ParseCallback callback) {
        if (isStatic) {
            if (activity != null && ActivityUtils.shouldAbort(activity)) {
                return;
            }
            activeParser = new WebVideoParser(activity);
            StringBuilder stringBuilder = new StringBuilder();
            for (ParseInfo info : parseList
            ) {
                if (!info.isEnable()) {
                    continue;
                }
                if (info.getMethod() == 1 || info.getMethod() == 3) {
                    parseInBackground(info, videoVo.getPlayUrl(), callback);
                    continue;
                }

                if (stringBuilder.length() > 0) {
                    stringBuilder.append("###");
                }
                stringBuilder.append(info.getParse());
                stringBuilder.append(videoVo.getPlayUrl());
            }
            activeParser.configure(callback, videoVo, "云解析");
            // The blank page is the first argument and the joined list the second. If every entry
            // was skipped or sent to the background, the list is empty.
            activeParser.loadPage("<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "\t<head>\n" +
                            "\t\t<meta charset=\"utf-8\">\n" +
                            "\t\t<title></title>\n" +
                            "\t</head>\n" +
                            "\t<body>\n" +
                            "\t</body>\n" +
                            "</html>", stringBuilder.toString(), "", isStatic);
        } else {
            // With isStatic false the play URL itself is loaded and no parse entry is used.
            parseDefault("默认线路", videoVo, callback, false);
        }
    }

    @SuppressLint("CheckResult")
    private void parseInBackground(ParseInfo info, String videoUrl, ParseCallback callback) {
        // Checked once against the application context; a true result drops this entry without
        // telling the callback.
        if (ActivityUtils.shouldAbort(PlayerManager.getAppContext())) {
            return;
        }
        // The URL is emitted on an io thread, so the request is built off the main thread. Errors
        // thrown there are only printed.
        io.reactivex.Observable.just(videoUrl).subscribeOn(Schedulers.io()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String newVideoUrl) throws Exception {

                ParseController.Listener listener = new ParseController.Listener() {
                    @Override
                    public void onResolved(String parsedUrl, String from) {
                        if (callback != null) {
                            callback.onUrlParsed(parsedUrl, from, null);
                        }
                        // Besides the direct callback, the result is posted on RxBus under two
                        // tags, the second carrying a "解析完成" message with the URL.
                        com.hwangjr.rxbus.RxBus.get().post("res_parse_result", new ParseResult(parsedUrl, from, null));
                        com.hwangjr.rxbus.RxBus.get().post("vod_parse_event", new ParseEvent("解析完成\n" + parsedUrl));
                    }

                    @Override
                    public void onEmpty() {

                    }
                };
                requestParse(info.getParse(), info, newVideoUrl, listener);
            }
        }, Throwable::printStackTrace);
    }

    private void requestParse(String parseUrl, ParseInfo parseInfo, String videoUrl, ParseController.Listener listener) {
        OkHttpClient httpClient = HttpClientFactory.getClient();

        Request.Builder requestBuilder = new Request.Builder();
        // Method 1 appends the video URL to the parse address and sends a GET. The only other
        // caller method, 3, posts the URL as form field "url" to the parse address.
        if (parseInfo.getMethod() == 1) {
            requestBuilder.url(parseUrl + videoUrl);
            requestBuilder.addHeader("User-Agent", "User-Agent: Dalvik/2.1.0 (Linux; U; Android 10.0)");
            requestBuilder.get();
        } else {
            FormBody.Builder formBodyBuilder = new FormBody.Builder();
            formBodyBuilder.add("url", videoUrl);
            FormBody body = formBodyBuilder.build();
            requestBuilder.url(parseUrl);
            requestBuilder.addHeader("User-Agent", "User-Agent: Dalvik/2.1.0 (Linux; U; Android 10.0)");
            requestBuilder.post(body);
        }
        Call http = httpClient.newCall(requestBuilder.build());
        // enqueue runs the handler on an OkHttp worker thread, where the blocking
        // isVideoContentType calls below also run.
        http.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onEmpty();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = "" + response.body().string();
                if (listener == null || TextUtils.isEmpty(res)) return;
                try {
                    JSONObject json = new JSONObject(res);
                    // Only code 200 is handled. Other codes end silently, and malformed JSON ends
                    // in the printed exception below.
                    if (json.getInt("code") == 200) {

                        String videoUrl;
                        if (TextUtils.isEmpty(parseInfo.getKwd())) {
                            // Writes the default "url" back into the shared ParseInfo, so later
                            // calls see it already set.
                            parseInfo.setKwd("url");
                        }
                        // 优先使用 kwd 指定的字段
                        videoUrl = json.optString(parseInfo.getKwd());
                        if (!TextUtils.isEmpty(videoUrl)) {// 校验 url 是否合法并处理
                            if (TextUtils.isEmpty(videoUrl)) {
                                listener.onEmpty();
                                return;
                            }
                            if (!videoUrl.startsWith("http")) {
                                videoUrl = "http:" + videoUrl;
                            }
                            // Results ending in "html" are dropped without a callback.
                            if (videoUrl.endsWith("html")) {
                                return;
                            }
                            if (!isVideoContentType(videoUrl)) {
                                return;
                            }

                            listener.onResolved(videoUrl, parseInfo.getName());
                            return;
                        }
                        // 否则使用 ckflv 字段
                        videoUrl = json.getString("ckflv");
                        if (TextUtils.isEmpty(videoUrl)) {
                            return;
                        } else {
                            if (!videoUrl.startsWith("http")) {
                                videoUrl = "http:" + videoUrl;
                            }
                            if (!isVideoContentType(videoUrl)) {
                                return;
                            }
                        }
                        listener.onResolved(videoUrl, parseInfo.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Stops loading as well as clearing history on both parsers, unlike cancelAll. The references
     * are kept.
     */
    public void release() {
        if (activeParser != null) {
            activeParser.clearHistory2();
            activeParser.stopLoading2();
        }
        if (secondaryParser != null) {
            secondaryParser.clearHistory2();
            secondaryParser.stopLoading2();
        }
    }

    /**
     * Only clears history, leaving any loading running, and catches exceptions so a new parse can
     * still start.
     */
    public void cancelAll() {
        try {
            if (activeParser != null) {
                activeParser.clearHistory2();
            }
            if (secondaryParser != null) {
                secondaryParser.clearHistory2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when isSecondary is false. Otherwise, on the main thread, it builds the same
     * "###" list as runCloudParse from the given url and sends method 1 and 3 entries to the
     * background. It then stops any previous secondaryParser and loads the list into a new one.
     */
    public void postCloudParse(List<ParseInfo> parseArrayList, VideoVo videoVo, String url, ParseCallback callback, boolean isSecondary) {
        if (isSecondary) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (ParseInfo info : parseArrayList
                    ) {
                        if (!info.isEnable()) {
                            continue;
                        }
                        if (info.getMethod() == 1 || info.getMethod() == 3) {
                            parseInBackground(info, url, callback);
                            continue;
                        }
                        if (stringBuilder.length() > 0) {
                            stringBuilder.append("###");
                        }
                        stringBuilder.append(info.getParse());
                        stringBuilder.append(url);
                    }
                    if (secondaryParser != null) {
                        secondaryParser.stopLoading2();
                    }
                    secondaryParser = new WebVideoParser(activity);
                    secondaryParser.configure(callback, videoVo, "云解析");
                    // isSecondary is always true at this point, and it is passed as the static
                    // flag.
                    secondaryParser.loadPage("<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "\t<head>\n" +
                            "\t\t<meta charset=\"utf-8\">\n" +
                            "\t\t<title></title>\n" +
                            "\t</head>\n" +
                            "\t<body>\n" +
                            "\t</body>\n" +
                            "</html>", stringBuilder.toString(), "", isSecondary);
                }
            });
        }
    }
}
