/*
 * Keeps the search history in the SearchHistoryDao table, fetching the DAO from AppDbManager on
 * each call. addKeyword trims rows through trimOldest before inserting, and containsKeyword lets
 * callers check for a keyword before adding it.
 */
package com.file.function.util;

import com.file.function.application.MyApplication;
import com.owen.player.room.AppDbManager;
import com.owen.player.room.SearchHistoryDao;
import com.owen.player.room.data.SearchHistoryInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager {
    public static void clearAll(){
        SearchHistoryDao mSearchHistoryDao  = AppDbManager.getInstance(MyApplication.getAppContext()).searchHistoryDao();
        List<SearchHistoryInfo> allHistory = mSearchHistoryDao.getAll();
        // Rows are deleted one at a time; a null or empty table does nothing.
        if (allHistory != null && allHistory.size() >0) {
            for (int i=0;i <allHistory.size();i++){
                mSearchHistoryDao.delete(allHistory.get(i));
            }
        }
    }

    public static ArrayList<String> getAllKeywords() {
        SearchHistoryDao mSearchHistoryDao  = AppDbManager.getInstance(MyApplication.getAppContext()).searchHistoryDao();
        List<SearchHistoryInfo> allHistory = mSearchHistoryDao.getAll();
        ArrayList<String> list = new ArrayList<>();
        if (allHistory != null && allHistory.size() >0) {
            for (int i = 0; i < allHistory.size(); i++) {
                // Keywords come back in the order getAll returns the rows.
                list.add(allHistory.get(i).getSearchName());
            }
        }
        return list;
    }

    public static void addKeyword(String keyword){
        SearchHistoryDao mSearchHistoryDao  = AppDbManager.getInstance(MyApplication.getAppContext()).searchHistoryDao();
        SearchHistoryInfo mSearchHistoryInfo = new SearchHistoryInfo();
        // No duplicate check is made here; the same keyword passed again is inserted again.
        mSearchHistoryInfo.setSearchName(keyword);
        //判断数量
        List<SearchHistoryInfo> allHistory = mSearchHistoryDao.getAll();
        // Trimming starts only above 10 rows and stops at 10, then the insert adds one; for
        // example 12 rows become 10, then 11, so the table holds at most 11 afterwards.
        if (allHistory != null && allHistory.size() > 10) {
            while (mSearchHistoryDao.getAll().size() >10) {
                trimOldest(mSearchHistoryDao);
            }
        }
        mSearchHistoryDao.insert(mSearchHistoryInfo);
    }

    public static boolean containsKeyword(String keyword) {
        SearchHistoryDao mSearchHistoryDao  = AppDbManager.getInstance(MyApplication.getAppContext()).searchHistoryDao();
        List<SearchHistoryInfo> allHistory = mSearchHistoryDao.getByStr(keyword);
        if (allHistory != null && allHistory.size() > 0) {
            return true;
        }
        return false;
    }

    public static void trimOldest(SearchHistoryDao mSearchHistoryDao) {
        List<SearchHistoryInfo> allHistory = mSearchHistoryDao.getAll();
        // Below 10 rows nothing is deleted; otherwise the first row returned by getFisrtData is
        // removed.
        if (allHistory != null && allHistory.size() >= 10) {
            List<SearchHistoryInfo> list = mSearchHistoryDao.getFisrtData();
            if (list != null && list.size() > 0) {
                mSearchHistoryDao.delete(list.get(0));
            }
        }
    }
}
