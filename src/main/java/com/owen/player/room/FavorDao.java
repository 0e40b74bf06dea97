/*
 * Gives access to t_favor: getById returns every row whose urlMd5 matches, which can be several
 * rows because that index is not unique, while delete and update match rows by their id primary
 * key.
 */
package com.owen.player.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.owen.player.room.data.FavorInfo;

import java.util.List;

@Dao
public interface FavorDao {

    @Query("SELECT * FROM T_FAVOR WHERE urlMd5=:md5Id ")
    List<FavorInfo> getById(String md5Id);

    @Query("SELECT * FROM T_FAVOR")
    List<FavorInfo> getAll();

    @Insert
    void insert(FavorInfo articles);

    @Delete
    void delete(FavorInfo article);

    @Update
    void update(FavorInfo favorInfo);
}
