package com.owen.player.room.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = ResConfigInfo.TABLE_NAME)
public class ResConfigInfo {
    public static final String TABLE_NAME="t_resource_config";
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * The field md5id is stored as the column mid, so SQL must refer to mid.
     */
    @ColumnInfo(name = "mid")
    private String md5id;
    /**
     * The field configJson lives in the column config.
     */
    @ColumnInfo(name = "config")
    private String configJson;

    public String getConfigJson() {
        return configJson;
    }

    public int getId() {
        return id;
    }

    public String getMd5id() {
        return md5id;
    }

    public void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMd5id(String md5id) {
        this.md5id = md5id;
    }
}
