/*
 * Resolves a video's play URL through a list of parse services and hands the result to a
 * ParseCallback. After attachActivity has supplied the activity and signature checker,
 * startCloudParse checks the signature, stops running players and, on the main thread, splits the
 * enabled entries. Entries with method 1 or 3 go out as HTTP requests whose found URL is reported
 * to the callback and posted on RxBus. The remaining entries are joined with "###" into one string
 * that a ParseWebPlayer loads. dispatchCloudParse does the same split with its own player, and
 * playDefaultLine loads the play URL directly.
 */
package com.owen.player.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hwangjr.rxbus.RxBus;
import com.owen.player.PlayerManager;
import com.owen.player.network.ActivityUtils;
import com.owen.player.network.HttpClientFactory;
import com.owen.player.info.VideoVo;
import com.owen.player.model.nangua.ParseEvent;
import com.owen.player.parse.ParseCallback;
import com.owen.player.parse.ParseController;
import com.owen.player.room.data.ParseInfo;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** @noinspection ResultOfMethodCallIgnored*/
public class VideoParseManager {
    /**
     * Volatile so that the double-checked locking in getInstance sees a fully built instance from
     * any thread.
     */
    private volatile static VideoParseManager sInstance = null;
    /**
     * Player used by runCloudParse and playDefaultLine; each of those calls replaces it with a new
     * one.
     */
    private ParseWebPlayer mParsePlayer;
    /**
     * Player owned by dispatchCloudParse; each dispatch stops and replaces it.
     */
    private ParseWebPlayer asyncParsePlayer;
    private Activity activity;
    /**
     * Created in attachActivity; while it is null, startCloudParse skips the signature check.
     */
    private SignatureChecker signatureCheck;
    private VideoParseManager() {
    }

    public static VideoParseManager getInstance() {
        if (sInstance == null) {
            synchronized (VideoParseManager.class) {
                if (sInstance == null)
                    sInstance = new VideoParseManager();
            }
        }
        return sInstance;
    }

    /**
     * True when the reported content type, lowercased, contains "video", "mpegurl" or
     * "octet-stream"; for example "application/vnd.apple.mpegurl" passes and "text/html" does not.
     */
    public static boolean isVideoContentType(String url) {
        String contentType = NetUtils.getContentType(url);
        return contentType.toLowerCase().contains("video") || contentType.toLowerCase().contains("mpegurl") ||
                contentType.toLowerCase().contains("octet-stream");
    }

    /**
     * Sends one HTTP parse request for a method 1 or 3 entry. Nothing happens when the app context
     * is unavailable, and errors thrown while issuing the request are only printed.
     */
    @SuppressLint("CheckResult")
    private void startParse(ParseInfo parseInfo, String url, ParseCallback callback) {
        if (ActivityUtils.isUnavailable(PlayerManager.getAppContext())) {
            return;
        }
        // 在 IO 线程发起解析请求
        Observable.just(url).subscribeOn(Schedulers.io()).subscribe(urlString -> {
            doParse(parseInfo, url, callback, urlString);
        }, Throwable::printStackTrace);
    }

    private void doParse(ParseInfo parseInfo, String url, ParseCallback callback, String urlS) throws Exception {
        requestParse(parseInfo.getParse(), parseInfo, url, new ParseController.Listener() {
            @Override
            public void onEmpty() {
            }

            // Runs on OkHttp's response thread with the resolved URL and the entry's name; the
            // callback receives them, and the same pair is broadcast on RxBus as a ParseResult and
            // a progress event.
            @Override
            public void onResolved(String url, String type) {
                if (callback != null) {
                    callback.onUrlParsed(url, type, null);
                }
                RxBus.get().post("res_parse_result", new ParseResult(url, type, null));
                RxBus.get().post("vod_parse_event", new ParseEvent("解析完成\n" + url));
            }
        });
    }

