/*
 * Declares access to SearchHistoryInfo rows in T_SEARCH_HISTORY, where id sets both read orders:
 * descending for the full list and ascending for the single-row read.
 */
package com.owen.player.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import com.owen.player.room.data.SearchHistoryInfo;

import java.util.List;

@Dao
public interface SearchHistoryDao {

    /**
     * Newest first.
     */
    @Query("SELECT * FROM T_SEARCH_HISTORY ORDER BY id DESC")
    List<SearchHistoryInfo> getAll();

    /**
     * Exact match on searchName; the result is a list because more than one row may hold the same
     * text.
     */
    @Query("SELECT * FROM T_SEARCH_HISTORY WHERE searchName=:searchName ")
    List<SearchHistoryInfo> getByStr(String searchName);

    /**
     * The oldest row, as a list of at most one.
     */
    @Query("SELECT * FROM T_SEARCH_HISTORY ORDER BY id ASC LIMIT 1")
    List<SearchHistoryInfo> getFisrtData();

    @Insert
    void insert(SearchHistoryInfo info);

    @Delete
    void delete(SearchHistoryInfo info);
}
