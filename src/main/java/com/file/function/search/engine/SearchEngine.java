package com.file.function.search.engine;

import com.owen.player.info.CommonVideoVo;

// 视频搜索引擎
public interface SearchEngine {

    // 判断是否可以处理指定标签
    // @param tag 标签名称
    // @return 是否可処理
    boolean canHandle(String tag);
    // 搜索视频
    // @param keyword 搜索关键词
    // @param callback 视频回调
    void search(String keyword, VideoCallback callback);
    // 交付视频结果
    // @param video 视频信息
    // @param videoCallback 回调接口
    void deliverVideo(CommonVideoVo video, VideoCallback videoCallback);
    // 获取引擎名称
    String getEngineName();

    /**
     * Receives one video per call, so a search delivers its results one at a time.
     */
    interface VideoCallback {
        void onVideo(CommonVideoVo video);
    }
}
