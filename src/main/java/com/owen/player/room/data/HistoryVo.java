/*
 * Serializable holder combining the current VideoVo, its position currIndex, a long progress, the
 * full VideoVo list and a CommonVideoVo. Nothing here keeps currIndex and currVo in step with
 * videoVos, so callers that change one must set the others.
 */
package com.owen.player.room.data;

import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryVo implements Serializable {

    private VideoVo currVo;
    /**
     * Position within videoVos. It defaults to 0 and is not checked against the list's size.
     */
    private int  currIndex;
    private long progress;
    private ArrayList<VideoVo> videoVos;

    private CommonVideoVo voData;

    public int getCurrIndex() {
        return currIndex;
    }

    public VideoVo getCurrVo() {
        return currVo;
    }

    public long getProgress() {
        return progress;
    }

    public ArrayList<VideoVo> getVideoVos() {
        return videoVos;
    }

    public CommonVideoVo getVoData() {
        return voData;
    }

    public void setCurrIndex(int currIndex) {
        this.currIndex = currIndex;
    }

    public void setCurrVo(VideoVo currVo) {
        this.currVo = currVo;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setVideoVos(ArrayList<VideoVo> videoVos) {
        this.videoVos = videoVos;
    }

    public void setVoData(CommonVideoVo voData) {
        this.voData = voData;
    }
}
