package com.owen.player.room.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = PlaySkipInfo.TABLE_NAME, indices = {@Index(value = {"vodId"})})
public class PlaySkipInfo implements Serializable {
    public final static String TABLE_NAME="t_skip_record";

    // Zero before the first insert; the insert statement turns that 0 into NULL so the database
    // assigns the key.
    @PrimaryKey(autoGenerate=true)
    private int id;

    // Indexed, and getById filters on it. The index isn't unique, so several rows may share one
    // vodId.
    @ColumnInfo(name = "vodId")
    private String vodId;

    // The field skipHeadm is stored under the column name skipHeam, and the SQL in SkipDao_Impl
    // uses that column name. Keep the annotation and the SQL in step when renaming either one.
    @ColumnInfo(name = "skipHeam")
    private int skipHeadm;
    @ColumnInfo(name = "skipHeads")
    private int skipHeads;
    @ColumnInfo(name = "skipEnds")
    private int skipEnds;
    @ColumnInfo(name = "skipEndm")
    private int skipEndm;

    public int getId() {
        return id;
    }

    public int getSkipEndm() {
        return skipEndm;
    }

    public int getSkipEnds() {
        return skipEnds;
    }

    public int getSkipHeadm() {
        return skipHeadm;
    }

    public int getSkipHeads() {
        return skipHeads;
    }

    public String getVodId() {
        return vodId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSkipEndm(int skipEndm) {
        this.skipEndm = skipEndm;
    }

    public void setSkipEnds(int skipEnds) {
        this.skipEnds = skipEnds;
    }

    public void setSkipHeadm(int skipHeadm) {
        this.skipHeadm = skipHeadm;
    }

    public void setSkipHeads(int skipHeads) {
        this.skipHeads = skipHeads;
    }

    public void setVodId(String vodId) {
        this.vodId = vodId;
    }
}
