/*
 * Holds column names and SQL types as parallel arrays for three cache tables: downloads, chunks
 * and segments. createTable joins one pair of such arrays into a CREATE TABLE statement. The index
 * arrays name the key column that updates and deletes match on.
 */
package vendor.downloader.engine.core.impl.schema;

/**
 * Columns of the download cache tables. The downloader columns are in the order that
 * DownloadInfo.bindValues binds them, the chunk columns in the order of
 * DownloadChunk.bindToStatement; the index arrays name the key columns of updates and deletes.
 */
public class DownloadTableSchema {
    /**
     * Entry i here pairs with entry i of downloaderTypes. Both arrays hold 39 entries, so adding,
     * removing or moving a column means changing both arrays, and the binding order, in step.
     */
    public static final String[] downloaderColumns = {"_id", "url", "savePath", "tempPath", "name", "chunkCount",
            "status", "curBytes", "totalBytes", "eTag", "onlyWifi", "force", "retryCount", "extra", "mimeType",
            "title", "notificationEnable", "notificationVisibility", "isFirstDownload", "isFirstSuccess",
            "needHttpsToHttpRetry", "downloadTime", "packageName", "md5", "retryDelay", "curRetryTime",
            "retryDelayStatus", "defaultHttpServiceBackUp", "chunkRunnableReuse", "retryDelayTimeArray",
            "chunkDowngradeRetry", "backUpUrlsStr", "backUpUrlRetryCount", "realDownloadTime",
            "retryScheduleMinutes", "independentProcess", "auxiliaryJsonobjectString", "iconUrl", "appVersionCode"};
    /**
     * The types line up one to one with downloaderColumns; for example, md5 is TEXT and retryDelay
     * is INTEGER.
     */
    public static final String[] downloaderTypes = {"INTEGER", "TEXT", "TEXT", "TEXT", "TEXT", "INTEGER",
            "INTEGER", "INTEGER", "INTEGER", "TEXT", "INTEGER", "INTEGER", "INTEGER", "TEXT", "TEXT",
            "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER",
            "INTEGER", "INTEGER", "TEXT", "TEXT", "INTEGER", "INTEGER",
            "INTEGER", "INTEGER", "INTEGER", "TEXT",
            "INTEGER", "TEXT", "INTEGER", "INTEGER",
            "INTEGER", "INTEGER", "TEXT", "TEXT", "INTEGER"};
    public static final String[] downloaderIndexes = {"_id"};

    /**
     * Seven chunk columns, each paired by position with an entry of chunkTypes.
     */
    public static final String[] chunkColumns = {"_id", "chunkIndex", "startOffset", "curOffset", "endOffset",
            "chunkContentLen", "hostChunkIndex"};
    public static final String[] chunkTypes = {"INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER",
            "INTEGER", "INTEGER"};
    public static final String[] chunkIndexes = {"_id"};

    public static final String[] segmentColumns = {"_id", "info"};
    public static final String[] segmentTypes = {"INTEGER", "TEXT"};
    public static final String[] segmentIndexes = {"_id"};

    /** CREATE TABLE IF NOT EXISTS "table" ("c1" T1,... [, constraint]). */
    public static String createTable(String table, String[] columns, String[] types, String constraint) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
        for (int i = 0; i < columns.length; i++) {
            if (i > 0) {
                sql.append(',');
            }
            // createTable("t", {"_id","info"}, {"INTEGER","TEXT"}, null) yields CREATE TABLE IF
            // NOT EXISTS "t" ("_id" INTEGER,"info" TEXT). Fewer types than columns throws
            // ArrayIndexOutOfBoundsException, and extra types are ignored.
            sql.append('"').append(columns[i]).append("\" ").append(types[i]);
        }
        // A constraint is appended as given, after a comma, inside the parentheses.
        if (constraint != null) {
            sql.append(',').append(constraint);
        }
        return sql.append(')').toString();
    }
}
