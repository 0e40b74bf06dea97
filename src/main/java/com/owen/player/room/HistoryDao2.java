/*
 * Declares insert, update, delete and reads by vod_id or of every row for HistoryInfo2 entries in
 * T_HISTORY_2; the whole interface is marked deprecated.
 */
package com.owen.player.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.owen.player.room.data.HistoryInfo2;

import java.util.List;

@Deprecated
@Dao
public interface HistoryDao2 {

    @Insert
    void insert(HistoryInfo2 info);

    @Update
    void update(HistoryInfo2 info);

    @Delete
    void delete(HistoryInfo2 info);

    @Query("SELECT * FROM T_HISTORY_2 WHERE vod_id=:vodId ")
    List<HistoryInfo2> getById(String vodId);

    @Query("SELECT * FROM T_HISTORY_2")
    List<HistoryInfo2> getAll();

}
