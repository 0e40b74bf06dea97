/*
 * Keeps one SQLite helper per process for the download cache file downloader.db and creates its
 * three tables when the file is first opened. Callers reach it only through getInstance, which
 * builds it on first use from the context DownloadComponentManager holds.
 */
package app.download.db.aidl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

import vendor.downloader.engine.core.impl.schema.DownloadTableSchema;

/** The process-wide SQLite helper of the download cache: tables downloader, downloadChunk, segments. */
public class DatabaseHelperProvider extends SQLiteOpenHelper {
    private static final String DB_NAME = "downloader.db";
    private static final int DB_VERSION = 1;
    /**
     * volatile, so a thread that sees a non-null instance under the double-checked locking below
     * also sees it fully constructed.
     */
    private static volatile DatabaseHelperProvider instance;

    private DatabaseHelperProvider(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static DatabaseHelperProvider getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelperProvider.class) {
                if (instance == null) {
                    instance = new DatabaseHelperProvider(DownloadComponentManager.getContext());
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DownloadTableSchema.createTable("downloader", DownloadTableSchema.downloaderColumns, DownloadTableSchema.downloaderTypes, "PRIMARY KEY(_id)"));
        // Rows of downloadChunk are kept unique by no key, unlike downloader and segments, whose
        // rows are keyed by _id.
        db.execSQL(DownloadTableSchema.createTable("downloadChunk", DownloadTableSchema.chunkColumns, DownloadTableSchema.chunkTypes, null));
        db.execSQL(DownloadTableSchema.createTable("segments", DownloadTableSchema.segmentColumns, DownloadTableSchema.segmentTypes, "PRIMARY KEY(_id)"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
