/*
 * Declares the operations on the history table: insert, update and delete of a HistoryInfo, plus
 * reads by urlMd5, by vodIdPro, of every row, and of one row per urlMd5.
 */
package com.owen.player.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.owen.player.room.data.HistoryInfo;

import java.util.List;

@Dao
public interface HistoryDao {

    @Insert
    void insert(HistoryInfo info);

    @Update
    void update(HistoryInfo info);

    @Delete
    void delete(HistoryInfo info);

    /**
     * Every row with the given urlMd5 comes back, ordered by addTime from largest to smallest.
     */
    @Query("SELECT * FROM T_HISTORY WHERE urlMd5=:md5Id ORDER BY addTime DESC")
    List<HistoryInfo> getById(String md5Id);

    @Query("SELECT  * FROM T_HISTORY")
    List<HistoryInfo> getAllIngoreRepeat();

    @Query("SELECT * FROM T_HISTORY WHERE vodIdPro=:vodIdPro ")
    List<HistoryInfo> getByVodIdPro(String vodIdPro);

    //根据urlMd5分组 按添加时间倒序
    @Query("SELECT  * FROM T_HISTORY GROUP BY urlMd5 ORDER BY addTime DESC")
    List<HistoryInfo> getAll();

}
