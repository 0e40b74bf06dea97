/*
 * Serializable holder that groups a current VideoVo, the full list of VideoVo items, a
 * CommonVideoVo and a progress string. It has no Room annotations, so it is not a table itself.
 * Serializing it writes the three referenced objects as well, so their types must be serializable
 * too.
 */
package com.owen.player.room.data;

import com.owen.player.info.CommonVideoVo;
import com.owen.player.info.VideoVo;

import java.io.Serializable;
import java.util.ArrayList;

public class FavorVo implements Serializable {

    private VideoVo currVo;
    /**
     * Kept as a String here, while HistoryVo keeps its progress as a long.
     */
    private String  progress;
    private ArrayList<VideoVo> videoVos;

    private CommonVideoVo voData;

    public VideoVo getCurrVo() {
        return currVo;
    }

    public String getProgress() {
        return progress;
    }

    public ArrayList<VideoVo> getVideoVos() {
        return videoVos;
    }

    public CommonVideoVo getVoData() {
        return voData;
    }

    public void setCurrVo(VideoVo currVo) {
        this.currVo = currVo;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public void setVideoVos(ArrayList<VideoVo> videoVos) {
        this.videoVos = videoVos;
    }

    public void setVoData(CommonVideoVo voData) {
        this.voData = voData;
    }
}
