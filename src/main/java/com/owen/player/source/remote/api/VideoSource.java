/*
 * Defines the four reactive operations of a video source: resolving a play URL, listing explore
 * pages, searching by keyword and page, and loading details.
 */
package com.owen.player.source.remote.api;

import io.reactivex.Observable;

import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;

import java.util.List;

public interface VideoSource {
    public Observable<VideoVo> parseVideo(VideoVo videoVo);
    public Observable<List<CommonVideoVo>> explore(String exploreUrl, String key, int page);
    public Observable<List<CommonVideoVo>> search(String key, int page);
    public Observable<CommonVideoVo> getDetail(CommonVideoVo collBookBean);
}
