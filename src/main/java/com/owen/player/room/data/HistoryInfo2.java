package com.owen.player.room.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = HistoryInfo2.TABLE_NAME, indices = {@Index(value = {"vod_id"})})
public class HistoryInfo2 {
    public static final String TABLE_NAME = "t_history_2";


    // Stored as an int, so it can't hold values beyond Integer.MAX_VALUE, while HistoryVo keeps
    // progress as a long.
    @ColumnInfo(name = "progress")
    private int progress;

    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "vod_id")
    private String vodId;

    public int getId() {
        return id;
    }

    public int getProgress() {
        return progress;
    }

    public String getVodId() {
        return vodId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }
}
