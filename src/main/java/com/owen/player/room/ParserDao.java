/*
 * Declares insert, update and delete of ParseInfo entries, plus two reads from T_PARSER: the rows
 * whose parse column equals the argument, and every row.
 */
package com.owen.player.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.owen.player.room.data.ParseInfo;

import java.util.List;

@Dao
public interface ParserDao {

    @Insert
    void insert(ParseInfo info);

    @Update
    void update(ParseInfo info);

    @Delete
    void delete(ParseInfo info);

    @Query("SELECT * FROM T_PARSER WHERE parse=:parser ")
    List<ParseInfo> getById(String parser);

    @Query("SELECT * FROM T_PARSER")
    List<ParseInfo> getAll();

}
