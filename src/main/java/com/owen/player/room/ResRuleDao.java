/*
 * Declares the reads and writes for ResRuleInfo rows in T_RULE_MANAGE: the whole table, rows
 * matching an exact name or an enable flag, and single-row insert, update and delete.
 */
package com.owen.player.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.owen.player.room.data.ResRuleInfo;

import java.util.List;

@Dao
public interface ResRuleDao {

    @Query("SELECT * FROM T_RULE_MANAGE")
    List<ResRuleInfo> getAll();

    @Query("SELECT * FROM T_RULE_MANAGE WHERE name=:name ")
    List<ResRuleInfo> getName(String name);

    @Query("SELECT * FROM T_RULE_MANAGE WHERE enable=:enable ")
    List<ResRuleInfo> getEnable(boolean enable);

    @Insert
    void insert(ResRuleInfo info);

    @Update
    void update(ResRuleInfo info);

    @Delete
    void delete(ResRuleInfo info);
}