    /**
     * With autoPlay off, all entries are skipped and the video's own URL plays as the default
     * line. Otherwise a usable activity is required. For entries A and B with play URL P, the web
     * player gets "AP###BP", while method 1 and 3 entries run as separate HTTP requests in
     * parallel.
     */
    private void runCloudParse(boolean autoPlay, List<ParseInfo> list, VideoVo vodInfo, ParseCallback callback) {
        if (autoPlay) {
            if (ActivityUtils.isUnavailable(activity)) {
                return;
            }
            if (activity == null) return;
            mParsePlayer = new ParseWebPlayer(activity);
            StringBuilder jx = new StringBuilder();
            for (ParseInfo parseBean : list) {
                if (!parseBean.isEnable()) continue;
                if (parseBean.getMethod() == 1 || parseBean.getMethod() == 3) {
                    startParse(parseBean, vodInfo.getPlayUrl(), callback);
                } else {
                    if (jx.length() > 0) jx.append("###");
                    jx.append(parseBean.getParse()).append(vodInfo.getPlayUrl());
                }
            }
            mParsePlayer.configure(callback, vodInfo, "云解析");
            String html = "<!DOCTYPE html>\n" +
                    "<html>\n" +
                    "\t<head>\n" +
                    "\t\t<meta charset=\"utf-8\">\n" +
                    "\t\t<title></title>\n" +
                    "\t</head>\n" +
                    "\t<body>\n" +
                    "\t</body>\n" +
                    "</html>";
            mParsePlayer.loadPage(html, jx.toString(), "", autoPlay);
        } else {
            // 默认线路
            playDefaultLine("默认线路", vodInfo, callback, false);
        }
    }

    /**
     * Builds and enqueues the request asynchronously, so this returns before any answer arrives.
     * Method 1 sends a GET to the parse URL with the video URL appended; any other method POSTs
     * the video URL as the form field "url" to the parse URL. A network failure calls onEmpty,
     * while responses without a usable URL return without notifying the listener.
     */
    private void requestParse(String parseUrl, final ParseInfo data, String videoUrl, final ParseController.Listener listener) {
        Request.Builder requestBuild;
        OkHttpClient client = HttpClientFactory.getClient();
        if (data.getMethod() == 1) {
            requestBuild= new Request.Builder();
            requestBuild
                    .url(parseUrl + videoUrl)
                    .addHeader("User-Agent", "User-Agent: Dalvik/2.1.0 (Linux; U; Android 10.0)");
            requestBuild.get();
        } else {
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("url", videoUrl);
            FormBody build = builder.build();
            requestBuild= new Request.Builder();
            requestBuild
                    .url(parseUrl)
                    .addHeader("User-Agent", "User-Agent: Dalvik/2.1.0 (Linux; U; Android 10.0)")
                    .post(build);
        }

        Call httpCall = client.newCall(requestBuild.build());
        httpCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call httpCall, IOException e) {
                listener.onEmpty();
            }

