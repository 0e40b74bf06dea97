package com.owen.player.network;

import OooOO0.OooO0OO.OooO00o.OooO0O0;

import android.annotation.SuppressLint;

import com.owen.player.StringEncoder;
import com.owen.player.info.ResInfo;
import com.owen.player.parse.ParseCallback;
import com.owen.player.parse.ResultDecoder;
import com.owen.player.utils.NetUtils;
import com.owen.player.utils.ParseResult;

import java.util.List;

public class ResourceParser {

    /**
     * Sends the encoded URL to the check service. For each returned entry that decodes to the form
     * name##url and whose content type passes the filter, it calls back once. A failed request
     * produces no callback.
     */
    public static void parseResources(String url, final ParseCallback callback) {
        String data = StringEncoder.encode(url);

        String joined = data + "===" + url;
        UrlCheckApi api = RetrofitHelper.create(UrlCheckApi.class, ServerConfig.baseUrl);
        OooOO0o.OooO00o.Oooo0<ResInfo> observable = api.checkUrl(data);

        RetrofitHelper.subscribe(observable, new RetrofitHelper.ResultCallback<ResInfo>() {
            @Override
            public void onFailed() {

            }

            @Override
            @SuppressLint("CheckResult")
            public void onSuccess(ResInfo result) {
                List<String> data = result.getData().getResult();
                if (data != null && data.size() > 0) {
                    OooOO0o.OooO00o.Oooo0.fromIterable(data)
                            .subscribeOn(OooOO0o.OooO00o.o00000O.OooO00o.OooO0OO())
                            .subscribe(new OooOO0o.OooO00o.o000000.OooOO0O_2<String>() {
                                @Override
                                public void accept(String temp) throws Exception {
                                    String result = ResultDecoder.decode(temp);
                                    if (result.contains("##")) {
                                        String[] arr = result.split("##");
                                        // With a null callback, entries are still decoded, but
                                        // nothing is reported or posted under res_parse_result.
                                        if (callback != null) {
                                            String mimeType = NetUtils.getContentInfo(arr[1])[1].toString();
                                            // 只保留视频或播放列表类型的链接
                                            if (mimeType.toLowerCase().contains("video") || mimeType.toLowerCase().contains("mpegurl") || mimeType.toLowerCase().contains("octet-stream")) {
                                                callback.onUrlParsed(arr[1], arr[0] + "~", null);
                                                OooO0O0.OooO00o().OooO0oo("res_parse_result", new ParseResult(arr[1], arr[0] + "~", null));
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
