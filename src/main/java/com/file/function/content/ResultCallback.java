/*
 * Callback contract for paged video results: a first page, later pages, or a failure.
 */
package com.file.function.content;

import com.owen.player.info.CommonVideoVo;

import java.util.ArrayList;

public interface ResultCallback {
    void onFirstPage(ArrayList<CommonVideoVo> videoVos);

    void onFailed();

    void onNextPage(ArrayList<CommonVideoVo> videoVos);
}
