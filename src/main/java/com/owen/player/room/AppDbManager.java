/*
 * Holds the app's single Room database, with eight entity tables at schema version 10, and hands
 * out the DAO objects the rest of the app uses to reach them. Callers get the database from
 * getInstance, then call one of the DAO accessors.
 */
package com.owen.player.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.owen.player.room.data.FavorInfo;
import com.owen.player.room.data.HistoryInfo;
import com.owen.player.room.data.HistoryInfo2;
import com.owen.player.room.data.ParseInfo;
import com.owen.player.room.data.PlaySkipInfo;
import com.owen.player.room.data.ResConfigInfo;
import com.owen.player.room.data.ResRuleInfo;
import com.owen.player.room.data.SearchHistoryInfo;

@Database(entities = {FavorInfo.class, HistoryInfo.class, PlaySkipInfo.class, ParseInfo.class, SearchHistoryInfo.class, ResConfigInfo.class, ResRuleInfo.class, HistoryInfo2.class}, version = 10, exportSchema = false)
public abstract class AppDbManager extends RoomDatabase {
    // Passed to Room as the on-disk database file name, so changing it makes Room use a different,
    // empty file.
    private static final String TABLE_NAME = "com_zxmovie_tv.db";
    private static final Object s_Lock = new Object();
    private static AppDbManager instance;

    // Builds the database on the first call and returns that same object afterwards. Queries are
    // allowed on the main thread, and a version change with no migration drops and recreates every
    // table, losing stored rows.
    public static synchronized AppDbManager getInstance(Context context) {
        synchronized (s_Lock) {
            if (instance == null) {
                instance = Room.databaseBuilder(
                        context,
                        AppDbManager.class,
                        TABLE_NAME)
                        .allowMainThreadQueries()
                        .fallbackToDestructiveMigration()
                        .build();
            }
            return instance;
        }
    }

    public abstract FavorDao favorDao();

    public abstract HistoryDao historyDao();

    public abstract SkipDao skipDao();

    public abstract ParserDao parserDao();

    public abstract SearchHistoryDao searchHistoryDao();

    public abstract ResRuleDao resRuleDao();

}
