package com.owen.player.room.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = HistoryInfo.TABLE_NAME, indices = {@Index(value = {"urlMd5"})})
public class HistoryInfo {
    public static final String TABLE_NAME = "t_history";

    @ColumnInfo(name = "urlMd5")
    private String urlMd5;

    // Stays 0 until the row is inserted; the database assigns the value.
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "movie_data")
    private String movieData;

    // Stored as text, so sorting or comparing on this column in SQL compares strings, not numbers.
    @ColumnInfo(name = "addTime")
    private String addTime;
    @ColumnInfo(name = "vodIdPro")
    private String vodIdPro;

    public String getAddTime() {
        return addTime;
    }

    public int getId() {
        return id;
    }

    public String getMovieData() {
        return movieData;
    }

    public String getUrlMd5() {
        return urlMd5;
    }

    public String getVodIdPro() {
        return vodIdPro;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMovieData(String movieData) {
        this.movieData = movieData;
    }

    public void setUrlMd5(String urlMd5) {
        this.urlMd5 = urlMd5;
    }

    public void setVodIdPro(String vodIdPro) {
        this.vodIdPro = vodIdPro;
    }
}
