package com.owen.player.room.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity(tableName = ParseInfo.TABLE_NAME)
public class ParseInfo {
    public final static String TABLE_NAME="t_parser";

    @ColumnInfo(name = "parse")
    private String parse;
    @ColumnInfo(name = "ua")
    private String ua;
    @ColumnInfo(name = "refer")
    private String refer;
    /**
     * Assigned by the database when a row with id 0 is inserted.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "froms")
    private String froms;//播放资源
    /**
     * Room stores the boolean in an integer column, 1 for true and 0 for false.
     */
    @ColumnInfo(name = "enable")
    private boolean enable;//是否可用
    @ColumnInfo(name = "name")
    private String name;//名称
    /**
     * A free text column with no fixed set of values in this class.
     */
    @ColumnInfo(name = "webType")
    private String webType;
    @ColumnInfo(name = "kwd")
    private String kwd;//关键字
    /**
     * An int column that defaults to 0 when not set.
     */
    @ColumnInfo(name = "method")
    private int method;

    public String getFroms() {
        return froms;
    }

    public int getId() {
        return id;
    }

    public String getKwd() {
        return kwd;
    }

    public int getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getParse() {
        return parse;
    }

    public String getRefer() {
        return refer;
    }

    public String getUa() {
        return ua;
    }

    public String getWebType() {
        return webType;
    }

    /**
     * Uses the is prefix for the boolean, which Room accepts as the getter for enable.
     */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setFroms(String froms) {
        this.froms = froms;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKwd(String kwd) {
        this.kwd = kwd;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParse(String parse) {
        this.parse = parse;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setWebType(String webType) {
        this.webType = webType;
    }
}
