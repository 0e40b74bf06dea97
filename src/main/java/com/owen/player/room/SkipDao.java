/*
 * Declares the writes and reads for PlaySkipInfo rows in T_SKIP_RECORD; getById matches on the
 * vodId column and returns a list, empty when no row has that vodId.
 */
package com.owen.player.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.owen.player.room.data.PlaySkipInfo;

import java.util.List;

@Dao
public interface SkipDao {

    @Insert
    void insert(PlaySkipInfo playSkipInfo);

    @Delete
    void delete(PlaySkipInfo playSkipInfo);

    @Update
    void update(PlaySkipInfo playSkipInfo);

    @Query("SELECT * FROM T_SKIP_RECORD")
    List<PlaySkipInfo> getAll();

    @Query("SELECT * FROM T_SKIP_RECORD WHERE vodId=:vodId ")
    List<PlaySkipInfo> getById(String vodId);
}