            @Override
            public void onResponse(Call httpCall, Response httpResponse) throws IOException {
                String respStr = "" + httpResponse.body().string();
                if (listener == null || TextUtils.isEmpty(respStr)) return;
                try {
                    JSONObject obj = new JSONObject(respStr);
                    // Only a JSON answer whose code is 200 is used; other codes, or text that is
                    // not JSON (its exception is printed below), yield nothing.
                    if (obj.getInt("code") == 200) {
                        // The key defaults to "url" and is stored back into the shared ParseInfo,
                        // so later requests for this entry use it too.
                        if (TextUtils.isEmpty(data.getKwd())) {
                            data.setKwd("url");
                        }
                        respStr = obj.optString(data.getKwd());
                        if (!TextUtils.isEmpty(respStr)) {
                            if (TextUtils.isEmpty(respStr)) {
                                listener.onEmpty();
                                return;
                            }
                            if (!respStr.startsWith("http")) {
                                respStr = "http:" + respStr;
                            }
                            // Links to HTML pages are dropped; after that, the URL's content type
                            // is checked so that only video streams are kept.
                            if (respStr.endsWith("html")) {
                                return;
                            }
                            // 屏蔽非视频
                            if (!isVideoContentType(respStr)) {
                                return;
                            }
                            listener.onResolved(respStr, data.getName());
                            return;
                        } else {
                            // When the keyed field is empty, the answer falls back to "ckflv";
                            // getString throws if that key is missing, and the catch below prints
                            // the exception.
                            String ckFlv = obj.getString("ckflv");
                            if (TextUtils.isEmpty(ckFlv)) {
                                return;
                            }
                            if (!ckFlv.startsWith("http")) {
                                ckFlv = "http:" + ckFlv;
                            }
                            // 屏蔽非视频
                            if (!isVideoContentType(ckFlv)) {
                                return;
                            }
                            listener.onResolved(ckFlv, data.getName());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Must run before startCloudParse, because it supplies the activity that players are built on
     * and the checker that gates startCloudParse.
     */
    public void attachActivity(Activity activity) {
        this.activity = activity;
        signatureCheck = new SignatureChecker(PlayerManager.getAppContext(), "SHA1");
    }

    /**
     * Exceptions while stopping are printed rather than thrown, so callers can call this
     * unconditionally.
     */
    public void stopPlayers() {
        try {
            // 中止 WebPlayer
            if (mParsePlayer != null) {
                mParsePlayer.stop();
            }
            if (asyncParsePlayer != null) {
                asyncParsePlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless autoPlay is set. Unlike startCloudParse, it neither checks the signature
     * nor stops the autoplay player, and it uses flag as the video URL for every entry.
     */
    public void dispatchCloudParse(final List<ParseInfo> parseBeanList, final VideoVo vodInfo, final String flag, ParseCallback callback, boolean autoPlay) {
        if (!autoPlay) return;
        // The work is posted to the main looper, so this returns at once and the parse starts
        // later.
        Handler mMainHandler = new Handler(Looper.getMainLooper());
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder();
                for (ParseInfo parseBean : parseBeanList) {
                    if (!parseBean.isEnable()) continue;
                    if (parseBean.getMethod() == 1 || parseBean.getMethod() == 3) {
                        startParse(parseBean, flag, callback);
                    } else {
                        if (sb.length() > 0) sb.append("###");
                        sb.append(parseBean.getParse()).append(flag);
                    }
                }
                // The player from an earlier dispatch is stopped before the field is overwritten.
                if (asyncParsePlayer != null) {
                    asyncParsePlayer.stop();
                }
                asyncParsePlayer = new ParseWebPlayer(activity);
                asyncParsePlayer.configure(callback, vodInfo, "云解析");
                String html = "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "\t<head>\n" +
                        "\t\t<meta charset=\"utf-8\">\n" +
                        "\t\t<title></title>\n" +
                        "\t</head>\n" +
                        "\t<body>\n" +
                        "\t</body>\n" +
                        "</html>";
                asyncParsePlayer.loadPage(html, sb.toString(), "", autoPlay);
            }
        });
    }

    /**
     * Loads the video's play URL straight into a new player under the given line name, with no
     * parse services involved; it replaces mParsePlayer without stopping the previous one.
     */
    public void playDefaultLine(String flag, VideoVo vodInfo, ParseCallback callback, boolean autoPlay) {
        mParsePlayer = new ParseWebPlayer(activity);
        mParsePlayer.configure(callback, vodInfo, flag);
        mParsePlayer.loadPage(vodInfo.getPlayUrl(), "", "", autoPlay);
    }

    /**
     * A failed signature check ends the call silently. Otherwise both players are stopped first so
     * a new parse does not overlap old ones, and the rest runs on the main thread through
     * runCloudParse.
     */
    @SuppressLint("CheckResult")
    public void startCloudParse(final VideoVo vodInfo, final List<ParseInfo> list, final boolean autoPlay, final ParseCallback callback) {
        //增加验证
        if ((signatureCheck != null) && !signatureCheck.verifySignature()) {
            return;
        }
        // 中止解析
        stopPlayers();
        // 开启解析
        Handler mMainHandler = new Handler(Looper.getMainLooper());
        mMainHandler.post(() -> runCloudParse(autoPlay, list, vodInfo, callback));
    }

}
