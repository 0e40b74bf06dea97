/*
 * Base class for registered engines: search stores the callback, and loadDetail, reached through
 * dispatchVideoList, does nothing unless it is overridden.
 */
package com.file.function.search.engine;

import com.owen.player.info.CommonVideoVo;

import java.util.List;

public abstract class AbstractSearchEngine implements SearchEngine {

    VideoCallback listener;

    @Override
    public void search(String keyword, VideoCallback callback) {
        listener = callback;
    }

    public interface ResultCallback {
        void onResults(List<CommonVideoVo> newList);
    }


    protected void loadDetail(CommonVideoVo video, ResultCallback resultCallback) {
    }
}
