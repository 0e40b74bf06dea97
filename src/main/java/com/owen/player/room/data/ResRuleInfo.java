/*
 * Room entity for the rule management table. Each row pairs a site's name and url with its rule
 * JSON and two boolean switches. Room reads and writes the private fields through the getters and
 * setters below.
 */
package com.owen.player.room.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One stored site rule: its name, site url and rule JSON (rule_str), with the on/off switches
 * shown in rule management.
 */
@Entity(tableName = ResRuleInfo.TABLE_NAME, indices = {@Index(value = {"id"})})
public class ResRuleInfo {
    // The @Entity annotation names the table through this constant, so any query that names the
    // table by hand has to use the same text.
    public static final String TABLE_NAME = "t_rule_manage";

    // With autoGenerate, Room treats an id of 0 as unset and assigns a new one on insert. A new
    // rule should therefore leave the id untouched.
    @PrimaryKey(autoGenerate = true)
    private int id;

    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "url")
    private String url;

    // The Java names ruleStr and ruleId are stored as rule_str and rule_id, so queries must use
    // these column names, not the field names.
    @ColumnInfo(name = "rule_str")
    private String ruleStr;

    @ColumnInfo(name = "rule_id")
    private String ruleId;

    @ColumnInfo(name = "enable")
    private boolean enable;

    @ColumnInfo(name = "open")
    private boolean open;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getRuleStr() {
        return ruleStr;
    }

    public String getRuleId() {
        return ruleId;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isOpen() {
        return open;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRuleStr(String ruleStr) {
        this.ruleStr = ruleStr;
    }

    public void setRuleId(String ruleId) {
        this.ruleId = ruleId;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
