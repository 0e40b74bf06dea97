/*
 * Sniffs a playable stream address for a video using parser rows stored in the app database, and
 * reports one result. parse chooses between two engines by SDK level and the config_find_mode
 * preference. Each engine gets a ParseCallback that sends parsed URLs to deliverUrl and feeds
 * newly found page URLs back into cloud parsing on the main thread. resultDelivered and
 * lastParsedUrl are reset on every parse, so one instance tracks one video at a time. With no
 * stored parser rows nothing starts and the callback is never called.
 */
package com.owen.player.parse;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.owen.player.PlayerManager;
import com.owen.player.info.VideoVo;
import com.owen.player.network.ResourceParser;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.data.ParseInfo;
import com.owen.player.rule.bean.OEvent;
import com.owen.player.utils.PrefsUtil;
import com.owen.player.utils.VideoParseManager;
import com.owen.player.utils.VideoParser;

import com.hwangjr.rxbus.RxBus;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParseController implements Parser {

    @Override
    public void parse(VideoVo vid, Callback callback) {
        // Cleared here so that a reused instance, such as the one ParserRegistry holds, can
        // deliver again for the next video.
        resultDelivered = false;
        // Android 5.0 及以上且查找模式为 1 时使用 VideoParser，否则使用 VideoParseManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP &&
                Integer.parseInt(PrefsUtil.getString(PlayerManager.getAppContext(), "config_find_mode", "1")) == 1) {
            sniffWithAltEngine(vid, callback);
        } else {
            sniffWithEngine(vid, callback);
        }
    }

    /**
     * Accepts parse type 4 and ignores the tag; Kan360Parser sets this type before handing over.
     */
    @Override
    public boolean canParse(String tag, int parseType) {
        return parseType == 4;
    }

    /**
     * Set after the first delivery, so later results from either engine for the same parse are
     * dropped.
     */
    private boolean resultDelivered;
    /**
     * Remembers the last page URL fed back into parsing, so an immediate repeat is skipped.
     */
    String lastParsedUrl = "";
    /**
     * Shared by both engines and by the re-dispatch runnables, so results found later still reach
     * this instance's deliverUrl.
     */
    ParseCallback resultCallback;

    /**
     * Starts ResourceParser on the play URL and a cloud parse together, both on the same callback;
     * whichever reaches deliverUrl first is the one reported. The parser list is read from the DAO
     * on the calling thread.
     */
    private void sniffWithEngine(VideoVo vid, Callback callback) {
        lastParsedUrl = "";
        String key = vid.getPlayUrl();
        List<ParseInfo> parser = AppDbManager.getInstance(PlayerManager.getAppContext()).parserDao().getAll();
        // True when the play URL contains any of the listed host markers; for example, a URL
        // containing "mgtv" sets needsParsing and is passed on to the cloud parse.
        boolean isIqiyi = key.contains("v.qq.com") || key.contains("iqiyi.com") || key.contains("youku.com") || key.contains("bilibili.com");
        boolean isOtt = key.contains("mgtv") || key.contains("sohu") || key.contains("letv") || key.contains("pptv") || key.contains("m1905") || key.contains("wasu");
        boolean needsParsing = isIqiyi || isOtt;
        String str = "";
        str += needsParsing + "  " + key;
        // A null or empty parser list starts nothing, and resultCallback keeps its previous value.
        if (parser != null && parser.size() > 0) {
            resultCallback = new ParseResultCallback(this, callback, parser, vid);
            ResourceParser.parseResources(key, resultCallback);
            VideoParseManager.getInstance().startCloudParse(vid, parser, needsParsing, resultCallback);
        }
    }

    /**
     * Same preparation as sniffWithEngine, but only VideoParser runs and there is no
     * ResourceParser pass.
     */
    private void sniffWithAltEngine(VideoVo vid, Callback callback) {
        lastParsedUrl = "";
        String key = vid.getPlayUrl();
        List<ParseInfo> parser = AppDbManager.getInstance(PlayerManager.getAppContext()).parserDao().getAll();
        boolean isIqiyi = key.contains("v.qq.com") || key.contains("iqiyi.com") || key.contains("youku.com") || key.contains("bilibili.com");
        boolean isOtt = key.contains("mgtv") || key.contains("sohu") || key.contains("letv") || key.contains("pptv") || key.contains("m1905") || key.contains("wasu");
        boolean needsParsing = isIqiyi || isOtt;
        String str = "";
        str += needsParsing + "  " + key;
        if (parser != null && parser.size() > 0) {
            resultCallback = new AltParseResultCallback(this, callback, key, parser, vid);
            VideoParser.getInstance().startParse(vid, parser, needsParsing, resultCallback);
        }
    }


    // 投递解析结果，每次解析只投递一次
    final void deliverUrl(String urlString, Parser.Callback callback, Map<String, String> headers) {
        // Headers are copied into a new map, and URL-specific adjustments are applied before the
        // delivered check.
        HashMap<String, String> hashMap = new HashMap<>();
        if (headers != null) {
            hashMap.putAll(headers);
        }
        // Addresses on that host get a fixed referer header added.
        if (urlString.contains("titan.mgtv.com")) {
            hashMap.put("referer", "https://mg.nitjvrc.cn");
        }
        if (urlString.contains("jx.126c.cn")) {
            // Removes every "//jx.126c.cn" occurrence and keeps the rest of the string.
            urlString = urlString.replace("//jx.126c.cn", "");
        }
        // Second and later calls return without calling the callback.
        if (resultDelivered) {
            return;
        }
        callback.onSuccess(urlString, hashMap);
        resultDelivered = true;
    }

    public interface Listener {
        void onResolved(String playUrl, String videoTitle);

        void onEmpty();
    }

    /**
     * Callback for the VideoParseManager engine. It forwards parsed URLs to deliverUrl and feeds
     * matching page URLs back into ResourceParser and cloud dispatch.
     */
    class ParseResultCallback implements ParseCallback {
        final ParseController controller;
        final Callback callback;
        final List<ParseInfo> parseInfos;
        final VideoVo vo;

        ParseResultCallback(ParseController controller, Callback callback, List<ParseInfo> parseInfos, VideoVo vo) {
            this.controller = controller;
            this.callback = callback;
            this.parseInfos = parseInfos;
            this.vo = vo;
        }

        @Override
        public void onUrlParsed(String urlString, String videoUrl, Map<String, String> headers) {
            String str = urlString + "   " + videoUrl;
            // A null callback drops every result. URLs of one player page form are fetched with
            // Jsoup to pull out the real address; all other URLs are delivered as they are.
            if (callback != null) {
                if (urlString.contains("api.maizimall.com/player/ckplayer_jm.php?url=")) {
                    try {
                        Document document = Jsoup.connect(urlString).get();
                        // Takes the text after the first "var" in the second script element.
                        String videoUrlStr = document.body().getElementsByTag("script").eq(1).get(0).data().split("var")[1].trim();
                        videoUrlStr = videoUrlStr.substring(videoUrlStr.indexOf("=") + 2, videoUrlStr.length() - 2);
                        controller.deliverUrl(videoUrlStr, callback, headers);
                    } catch (Exception e) {
                        // A network error, a missing script or an unexpected format is printed,
                        // and nothing is delivered for this result.
                        System.out.println(e.getMessage());
                    }
                } else {
                    controller.deliverUrl(urlString, callback, headers);
                }
            }
        }

        @Override
        public void onVideoUrl(String url) {
            // Tests the reported URL itself against the host markers. This list has no "wasu",
            // unlike the engine's check.
            boolean isVideoUrl = url.contains("v.qq.com") || url.contains("iqiyi.com") || url.contains("youku.com") || url.contains("bilibili.com")
                    || url.contains("mgtv") || url.contains("sohu") || url.contains("letv") || url.contains("pptv") || url.contains("m1905");
            // Only one previous URL is remembered, so the sequence A, A, B, A dispatches A, B, A
            // and skips only the second A.
            if (isVideoUrl && (TextUtils.isEmpty(controller.lastParsedUrl) || !controller.lastParsedUrl.equals(url))) {
                controller.lastParsedUrl = url;
                // Parses with the shared resultCallback, so anything found flows back to
                // deliverUrl.
                ResourceParser.parseResources(url, controller.resultCallback);
                RxBus.get().post("parse_result_oringver", new OEvent(url));
                // The cloud dispatch is posted to the main looper rather than run on the current
                // thread.
                new Handler(Looper.getMainLooper()).post(new ResultPostRunnable(this, url));
            }
        }

        /**
         * Carries the owner and URL so that dispatchCloudParse can run later on the main thread
         * with the owner's parser list and video.
         */
        class ResultPostRunnable implements Runnable {
            final ParseResultCallback owner;
            final String url;

            ResultPostRunnable(ParseResultCallback owner, String url) {
                this.owner = owner;
                this.url = url;
            }

            @Override
            public void run() {
                VideoParseManager.getInstance().dispatchCloudParse(owner.parseInfos, owner.vo, url, owner.controller.resultCallback, true);
            }
        }
    }

    /**
     * Callback for the VideoParser engine. onUrlParsed behaves the same as in ParseResultCallback;
     * onVideoUrl differs.
     */
    class AltParseResultCallback implements ParseCallback {
        final ParseController controller;
        final Callback callback;
        final String playUrl;
        final List<ParseInfo> parseInfos;
        final VideoVo vo;

        AltParseResultCallback(ParseController controller, Callback callback, String playUrl, List<ParseInfo> parseInfos, VideoVo vo) {
            this.controller = controller;
            this.callback = callback;
            this.playUrl = playUrl;
            this.parseInfos = parseInfos;
            this.vo = vo;
        }

        @Override
        public void onUrlParsed(String urlString, String videoUrl, Map<String, String> headers) {
            String str = urlString + "   " + videoUrl;
            if (callback != null) {
                if (urlString.contains("api.maizimall.com/player/ckplayer_jm.php?url=")) {
                    try {
                        Document document = Jsoup.connect(urlString).get();
                        String videoUrlStr = document.body().getElementsByTag("script").eq(1).get(0).data().split("var")[1].trim();
                        videoUrlStr = videoUrlStr.substring(videoUrlStr.indexOf("=") + 2, videoUrlStr.length() - 2);
                        controller.deliverUrl(videoUrlStr, callback, headers);
                    } catch (Exception e) {
                        System.out.println(e.getMessage());
                    }
                } else {
                    controller.deliverUrl(urlString, callback, headers);
                }
            }
        }

        @Override
        public void onVideoUrl(String url) {
            // Tests the original playUrl rather than the reported URL, so once the play URL
            // matches, every new reported URL is re-dispatched.
            boolean isVideoUrl = playUrl.contains("v.qq.com") || playUrl.contains("iqiyi.com") || playUrl.contains("youku.com") || playUrl.contains("bilibili.com")
                    || playUrl.contains("mgtv") || playUrl.contains("sohu") || playUrl.contains("letv") || playUrl.contains("pptv") || playUrl.contains("m1905") || playUrl.contains("wasu");
            if (isVideoUrl && (TextUtils.isEmpty(controller.lastParsedUrl) || !controller.lastParsedUrl.equals(url))) {
                controller.lastParsedUrl = url;
                // Unlike the other engine's callback, there is no ResourceParser pass here; only
                // the event and the cloud re-parse.
                RxBus.get().post("parse_result_oringver", new OEvent(url));
                new Handler(Looper.getMainLooper()).post(new AltResultPostRunnable(this, url));
            }
        }

        /**
         * Posts the re-parse to VideoParser.postCloudParse on the main thread, using the owner's
         * parser list and video.
         */
        class AltResultPostRunnable implements Runnable {
            final AltParseResultCallback owner;
            final String url;

            AltResultPostRunnable(AltParseResultCallback owner, String url) {
                this.owner = owner;
                this.url = url;
            }

            @Override
            public void run() {
                VideoParser.getInstance().postCloudParse(owner.parseInfos, owner.vo, url, owner.controller.resultCallback, true);
            }
        }
    }
}
