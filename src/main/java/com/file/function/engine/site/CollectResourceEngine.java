/*
 * Searches a set of collection sites through their videolist query and turns each hit into a
 * CommonVideoVo. search walks ServerConfig.hostList, pairs each host with the name at the same
 * index in ServerConfig.hostBackupList, skips names that are disabled in preferences, and starts
 * searchSite for each remaining host. searchSite fetches the keyword listing through
 * fetchDocument, then fetches each listed id separately and converts it with XmlVideoParser and
 * toCommonVideos. Videos are emitted one by one on an IO thread and delivered to the callback on
 * the main thread. canHandle accepts exactly the names in hostBackupList, and those same names
 * become the origin tags of the results.
 */
package com.file.function.engine.site;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.text.TextUtils;

import com.file.function.content.XmlVideoParser;
import com.file.function.search.engine.AbstractSearchEngine;
import com.file.function.search.engine.SearchEngine;
import com.file.function.content.PlayUrlParser;
import com.file.function.application.MyApplication;
import com.file.function.bean.zx.XmlVideoDto;
import com.owen.player.info.CommonVideoVo;
import com.owen.player.network.ServerConfig;
import com.owen.player.utils.PrefsUtil;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class CollectResourceEngine extends AbstractSearchEngine {


    /**
     * Maps the parsed items one to one, keeping their order; sortName becomes the origin tag and
     * is also passed to PlayUrlParser. getDesc must be non-null because it is trimmed. Items with
     * an empty play URL get no group videos.
     */
    public static ArrayList<CommonVideoVo> toCommonVideos(String sortName, ArrayList<XmlVideoDto> l) {

        ArrayList<CommonVideoVo> result = new ArrayList<>();
        for (XmlVideoDto item : l) {
            CommonVideoVo commonVideoVo = new CommonVideoVo();
            commonVideoVo.setMovName(item.getVideoName());
            commonVideoVo.setMovTypeName(item.getTypeName());
            commonVideoVo.setMovDirector(item.getDirector());
            commonVideoVo.setMovActor(item.getActor());
            commonVideoVo.setMovRemark(item.getRemark());
            commonVideoVo.setMovDesc(item.getDesc().trim());
            commonVideoVo.setMovUpdateTime(item.getUpdateTime());
            commonVideoVo.setMovPoster(item.getPicUrl());
            commonVideoVo.setMovId(String.valueOf(item.getVideoId()));
            commonVideoVo.setMovYear(item.getYear());
            commonVideoVo.setOriginTag(sortName);
            commonVideoVo.setGroupFlag(item.getGroupFlag());
            commonVideoVo.setMovArea(item.getArea());
            if (!TextUtils.isEmpty(item.getPlayUrl())) {
                commonVideoVo.setGroupVideos(PlayUrlParser.parsePlayUrls(item.getPlayUrl(), sortName));
            }

            result.add(commonVideoVo);

        }
        return result;
    }

    // 遇到检测/跳转页时，从脚本中取出跳转地址并重新请求
    private Element fetchDocument(String baseUrl) {
        org.jsoup.Connection connect = Jsoup.connect(baseUrl).
                followRedirects(true);
        Document doc = null;
        try {
            doc = connect.get();
            if (doc.toString().contains("检测中") || doc.toString().contains("跳转中")) {


                Elements fjs = doc.getElementsByTag("script");
                String js = fjs.toString();
                if (!TextUtils.isEmpty(js)) {
                    int start = js.indexOf("\"");
                    int end = js.lastIndexOf("\"");
                    // When the quotes enclose no characters there is no path to follow, so the
                    // interstitial page itself is returned.
                    if (start < 0 || end <= start + 1) {
                        return doc;
                    }
                    URL url = new URL(baseUrl);
                    String host = url.getHost();
                    String redirectUrl = "https://" + host + js.substring(start + 1, end);
                    String cacheKey = redirectUrl + "---" + Uri.parse(baseUrl).getHost();
                    return fetchDocument(redirectUrl);
                }
            } else {
                return doc;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return doc;

    }

    @SuppressLint("CheckResult")
    private void searchSite(String sortName, String baseUrl, String keyword, VideoCallback callback) {
        // Keywords are cut to their first 5 characters, so ABCDEFGH is searched as ABCDE.
        if (keyword.length() > 5) {
            keyword = keyword.substring(0, 5);

        }
        String finalKeyword = keyword;
        Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                        // The inner per-id observables call onNext from other IO threads, so
                        // emission goes through a serialized emitter to keep those calls from
                        // overlapping.
                        ObservableEmitter<Object> serialEmitter = emitter.serialize();
                        // The keyword is URL-encoded for the listing request.
                        Element wdDoc = fetchDocument(baseUrl + "?ac=videolist&wd=" + Uri.encode(finalKeyword));
                        String tempUrl = baseUrl + "?ac=videolist&wd=" + finalKeyword;
                        if (wdDoc != null) {

                            ArrayList<XmlVideoDto> wdList = XmlVideoParser.parseVideos(wdDoc);

                            for (XmlVideoDto xmlVideoDto : wdList) {

                                int videoId = xmlVideoDto.getVideoId();
                                // A zero id returns from subscribe, so the remaining listing items
                                // of this site are not fetched.
                                if (videoId == 0) {
                                    return;
                                }
                                String idUrl = baseUrl + "?ac=videolist&ids=" + videoId;
                                org.jsoup.Connection connect = Jsoup.connect(idUrl).
                                        followRedirects(true);
                                // This get sits outside the try block, so an IOException leaves
                                // subscribe and ends the stream for this site.
                                Document doc = connect.get();
                                Element body = doc.body();
                                if (body != null) {
                                    try {

                                        ArrayList<XmlVideoDto> tempList = XmlVideoParser.parseVideos(body);
                                        // An empty detail result also returns from subscribe and
                                        // skips the remaining items.
                                        if (tempList.size() == 0) {

                                            return;
                                        }

                                        // Converts the detail items and forwards each one, on an
                                        // IO thread, into the outer stream through the serialized
                                        // emitter.
                                        Observable.fromIterable(toCommonVideos(sortName, tempList))
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .doOnNext(new io.reactivex.functions.Consumer<CommonVideoVo>() {
                                                      @Override
                                                      public void accept(CommonVideoVo video) throws Exception {
                                                          serialEmitter.onNext(video);
                                                      }
                                                  }
                                                 )
                                        .subscribe();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                        }
                    }
                }
        )
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Object>() {
                    @Override
                    public void accept(Object newList) throws Exception {
                        if (callback != null) {

                            callback.onVideo((CommonVideoVo) newList);

                        }


                    }
                }, e -> {
                });

    }

    /**
     * Accepts exactly the tags present in hostBackupList; a null or empty list accepts nothing.
     */
    @Override
    public boolean canHandle(String findPath) {
        if (ServerConfig.hostBackupList != null && ServerConfig.hostBackupList.size() > 0) {

            if (ServerConfig.hostBackupList.contains(findPath)) {

                return true;
            }
        }
        return false;
    }

    /**
     * hostList and hostBackupList are used as parallel lists: the name at a host's index is both
     * the preference key, enabled by default, and the origin tag of that host's results. indexOf
     * finds the first occurrence, so a duplicated host always maps to the first name.
     */
    @Override
    public void search(String keyword, SearchEngine.VideoCallback callback) {
        if (keyword.length() > 5) {
            keyword = keyword.substring(0, 5);

        }
        if (ServerConfig.hostList != null && ServerConfig.hostList.size() > 0) {
            for (String host : ServerConfig.hostList) {
                if (PrefsUtil.isEnabled(MyApplication.getAppContext(), ServerConfig.hostBackupList.get(ServerConfig.hostList.indexOf(host)), true)) {
                    searchSite(ServerConfig.hostBackupList.get(ServerConfig.hostList.indexOf(host)),host, keyword, callback);
                }
            }
        }

    }

    @Override
    public void deliverVideo(CommonVideoVo video, SearchEngine.VideoCallback videoCallback) {
        if (videoCallback != null) {
            videoCallback.onVideo(video);
        }
    }

    @Override
    public String getEngineName() {
        return "采集资源";
    }

}
