package com.owen.player.room.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = FavorInfo.TABLE_NAME, indices = {@Index(value = {"urlMd5"})})
public class FavorInfo {
    public static final String TABLE_NAME = "t_favor";

    // Indexed, so queries that filter on urlMd5 avoid scanning the whole table.
    @ColumnInfo(name = "urlMd5")
    private String urlMd5;

    // Left at 0 before the first insert so that the database assigns the key.
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "movie_data")
    private String movieData;

    public int getId() {
        return id;
    }

    public String getMovieData() {
        return movieData;
    }

    public String getUrlMd5() {
        return urlMd5;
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
}
