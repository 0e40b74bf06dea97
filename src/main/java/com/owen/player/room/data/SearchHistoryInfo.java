package com.owen.player.room.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(tableName = SearchHistoryInfo.TABLE_NAME, indices = {@Index(value = {"searchName"})})
public class SearchHistoryInfo {
    public static final String TABLE_NAME = "t_search_history";

    // The index is not unique, so the same search text can be stored in several rows.
    @ColumnInfo(name = "searchName")
    private String searchName;

    // Stays 0 until the row is inserted; the database then assigns the key.
    @PrimaryKey(autoGenerate = true)
    private int id;

    public int getId() {
        return id;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }
}
