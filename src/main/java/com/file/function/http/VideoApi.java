package com.file.function.http;

import io.reactivex.Observable;

import com.file.function.bean.DeTa;
import com.file.function.bean.SSD;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 视频相关 API 接口
 */
public interface VideoApi {
    /**
     * 获取视频播放清单
     * @param devid    设备 ID
     */
    @GET("api.php/provide/videoPlaylist")
    Observable<DeTa> fetchVideoPlaylist(
            @Query("ids") String ids,
            @Query("devid") String devid,
            @Query("sj") String sj,
            @Query("pcode") String urlPcode
    );

    /**
     * 根据关键词搜索视频
     * @param keyword 关键词
     * @param pg      页码
     */
    @GET("api.php/provide/searchVideo")
    Observable<SSD> searchVideos(
            @Query("searchName") String keyword,
            @Query("pg") String pg
    );
}
