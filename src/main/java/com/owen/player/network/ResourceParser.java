/*
 * Sends an encoded page address to the URL-check service and turns each returned entry into
 * playable links. The request runs through the shared schedulers; each string in the result list
 * is then decoded on an io thread, split at "##" into a label and a link, and kept only when the
 * link's content type looks like video, a playlist or a binary stream. Kept links go both to the
 * given callback and to RxBus under the tag "res_parse_result".
 */
package com.owen.player.network;

import com.hwangjr.rxbus.RxBus;

import android.annotation.SuppressLint;

import com.owen.player.StringEncoder;
import com.owen.player.info.ResInfo;
import com.owen.player.parse.ParseCallback;
import com.owen.player.parse.ResultDecoder;
import com.owen.player.utils.NetUtils;
import com.owen.player.utils.ParseResult;

import java.util.List;

import netkit.http.core.callback.BaseCallback;
import network.http.api.ApiServiceFactory;
import network.http.api.transformer.RxTransformer;

public class ResourceParser {

    public static void parseResources(String url, final ParseCallback callback) {
        // The encoded form is what the service receives as the v_k query parameter.
        String data = StringEncoder.encode(url);

        String joined = data + "===" + url;
        UrlCheckApi api = ApiServiceFactory.create("base_url", ServerConfig.baseUrl, UrlCheckApi.class);
        io.reactivex.Observable<ResInfo> observable = api.checkUrl(data);

        observable.compose(RxTransformer.applySchedulers()).subscribe(new BaseCallback<ResInfo>() {
            @Override
            protected void handleFailure(String message) {

            }

            @Override
            @SuppressLint("CheckResult")
            protected void handleResult(ResInfo result) {
                List<String> data = result.getData().getResult();
                if (data != null && data.size() > 0) {
                    // Entries are emitted on an io scheduler thread, so the callback runs off the
                    // main thread.
                    io.reactivex.Observable.fromIterable(data)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .subscribe(new io.reactivex.functions.Consumer<String>() {
                                @Override
                                public void accept(String temp) throws Exception {
                                    String result = ResultDecoder.decode(temp);
                                    if (result.contains("##")) {
                                        // For a decoded entry "name##link", arr[0] is "name" and
                                        // arr[1] is "link"; parts after a second "##" are ignored.
                                        String[] arr = result.split("##");
                                        // With a null callback nothing is reported, not even on
                                        // RxBus.
                                        if (callback != null && arr.length > 1) {
                                            String mimeType = NetUtils.getContentInfo(arr[1])[1].toString();
                                            // 只保留视频或播放列表类型的链接
                                            if (mimeType.toLowerCase().contains("video") || mimeType.toLowerCase().contains("mpegurl") || mimeType.toLowerCase().contains("octet-stream")) {
                                                callback.onUrlParsed(arr[1], arr[0] + "~", null);
                                                RxBus.get().post("res_parse_result", new ParseResult(arr[1], arr[0] + "~", null));
                                            }
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }
}
