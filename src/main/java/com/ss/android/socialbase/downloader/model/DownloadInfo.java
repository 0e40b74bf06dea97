/*
 * Holds the state of one download task and carries it between three stores: a SQLite row (the
 * Cursor constructor, bindValues, toContentValues), an Android Parcel, whose read and write
 * methods must walk the fields in one order, and a per-task JSON string in SharedPreferences.
 * Values without a column live in an auxiliary JSON object that is parsed lazily from
 * auxiliaryJsonString and re-serialized only after a write clears that cached string. Progress,
 * timing, retry and backup-URL methods update counters in place, and some come in pairs, such as
 * isWaitingRetry with markDownloadStarted. The nested Builder feeds the private constructor, which
 * fills a default save directory and stores settings in the auxiliary JSON.
 */
package com.ss.android.socialbase.downloader.model;

import app.download.aidl.DownloadCallback;
import sdk.download.core.base.lib.constants.AsyncHandleStatus;
import sdk.download.core.base.lib.constants.ByteInvalidRetryStatus;
import sdk.download.core.base.lib.constants.DownloadStatus;
import sdk.download.core.base.lib.constants.EnqueueType;
import sdk.download.core.base.lib.constants.NotificationClickCallback;
import download.log.DownloadLogger;
import app.download.config.ConfigProvider;
import download.util.DownloadDbUtils;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.downloader.DownloadCache;
import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.exception.BaseException;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadInfo implements Parcelable {
   /**
    * Rebuilds instances on the receiving side through the Parcel constructor, which reads fields
    * in exactly the order writeToParcel writes them.
    */
   public static final Parcelable.Creator<DownloadInfo> CREATOR = new Parcelable.Creator<DownloadInfo>() {
      @Override
      public DownloadInfo createFromParcel(Parcel parcel) {
         return new DownloadInfo(parcel);
      }

      @Override
      public DownloadInfo[] newArray(int size) {
         return new DownloadInfo[size];
      }
   };

   private String taskTag;
   /**
    * Running total of connect time, seeded from the auxiliary JSON on the first getAllConnectTime
    * call and then kept in step with that JSON by addConnectTime.
    */
   private AtomicLong allConnectCache;
   private boolean ignoreDataVerify;
   /**
    * Written only by setDelayRetryFlag; it is neither stored in the database row nor written to
    * the parcel.
    */
   private boolean completedFromExistingFile;
   private String networkQuality;
   /**
    * Position in backUpUrls of the backup URL in use; it counts only while backUpUrlUsed is true
    * and can end up one past the last entry after switchToNextBackUpUrl runs out.
    */
   private int backUpIndex;
   private boolean backUpUrlUsed;
   /**
    * Created on first use by ensureExtraMap; reset sets it back to null, so the next getExtraMap
    * call hands out a fresh empty map.
    */
   private ConcurrentHashMap<String, Object> extraMap;
   private boolean addListenerToSameTask;
   /**
    * Cached JSON array text of backUpUrls. Once it holds any value, including the empty string,
    * getBackUpUrlsStr returns it as is.
    */
   private String backUpUrlsStr;
   private BaseException baseException;
   /**
    * Parsed form of auxiliaryJsonString. Readers and writers lock on this object, so it must not
    * be replaced after it is first built.
    */
   private JSONObject auxJson;
   private int notificationId;
   /**
    * Per-task JSON loaded from the sp_download_info preferences under the task id; setters change
    * it in memory and only updateSpData writes it back.
    */
   private JSONObject spJson;
   /**
    * Held softly, so getPackageInfo can return null after memory pressure even if a value was set.
    */
   private SoftReference<PackageInfo> packageInfo;
   private boolean reserveWifiPaused;
   /**
    * System.nanoTime reading at the start of the current timing slice, or 0 while the
    * real-download timer is stopped.
    */
   private long downloadStartNanos;
   private StringBuffer appendedText;
   /**
    * Last parameter position bindValues filled; after a full bind it is 39.
    */
   private int bindIndex;
   /**
    * Written only by setStartIndex and read nowhere in this class.
    */
   private int statusAtDbInit;
   /**
    * Full backup URL list given to setAllBackUpUrls; backUpUrls is the working list derived from
    * it, and getCurrentUrl reads the first entry of this full list while the status is 8.
    */
   private List<String> backUpUrlList;
   private boolean retryTriggered;
   private volatile boolean tempSaving;
   private String statusMessage;
   private boolean httpsToHttpRetryUsed;
   private String monitorTag;
   private int taskPriority;
   private boolean showNotificationForNetworkResumed;
   /**
    * Callbacks waiting for a temp file save; guarded by this object's monitor in register and
    * handle.
    */
   private volatile List<DownloadCallback> tempCallbacks;
   /**
    * Uptime in milliseconds recorded by updateStartDownloadTime; 0 means no start has been
    * recorded, and updateDownloadTime then does nothing.
    */
   private long startDownloadUptime;
   private boolean defaultHttpServiceBackUp = true;
   private NotificationClickCallback retryDelayStatus = NotificationClickCallback.DELAY_RETRY_NONE;
   private boolean firstConnectionReuse = false;
   private AsyncHandleStatus asyncHandleStatus = AsyncHandleStatus.ASYNC_HANDLE_NONE;
   private boolean supportPause = true;
   private boolean needSdkMonitor = true;
   private boolean ignoreInterceptor = false;
   private boolean deleteCacheIfCheckFailed = false;
   private boolean downloadFromReserveWifi = false;
   private int chunkCount = 1;
   private boolean firstDownload = true;
   private boolean firstSuccess = true;
   private ByteInvalidRetryStatus byteInvalidRetryStatus = ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_NONE;
   private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
   /**
    * Uptime in milliseconds of the last progress notification; 0 means none was sent yet, which
    * makes isProgressChanged true.
    */
   private AtomicLong lastNotifyTime = new AtomicLong(0L);
   private boolean expiredRedownload = true;
   /**
    * Null until isAutoInstall first parses the extra string; after that it holds the cached
    * answer.
    */
   private Boolean autoInstallWithoutNotify = null;
   private int id;
   private String name;
   private String title;
   private String url;
   private String savePath;
   private String tempPath;
   /**
    * May hold -5, which getStatus reports as -2 while getRealStatus and the parcel keep the raw
    * value.
    */
   private AtomicInteger status;
   /**
    * Atomic so progress can be added from several threads through addCurBytes.
    */
   private AtomicLong curBytes;
   private long totalBytes;
   private String eTag;
   private boolean onlyWifi;
   private boolean force;
   private int retryCount;
   private String extra;
   private String mimeType;
   private boolean notificationEnable;
   private int notificationVisibility;
   private boolean needHttpsToHttpRetry;
   /**
    * Wall-clock milliseconds since the recorded start, as set by updateDownloadTime.
    */
   private long downloadTime;
   private String packageName;
   private String md5;
   private boolean retryDelay;
   private int curRetryTime;
   private boolean chunkRunnableReuse;
   private String retryDelayTimeArray;
   private boolean chunkDowngradeRetry;
   private int backUpUrlRetryCount;
   /**
    * Kept in nanoseconds; getRealDownloadTime converts it to milliseconds, while the database row
    * and parcel store the raw nanosecond count.
    */
   private long realDownloadTime;
   @Deprecated
   private int retryScheduleMinutes;
   private boolean independentProcess;
   private String auxiliaryJsonString;
   private String iconUrl;
   private int appVersionCode;
   private List<HttpHeader> extraHeaders;
   private int maxBytes;
   private String[] outIp;
   private int[] outSize;
   private boolean showNotification;
   private int maxProgressCount;
   private int minProgressTimeMsInterval;
   private List<String> backUpUrls;
   private boolean autoResumed;
   private boolean showNotificationForAutoResumed;
   private boolean newSaveTempFileEnable;
   private boolean distinctDirectory;
   private boolean safeUrlMode;
   private long throttleNetSpeed;
   /** Set once a segment download has stored its segment map with this info. */
   private volatile boolean segmentsSynced;
   private boolean openLimitSpeed;
   private String monitorScene;
   private int[] extraMonitorStatus;

   public DownloadInfo() {
   }

   /**
    * Restores a task from a database row. Each column is looked up by name, and a column the
    * cursor lacks leaves the field at its default, so the constructor works with queries that
    * select only some columns.
    */
   public DownloadInfo(Cursor cursor) {
      // A null cursor yields an object with a null status and byte counter; getStatus and
      // getCurBytes then report 0.
      if (cursor == null) {
         return;
      }

      // One catch covers the whole read, so a failing column stops the restore there and the
      // fields after it keep their defaults.
      try {
         int idIndex = cursor.getColumnIndex("_id");
         if (idIndex != -1) {
            this.id = cursor.getInt(idIndex);
         }

         int nameIndex = cursor.getColumnIndex("name");
         if (nameIndex != -1) {
            this.name = cursor.getString(nameIndex);
         }

         int titleIndex = cursor.getColumnIndex("title");
         if (titleIndex != -1) {
            this.title = cursor.getString(titleIndex);
         }

         int urlIndex = cursor.getColumnIndex("url");
         if (urlIndex != -1) {
            this.url = cursor.getString(urlIndex);
         }

         int savePathIndex = cursor.getColumnIndex("savePath");
         if (savePathIndex != -1) {
            this.savePath = cursor.getString(savePathIndex);
         }

         int tempPathIndex = cursor.getColumnIndex("tempPath");
         if (tempPathIndex != -1) {
            this.tempPath = cursor.getString(tempPathIndex);
         }

         int chunkCountIndex = cursor.getColumnIndex("chunkCount");
         if (chunkCountIndex != -1) {
            this.chunkCount = cursor.getInt(chunkCountIndex);
         }

         // Status and curBytes are always allocated here, even without the column, so later atomic
         // updates have an object to act on.
         int statusIndex = cursor.getColumnIndex("status");
         if (statusIndex != -1) {
            this.status = new AtomicInteger(cursor.getInt(statusIndex));
         } else {
            this.status = new AtomicInteger(0);
         }

         int curBytesIndex = cursor.getColumnIndex("curBytes");
         if (curBytesIndex != -1) {
            this.curBytes = new AtomicLong(cursor.getLong(curBytesIndex));
         } else {
            this.curBytes = new AtomicLong(0L);
         }

         int totalBytesIndex = cursor.getColumnIndex("totalBytes");
         if (totalBytesIndex != -1) {
            this.totalBytes = cursor.getLong(totalBytesIndex);
         }

         int eTagIndex = cursor.getColumnIndex("eTag");
         if (eTagIndex != -1) {
            this.eTag = cursor.getString(eTagIndex);
         }

         int onlyWifiIndex = cursor.getColumnIndex("onlyWifi");
         if (onlyWifiIndex != -1) {
            this.onlyWifi = cursor.getInt(onlyWifiIndex) != 0;
         }

         int forceIndex = cursor.getColumnIndex("force");
         if (forceIndex != -1) {
            this.force = cursor.getInt(forceIndex) != 0;
         }

         int retryCountIndex = cursor.getColumnIndex("retryCount");
         if (retryCountIndex != -1) {
            this.retryCount = cursor.getInt(retryCountIndex);
         }

         int extraIndex = cursor.getColumnIndex("extra");
         if (extraIndex != -1) {
            this.extra = cursor.getString(extraIndex);
         }

         int mimeTypeIndex = cursor.getColumnIndex("mimeType");
         if (mimeTypeIndex != -1) {
            this.mimeType = cursor.getString(mimeTypeIndex);
         }

         int notificationEnableIndex = cursor.getColumnIndex("notificationEnable");
         if (notificationEnableIndex != -1) {
            this.notificationEnable = cursor.getInt(notificationEnableIndex) != 0;
         }

         int notificationVisibilityIndex = cursor.getColumnIndex("notificationVisibility");
         if (notificationVisibilityIndex != -1) {
            this.notificationVisibility = cursor.getInt(notificationVisibilityIndex);
         }

         // Flag columns from here on count as true only for the value 1, while earlier ones such
         // as onlyWifi count any non-zero value.
         int firstDownloadIndex = cursor.getColumnIndex("isFirstDownload");
         if (firstDownloadIndex != -1) {
            this.firstDownload = cursor.getInt(firstDownloadIndex) == 1;
         }

         int firstSuccessIndex = cursor.getColumnIndex("isFirstSuccess");
         if (firstSuccessIndex != -1) {
            this.firstSuccess = cursor.getInt(firstSuccessIndex) == 1;
         }

         int httpsRetryIndex = cursor.getColumnIndex("needHttpsToHttpRetry");
         if (httpsRetryIndex != -1) {
            this.needHttpsToHttpRetry = cursor.getInt(httpsRetryIndex) == 1;
         }

         int downloadTimeIndex = cursor.getColumnIndex("downloadTime");
         if (downloadTimeIndex != -1) {
            this.downloadTime = cursor.getLong(downloadTimeIndex);
         }

         int packageNameIndex = cursor.getColumnIndex("packageName");
         if (packageNameIndex != -1) {
            this.packageName = cursor.getString(packageNameIndex);
         }

         int md5Index = cursor.getColumnIndex("md5");
         if (md5Index != -1) {
            this.md5 = cursor.getString(md5Index);
         }

         int retryDelayIndex = cursor.getColumnIndex("retryDelay");
         if (retryDelayIndex != -1) {
            this.retryDelay = cursor.getInt(retryDelayIndex) == 1;
         }

         int curRetryTimeIndex = cursor.getColumnIndex("curRetryTime");
         if (curRetryTimeIndex != -1) {
            this.curRetryTime = cursor.getInt(curRetryTimeIndex);
         }

         // Maps the stored ordinal back to the enum by comparison; any unknown value, for example
         // from a newer enum, falls back to DELAY_RETRY_NONE.
         int retryDelayStatusIndex = cursor.getColumnIndex("retryDelayStatus");
         if (retryDelayStatusIndex != -1) {
            int ordinal = cursor.getInt(retryDelayStatusIndex);
            if (ordinal == NotificationClickCallback.DELAY_RETRY_WAITING.ordinal()) {
               this.retryDelayStatus = NotificationClickCallback.DELAY_RETRY_WAITING;
            } else if (ordinal == NotificationClickCallback.DELAY_RETRY_DOWNLOADING.ordinal()) {
               this.retryDelayStatus = NotificationClickCallback.DELAY_RETRY_DOWNLOADING;
            } else if (ordinal == NotificationClickCallback.DELAY_RETRY_DOWNLOADED.ordinal()) {
               this.retryDelayStatus = NotificationClickCallback.DELAY_RETRY_DOWNLOADED;
            } else {
               this.retryDelayStatus = NotificationClickCallback.DELAY_RETRY_NONE;
            }
         }

         int backUpIndexColumn = cursor.getColumnIndex("defaultHttpServiceBackUp");
         if (backUpIndexColumn != -1) {
            this.defaultHttpServiceBackUp = cursor.getInt(backUpIndexColumn) == 1;
         }

         int chunkReuseIndex = cursor.getColumnIndex("chunkRunnableReuse");
         if (chunkReuseIndex != -1) {
            this.chunkRunnableReuse = cursor.getInt(chunkReuseIndex) == 1;
         }

         int retryDelayTimeArrayIndex = cursor.getColumnIndex("retryDelayTimeArray");
         if (retryDelayTimeArrayIndex != -1) {
            this.retryDelayTimeArray = cursor.getString(retryDelayTimeArrayIndex);
         }

         int chunkDowngradeIndex = cursor.getColumnIndex("chunkDowngradeRetry");
         if (chunkDowngradeIndex != -1) {
            this.chunkDowngradeRetry = cursor.getInt(chunkDowngradeIndex) == 1;
         }

         int backUpUrlsStrIndex = cursor.getColumnIndex("backUpUrlsStr");
         if (backUpUrlsStrIndex != -1) {
            // Fills both the cached string and the parsed backUpUrls list from the stored JSON
            // array text.
            this.parseBackUpUrls(cursor.getString(backUpUrlsStrIndex));
         }

         int backUpRetryIndex = cursor.getColumnIndex("backUpUrlRetryCount");
         if (backUpRetryIndex != -1) {
            this.backUpUrlRetryCount = cursor.getInt(backUpRetryIndex);
         }

         int realDownloadTimeIndex = cursor.getColumnIndex("realDownloadTime");
         if (realDownloadTimeIndex != -1) {
            // The stored value is the raw nanosecond total written by bindValues or
            // toContentValues.
            this.realDownloadTime = cursor.getLong(realDownloadTimeIndex);
         }

         int retryScheduleIndex = cursor.getColumnIndex("retryScheduleMinutes");
         if (retryScheduleIndex != -1) {
            this.retryScheduleMinutes = cursor.getInt(retryScheduleIndex);
         }

         int independentProcessIndex = cursor.getColumnIndex("independentProcess");
         if (independentProcessIndex != -1) {
            this.independentProcess = cursor.getInt(independentProcessIndex) == 1;
         }

         // The column name differs from the field name; the string is kept raw and parsed only
         // when ensureAuxJson first runs.
         int auxJsonIndex = cursor.getColumnIndex("auxiliaryJsonobjectString");
         if (auxJsonIndex != -1) {
            this.auxiliaryJsonString = cursor.getString(auxJsonIndex);
         }

         int iconUrlIndex = cursor.getColumnIndex("iconUrl");
         if (iconUrlIndex != -1) {
            this.iconUrl = cursor.getString(iconUrlIndex);
         }

         int appVersionCodeIndex = cursor.getColumnIndex("appVersionCode");
         if (appVersionCodeIndex != -1) {
            this.appVersionCode = cursor.getInt(appVersionCodeIndex);
         }

         // Derives needSdkMonitor, monitorScene and extraMonitorStatus from the auxiliary JSON, so
         // a row without need_sdk_monitor in it ends up with monitoring off, unlike the field
         // default of true.
         this.parseMonitorSetting();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   protected DownloadInfo(Parcel parcel) {
      this.readFromParcel(parcel);
   }

   /**
    * Copies Builder options into a new task with status 0 and no bytes downloaded, then records
    * settings that have no field of their own in the auxiliary JSON.
    */
   private DownloadInfo(Builder builder) {
      if (builder == null) {
         return;
      }

      this.name = builder.name;
      this.title = builder.title;
      this.url = builder.url;
      String path = builder.savePath;
      // An empty save path falls back to the directory DownloadDbUtils reports; if that lookup
      // throws, the save path stays empty and isEntityInvalid will report the task as invalid.
      if (TextUtils.isEmpty(path)) {
         try {
            path = DownloadDbUtils.getDefaultDownloadDir();
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }

      this.savePath = path;
      this.tempPath = builder.tempPath;
      this.status = new AtomicInteger(0);
      this.curBytes = new AtomicLong(0L);
      this.extra = builder.extra;
      this.onlyWifi = builder.onlyWifi;
      this.extraHeaders = builder.extraHeaders;
      this.maxBytes = builder.maxBytes;
      this.retryCount = builder.retryCount;
      this.backUpUrlRetryCount = builder.backUpUrlRetryCount;
      this.force = builder.force;
      this.outIp = builder.outIp;
      this.outSize = builder.outSize;
      this.showNotification = builder.showNotification;
      this.maxProgressCount = builder.maxProgressCount;
      this.minProgressTimeMsInterval = builder.minProgressTimeMsInterval;
      this.backUpUrls = builder.backUpUrls;
      this.notificationEnable = builder.notificationEnable;
      this.mimeType = builder.mimeType;
      this.needHttpsToHttpRetry = builder.needHttpsToHttpRetry;
      this.retryDelay = builder.retryDelay;
      this.retryDelayTimeArray = builder.retryDelayTimeArray;
      this.autoResumed = builder.autoResumed;
      this.showNotificationForAutoResumed = builder.showNotificationForAutoResumed;
      this.defaultHttpServiceBackUp = builder.defaultHttpServiceBackUp;
      this.chunkRunnableReuse = builder.chunkRunnableReuse;
      this.packageName = builder.packageName;
      this.md5 = builder.md5;
      this.firstConnectionReuse = builder.firstConnectionReuse;
      this.independentProcess = builder.independentProcess;
      this.enqueueType = builder.enqueueType;
      this.newSaveTempFileEnable = builder.newSaveTempFileEnable;
      this.distinctDirectory = builder.distinctDirectory;
      this.expiredRedownload = builder.expiredRedownload;
      this.safeUrlMode = builder.safeUrlMode;
      this.chunkDowngradeRetry = builder.chunkDowngradeRetry;
      this.iconUrl = builder.iconUrl;
      this.throttleNetSpeed = builder.throttleNetSpeed;
      this.openLimitSpeed = builder.openLimitSpeed;
      JSONObject setting = builder.downloadSetting;
      if (setting != null) {
         // The settings object is stored as its string form under download_setting, so later edits
         // to the Builder's JSONObject do not reach this task.
         this.putDbJsonData("download_setting", setting.toString());
      }

      // Both values are always written, so a task from the Builder carries executor_group even
      // when none was set (the Builder default is 0), and getExecutorGroup's fallback of 2 never
      // applies to it.
      this.putDbJsonData("dbjson_key_expect_file_length", builder.expectFileLength);
      this.putDbJsonData("executor_group", builder.executorGroup);
      this.needSdkMonitor = builder.needSdkMonitor;
      this.monitorScene = builder.monitorScene;
      this.extraMonitorStatus = builder.extraMonitorStatus;
      this.ignoreInterceptor = builder.ignoreInterceptor;
      this.deleteCacheIfCheckFailed = builder.deleteCacheIfCheckFailed;
      this.taskPriority = builder.taskPriority;
      this.ignoreDataVerify = builder.ignoreDataVerify;
      this.supportPause = builder.supportPause;
      // Writes the monitor fields just copied into the auxiliary JSON, so they survive the
      // database round trip through parseMonitorSetting.
      this.saveMonitorSetting();
   }

   /**
    * Turns a parcelled ordinal back into an enqueue type; unknown values become ENQUEUE_NONE.
    */
   private void setEnqueueTypeByOrdinal(int ordinal) {
      if (ordinal == EnqueueType.ENQUEUE_HEAD.ordinal()) {
         this.enqueueType = EnqueueType.ENQUEUE_HEAD;
      } else if (ordinal == EnqueueType.ENQUEUE_TAIL.ordinal()) {
         this.enqueueType = EnqueueType.ENQUEUE_TAIL;
      } else {
         this.enqueueType = EnqueueType.ENQUEUE_NONE;
      }
   }

   /**
    * Same mapping as the Cursor constructor uses for the retry delay status, with DELAY_RETRY_NONE
    * for unknown ordinals.
    */
   private void setRetryDelayStatusByOrdinal(int ordinal) {
      if (ordinal == NotificationClickCallback.DELAY_RETRY_WAITING.ordinal()) {
         this.retryDelayStatus = NotificationClickCallback.DELAY_RETRY_WAITING;
      } else if (ordinal == NotificationClickCallback.DELAY_RETRY_DOWNLOADING.ordinal()) {
         this.retryDelayStatus = NotificationClickCallback.DELAY_RETRY_DOWNLOADING;
      } else if (ordinal == NotificationClickCallback.DELAY_RETRY_DOWNLOADED.ordinal()) {
         this.retryDelayStatus = NotificationClickCallback.DELAY_RETRY_DOWNLOADED;
      } else {
         this.retryDelayStatus = NotificationClickCallback.DELAY_RETRY_NONE;
      }
   }

   // Lazily loads the per-task json kept in shared preferences.
   private void ensureSpJson() {
      // Reads once per object: the key is the decimal task id, which getTaskId may first have to
      // assign. A missing Context, an empty value or unparsable JSON all end in an empty object,
      // so callers never see null.
      if (this.spJson == null) {
         Context context = DownloadComponentManager.getContext();
         if (context != null) {
            String value = context.getSharedPreferences("sp_download_info", 0).getString(Long.toString(this.getTaskId()), "");
            if (!TextUtils.isEmpty(value)) {
               try {
                  this.spJson = new JSONObject(value);
               } catch (JSONException e) {
                  e.printStackTrace();
               }
            }
         }

         if (this.spJson == null) {
            this.spJson = new JSONObject();
         }
      }
   }

   /**
    * Double-checked lazy parse of the stored auxiliary string; any parse failure yields an empty
    * object, which drops whatever the bad string held.
    */
   private void ensureAuxJson() {
      if (this.auxJson == null) {
         synchronized (this) {
            if (this.auxJson == null) {
               try {
                  this.auxJson = !TextUtils.isEmpty(this.auxiliaryJsonString) ? new JSONObject(this.auxiliaryJsonString) : new JSONObject();
               } catch (Throwable e) {
                  this.auxJson = new JSONObject();
               }
            }
         }
      }
   }

   /**
    * Double-checked creation so concurrent first calls share one map.
    */
   private void ensureExtraMap() {
      if (this.extraMap == null) {
         synchronized (this) {
            if (this.extraMap == null) {
               this.extraMap = new ConcurrentHashMap<>();
            }
         }
      }
   }

   /**
    * Builds the JSON array text on first use, skipping empty entries; for example ["a", "", "b"]
    * becomes ["a","b"]. With no backup URLs the result is the empty string, which the database row
    * stores as is.
    */
   private String getBackUpUrlsStr() {
      if (this.backUpUrlsStr == null) {
         List<String> urls = this.backUpUrls;
         if (urls != null && !urls.isEmpty()) {
            try {
               JSONArray array = new JSONArray();
               for (String backUpUrl : this.backUpUrls) {
                  if (!TextUtils.isEmpty(backUpUrl)) {
                     array.put(backUpUrl);
                  }
               }

               this.backUpUrlsStr = array.toString();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }

      if (this.backUpUrlsStr == null) {
         this.backUpUrlsStr = "";
      }

      return this.backUpUrlsStr;
   }

   /**
    * Returns the cached string when present, which right after a database or parcel load is the
    * stored text itself; otherwise it serializes auxJson under its lock and caches the result
    * until the next write clears it.
    */
   private String getAuxiliaryJsonString() {
      String cached = this.auxiliaryJsonString;
      if (cached != null) {
         return cached;
      }

      this.ensureAuxJson();
      synchronized (this.auxJson) {
         this.auxiliaryJsonString = this.auxJson.toString();
         return this.auxiliaryJsonString;
      }
   }

   /**
    * Reads the three monitor settings back out of the auxiliary JSON. extraMonitorStatus is
    * replaced only when the array is non-empty, so an earlier value survives an empty or missing
    * array.
    */
   private void parseMonitorSetting() {
      this.ensureAuxJson();
      this.needSdkMonitor = this.auxJson.optBoolean("need_sdk_monitor", false);
      this.monitorScene = this.auxJson.optString("monitor_scene", "");
      JSONArray array = this.auxJson.optJSONArray("extra_monitor_status");
      if (array != null && array.length() > 0) {
         this.extraMonitorStatus = new int[array.length()];
         for (int i = 0; i < array.length(); ++i) {
            this.extraMonitorStatus[i] = array.optInt(i);
         }
      }
   }

   // Copies only the keys that are not present yet.
   private void mergeAuxJson(JSONObject other) {
      // A null source leaves everything unchanged, including the monitor fields.
      if (other == null) {
         return;
      }

      this.ensureAuxJson();
      synchronized (this.auxJson) {
         try {
            Iterator<String> keys = other.keys();
            while (keys.hasNext()) {
               String key = keys.next();
               Object value = other.opt(key);
               // Existing keys win: merging {a:2, b:3} into {a:1} gives {a:1, b:3}.
               if (!this.auxJson.has(key) && value != null) {
                  this.auxJson.put(key, value);
               }
            }
         } catch (Exception e) {
         }

         // Clears the cached text so the next serialization includes the merged keys.
         this.auxiliaryJsonString = null;
      }

      // Re-derives the monitor fields because the merge may have added their keys.
      this.parseMonitorSetting();
   }

   /**
    * Mirrors the monitor fields into the auxiliary JSON; a null or empty extraMonitorStatus is
    * stored as an empty array.
    */
   private void saveMonitorSetting() {
      this.putDbJsonData("need_sdk_monitor", this.needSdkMonitor);
      this.putDbJsonData("monitor_scene", this.monitorScene);

      try {
         JSONArray array = new JSONArray();
         if (this.extraMonitorStatus != null && this.extraMonitorStatus.length > 0) {
            for (int i = 0; i < this.extraMonitorStatus.length; ++i) {
               array.put(this.extraMonitorStatus[i]);
            }
         }

         this.putDbJsonData("extra_monitor_status", array);
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }

   /**
    * An empty input leaves both the cached string and the list untouched. A valid array replaces
    * backUpUrls with its non-empty entries only when the array has at least one element, while
    * unparsable text is still kept as the cached string.
    */
   private void parseBackUpUrls(String urlsStr) {
      if (TextUtils.isEmpty(urlsStr)) {
         return;
      }

      this.backUpUrlsStr = urlsStr;
      try {
         JSONArray array = new JSONArray(urlsStr);
         if (array.length() > 0) {
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
               String backUpUrl = array.optString(i);
               if (!TextUtils.isEmpty(backUpUrl)) {
                  urls.add(backUpUrl);
               }
            }

            this.backUpUrls = urls;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads the bit field that canPauseOnWifi (bit 1) and isWifiReservationSupported (bit 2) test;
    * a missing key counts as 0.
    */
   private int getPauseReserveOnWifi() {
      this.ensureSpJson();
      int value = 0;
      try {
         value = this.spJson.optInt("pause_reserve_on_wifi", 0);
      } catch (Exception e) {
      }

      return value;
   }

   // Rebuilds the backup url list, skipping the first entry when asked.
   private void resetBackUpUrls(boolean skipFirst) {
      // Example: a full list of three URLs with skipFirst set gives a working list of entries 1
      // and 2. If the full list is too short, both the working list and the backup position stay
      // as they were.
      int start = skipFirst ? 1 : 0;
      List<String> allUrls = this.backUpUrlList;
      if (allUrls != null && allUrls.size() > start) {
         if (this.backUpUrls == null) {
            this.backUpUrls = new ArrayList<>();
         } else {
            this.backUpUrls.clear();
         }

         this.backUpUrlUsed = false;
         this.backUpIndex = 0;
         for (int i = start; i < this.backUpUrlList.size(); ++i) {
            this.backUpUrls.add(this.backUpUrlList.get(i));
         }
      }
   }

   /**
    * Delegates to DownloadDbUtils with the save path, the file name and md5, so two tasks that
    * differ only in URL share this value.
    */
   public int getHashId() {
      return DownloadDbUtils.generateId(this.getSavePath(), this.getName(), this.md5);
   }

   /**
    * Fills a caller-compiled statement with 39 parameters in a fixed order, which must match that
    * statement's columns and the order the Cursor constructor reads them by name. Null strings are
    * bound as empty strings.
    */
   public void bindValues(SQLiteStatement statement) {
      if (statement == null) {
         return;
      }

      // The counter restarts at 0 so each bind begins at parameter 1 even when the same statement
      // is reused.
      this.bindIndex = 0;
      statement.clearBindings();
      statement.bindLong(++this.bindIndex, this.id);
      statement.bindString(++this.bindIndex, this.url == null ? "" : this.url);
      statement.bindString(++this.bindIndex, this.savePath == null ? "" : this.savePath);
      statement.bindString(++this.bindIndex, this.tempPath == null ? "" : this.tempPath);
      statement.bindString(++this.bindIndex, this.name == null ? "" : this.name);
      statement.bindLong(++this.bindIndex, this.chunkCount);
      // Uses getStatus, so a raw status of -5 is stored as -2 in the row.
      statement.bindLong(++this.bindIndex, this.getStatus());
      statement.bindLong(++this.bindIndex, this.getCurBytes());
      statement.bindLong(++this.bindIndex, this.totalBytes);
      statement.bindString(++this.bindIndex, this.eTag == null ? "" : this.eTag);
      statement.bindLong(++this.bindIndex, this.onlyWifi ? 1L : 0L);
      statement.bindLong(++this.bindIndex, this.force ? 1L : 0L);
      statement.bindLong(++this.bindIndex, this.retryCount);
      statement.bindString(++this.bindIndex, this.extra == null ? "" : this.extra);
      statement.bindString(++this.bindIndex, this.mimeType == null ? "" : this.mimeType);
      statement.bindString(++this.bindIndex, this.title == null ? "" : this.title);
      statement.bindLong(++this.bindIndex, this.notificationEnable ? 1L : 0L);
      statement.bindLong(++this.bindIndex, this.notificationVisibility);
      statement.bindLong(++this.bindIndex, this.firstDownload ? 1L : 0L);
      statement.bindLong(++this.bindIndex, this.firstSuccess ? 1L : 0L);
      statement.bindLong(++this.bindIndex, this.needHttpsToHttpRetry ? 1L : 0L);
      statement.bindLong(++this.bindIndex, this.downloadTime);
      statement.bindString(++this.bindIndex, this.packageName == null ? "" : this.packageName);
      statement.bindString(++this.bindIndex, this.md5 == null ? "" : this.md5);
      statement.bindLong(++this.bindIndex, this.retryDelay ? 1L : 0L);
      statement.bindLong(++this.bindIndex, this.curRetryTime);
      statement.bindLong(++this.bindIndex, this.retryDelayStatus.ordinal());
      statement.bindLong(++this.bindIndex, this.defaultHttpServiceBackUp ? 1L : 0L);
      statement.bindLong(++this.bindIndex, this.chunkRunnableReuse ? 1L : 0L);
      statement.bindString(++this.bindIndex, this.retryDelayTimeArray == null ? "" : this.retryDelayTimeArray);
      statement.bindLong(++this.bindIndex, this.chunkDowngradeRetry ? 1L : 0L);
      // Goes through the cached backup string, so an edit to backUpUrls after the first
      // serialization is not reflected here.
      statement.bindString(++this.bindIndex, this.getBackUpUrlsStr());
      statement.bindLong(++this.bindIndex, this.backUpUrlRetryCount);
      statement.bindLong(++this.bindIndex, this.realDownloadTime);
      statement.bindLong(++this.bindIndex, this.retryScheduleMinutes);
      statement.bindLong(++this.bindIndex, this.independentProcess ? 1L : 0L);
      // Stores the whole auxiliary JSON as one string column.
      statement.bindString(++this.bindIndex, this.getAuxiliaryJsonString());
      statement.bindString(++this.bindIndex, this.iconUrl != null ? this.iconUrl : "");
      statement.bindLong(++this.bindIndex, this.appVersionCode);
   }

   /**
    * True when no notification has been recorded yet or more than 20 ms of uptime have passed
    * since updateLastNotifyTime; for example, a call 15 ms after the last one returns false.
    */
   public boolean isProgressChanged() {
      long last = this.lastNotifyTime.get();
      return last == 0L || SystemClock.uptimeMillis() - last > 20L;
   }

   /**
    * Status -3 rules the task out even while async handling is waiting.
    */
   public boolean isAsyncHandleWaiting() {
      return this.getStatus() != -3 && this.asyncHandleStatus == AsyncHandleStatus.ASYNC_HANDLE_WAITING;
   }

   /**
    * Allows at most one https-to-http retry: setHttpsToHttpRetryUsed(true) makes this false, and
    * getCurrentUrl then serves the http form.
    */
   public boolean canReplaceHttpForRetry() {
      return !TextUtils.isEmpty(this.url) && this.url.startsWith("https") && this.needHttpsToHttpRetry && !this.httpsToHttpRetryUsed;
   }

   /**
    * True when any waiting marker is set: status 7 or 8, a waiting retry delay, an async handle
    * waiting or asking to restart, or a byte-invalid restart. markDownloadStarted moves each of
    * these markers to its downloading state.
    */
   public boolean isWaitingRetry() {
      int currentStatus = this.getStatus();
      if (currentStatus != 7 && this.retryDelayStatus != NotificationClickCallback.DELAY_RETRY_WAITING && currentStatus != 8) {
         AsyncHandleStatus handleStatus = this.asyncHandleStatus;
         if (handleStatus != AsyncHandleStatus.ASYNC_HANDLE_WAITING
               && handleStatus != AsyncHandleStatus.ASYNC_HANDLE_RESTART
               && this.byteInvalidRetryStatus != ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_RESTART) {
            return false;
         }
      }

      return true;
   }

   /**
    * A task that was not auto-resumed follows notificationEnable; an auto-resumed one shows only
    * if either resume-specific flag is set.
    */
   public boolean canShowNotification() {
      boolean resumed = this.autoResumed;
      return !resumed && this.notificationEnable || resumed && (this.showNotificationForAutoResumed || this.showNotificationForNetworkResumed);
   }

   /**
    * Depends on isRetryDelayEnabled, which in this class returns false, so the result is false
    * unless a subclass overrides it.
    */
   public boolean canStartRetryDelayTask() {
      return this.isRetryDelayEnabled() && this.getStatus() != -3 && this.retryDelayStatus == NotificationClickCallback.DELAY_RETRY_WAITING;
   }

   /**
    * Moves each waiting marker that isWaitingRetry checks to its downloading counterpart, so after
    * this call the task no longer counts as waiting through those markers.
    */
   public void markDownloadStarted() {
      int currentStatus = this.getStatus();
      if (currentStatus == 7 || this.retryDelayStatus == NotificationClickCallback.DELAY_RETRY_WAITING) {
         this.setRetryDelayStatus(NotificationClickCallback.DELAY_RETRY_DOWNLOADING);
      }

      AsyncHandleStatus handleStatus = this.asyncHandleStatus;
      if (currentStatus == 8
            || handleStatus == AsyncHandleStatus.ASYNC_HANDLE_WAITING
            || handleStatus == AsyncHandleStatus.ASYNC_HANDLE_RESTART) {
         this.setAsyncHandleStatus(AsyncHandleStatus.ASYNC_HANDLE_DOWNLOADING);
      }

      if (this.byteInvalidRetryStatus == ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_RESTART) {
         this.setByteInvalidRetryStatus(ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_DOWNLOADING);
      }
   }

   /**
    * Takes progress, timing and retry state from another snapshot of the same task, for example
    * one loaded from the cache. Current bytes are force-set even when lower.
    */
   public void fillDownloadInfo(DownloadInfo info, boolean copyStatus) {
      if (info == null) {
         return;
      }

      this.setChunkCount(info.getChunkCount());
      this.setTotalBytes(info.getTotalBytes());
      this.updateCurBytes(info.getCurBytes(), true);
      this.realDownloadTime = info.realDownloadTime;
      // Retry bookkeeping is cleared only when neither snapshot is waiting to retry; otherwise the
      // retry count carries over so retrying resumes where it stopped.
      if (!info.isWaitingRetry() && !this.isWaitingRetry()) {
         this.curRetryTime = 0;
         this.retryTriggered = false;
         this.backUpUrlUsed = false;
         this.backUpIndex = 0;
         this.httpsToHttpRetryUsed = false;
      } else {
         this.curRetryTime = info.getCurRetryTime();
      }

      this.setETag(info.getETag());
      if (copyStatus) {
         // Status is copied only on request, so a caller can refresh progress without changing the
         // lifecycle state.
         this.setStatus(info.getStatus());
      }

      this.firstDownload = info.isFirstDownload();
      this.firstSuccess = info.isFirstSuccess();
      this.retryDelayStatus = info.getRetryDelayStatus();
      // Merges the other snapshot's auxiliary keys without overwriting existing ones; if the other
      // JSON was never parsed it is null and nothing is merged.
      this.mergeAuxJson(info.auxJson);
   }

   /**
    * Matches on URL and save path only; the file name is not compared, and a null URL or save path
    * on this side always gives false.
    */
   public boolean isSameTask(DownloadInfo info) {
      if (info == null) {
         return false;
      }

      return this.url != null && this.url.equals(info.getUrl())
            && this.savePath != null && this.savePath.equals(info.getSavePath());
   }

   /**
    * Parses the total once into the atomic cache; later calls read the cache, not the JSON.
    */
   public long getAllConnectTime() {
      this.ensureAuxJson();
      if (this.allConnectCache == null) {
         long connectTime = this.auxJson.optLong("dbjson_key_all_connect_time");
         this.allConnectCache = new AtomicLong(connectTime);
      }

      return this.allConnectCache.get();
   }

   /**
    * Unlike resetDownloadData, this also clears retry flags, the ETag, the stored failure, the
    * extra map and the package info. The cached isAutoInstall answer and the backup position are
    * kept.
    */
   public void reset() {
      this.updateCurBytes(0L, true);
      this.totalBytes = 0L;
      this.chunkCount = 1;
      this.downloadTime = 0L;
      this.downloadStartNanos = 0L;
      this.realDownloadTime = 0L;
      this.curRetryTime = 0;
      this.firstDownload = true;
      this.firstSuccess = true;
      this.backUpUrlUsed = false;
      this.httpsToHttpRetryUsed = false;
      this.eTag = null;
      this.baseException = null;
      this.extraMap = null;
      this.packageInfo = null;
   }

   public int getAntiHijackErrorCode(int defaultValue) {
      this.ensureAuxJson();
      return this.auxJson.optInt("anti_hijack_error_code", defaultValue);
   }

   public AsyncHandleStatus getAsyncHandleState() {
      return this.asyncHandleStatus;
   }

   public int getAppVersionCode() {
      return this.appVersionCode;
   }

   public int getBackUpUrlRetryCount() {
      return this.backUpUrlRetryCount;
   }

   public List<String> getBackUpUrls() {
      return this.backUpUrls;
   }

   public ByteInvalidRetryStatus getByteInvalidRetryStatus() {
      return this.byteInvalidRetryStatus;
   }

   public int getBindIndex() {
      return this.bindIndex;
   }

   /**
    * Returns -1 when no expiry was stored.
    */
   public long getExpiredTime() {
      this.ensureSpJson();
      long expiredTime = -1L;
      try {
         expiredTime = this.spJson.optLong("cache-control/expired_time", -1L);
      } catch (Exception e) {
      }

      return expiredTime;
   }

   /**
    * Chooses the URL to connect to. With status 8, a non-empty full backup list and no backup in
    * use, the first entry of that full list is returned. Otherwise a valid backup index wins, then
    * an https URL becomes http once the https-to-http retry has been used, else the main URL.
    */
   public String getCurrentUrl() {
      String currentUrl = this.url;
      if (this.getStatus() == 8) {
         List<String> allUrls = this.backUpUrlList;
         if (allUrls != null && !allUrls.isEmpty() && !this.backUpUrlUsed) {
            return this.backUpUrlList.get(0);
         }
      }

      if (this.backUpUrlUsed) {
         List<String> urls = this.backUpUrls;
         if (urls != null && urls.size() > 0) {
            int index = this.backUpIndex;
            if (index >= 0 && index < this.backUpUrls.size()) {
               String backUpUrl = this.backUpUrls.get(this.backUpIndex);
               if (!TextUtils.isEmpty(backUpUrl)) {
                  // An empty backup entry falls back to the main URL but still returns here,
                  // skipping the https-to-http rewrite.
                  currentUrl = backUpUrl;
               }

               return currentUrl;
            }
         }
      }

      if (!TextUtils.isEmpty(this.url) && this.url.startsWith("https") && this.needHttpsToHttpRetry && this.httpsToHttpRetryUsed) {
         currentUrl = this.url.replaceFirst("https", "http");
      }

      return currentUrl;
   }

   public int getChunkCount() {
      return this.chunkCount;
   }

   public int getBackUpUrlIndex() {
      return this.backUpIndex;
   }

   /**
    * A null counter, possible after a failed database restore, reads as 0.
    */
   public long getCurBytes() {
      AtomicLong bytes = this.curBytes;
      if (bytes != null) {
         return bytes.get();
      }

      return 0L;
   }

   /**
    * A missing key gives group 2.
    */
   public int getExecutorGroup() {
      this.ensureAuxJson();
      return this.auxJson.optInt("executor_group", 2);
   }

   public String getStringOption(String key) {
      this.ensureAuxJson();
      return this.auxJson.optString(key);
   }

   public int getCurRetryTime() {
      return this.curRetryTime;
   }

   /**
    * Counts connections made so far. Example: curRetryTime 2, a backup in use, retryCount 3,
    * backup index 2 and backUpUrlRetryCount 4 give 2 + 3 + 2 * 4 = 13.
    */
   public int getPlanConnectCount() {
      int count = this.curRetryTime;
      if (this.backUpUrlUsed) {
         count += this.retryCount;
         int index = this.backUpIndex;
         if (index > 0) {
            count += index * this.backUpUrlRetryCount;
         }
      }

      return count;
   }

   public long getDownloadPrepareTime() {
      this.ensureAuxJson();
      return this.auxJson.optLong("dbjson_key_download_prepare_time");
   }

   public String getDownloadSetting() {
      this.ensureAuxJson();
      return this.auxJson.optString("download_setting");
   }

   public long getDownloadTime() {
      return this.downloadTime;
   }

   // Average speed in MB per second, or -1 when unknown.
   public double getDownloadSpeed() {
      // Example: 10 MiB (10485760 bytes) over a real download time of 4000 ms gives 2.5; no bytes
      // or no time gives -1.
      double megaBytes = this.getCurBytes() / 1048576.0;
      double seconds = this.getRealDownloadTime() / 1000.0;
      return megaBytes > 0.0 && seconds > 0.0 ? megaBytes / seconds : -1.0;
   }

   public EnqueueType getEnqueueStatus() {
      return this.enqueueType;
   }

   /**
    * Never returns null; an absent or empty buffer gives the empty string.
    */
   public String getAppendedText() {
      StringBuffer text = this.appendedText;
      if (text != null && text.length() != 0) {
         return this.appendedText.toString();
      }

      return "";
   }

   public int[] getExtraMonitorStatus() {
      return this.extraMonitorStatus;
   }

   public String getExtra() {
      return this.extra;
   }

   /**
    * Returns 0 when the key is absent, as for a task built without setTotalBytes.
    */
   public long getExpectFileLength() {
      this.ensureAuxJson();
      return this.auxJson.optLong("dbjson_key_expect_file_length");
   }

   public List<HttpHeader> getExtraHeaders() {
      return this.extraHeaders;
   }

   public BaseException getBaseException() {
      return this.baseException;
   }

   public String getTaskTag() {
      return this.taskTag;
   }

   public long getFirstSpeedTime() {
      this.ensureAuxJson();
      return this.auxJson.optLong("dbjson_key_first_speed_time");
   }

   public List<String> getAllBackUpUrls() {
      return this.backUpUrlList;
   }

   public String getMonitorTag() {
      return this.monitorTag;
   }

   public int getTaskPriority() {
      return this.taskPriority;
   }

   public String getIconUrl() {
      return this.iconUrl;
   }

   /**
    * An id of 0 means no id is assigned yet, so one is fetched from DownloadComponentManager and
    * kept; every shared-preference key depends on this value.
    */
   public int getTaskId() {
      if (this.id == 0) {
         this.id = DownloadComponentManager.getDownloadId(this);
      }

      return this.id;
   }

   public boolean isFirstDownload() {
      return this.firstDownload;
   }

   public long getLastStartDownloadTime() {
      this.ensureAuxJson();
      return this.auxJson.optLong("dbjson_last_start_download_time", 0L);
   }

   public long getLastFailedResumeTime() {
      this.ensureSpJson();
      return this.spJson.optLong("last_failed_resume_time", 0L);
   }

   public long getLastUninsResumeTime() {
      this.ensureSpJson();
      return this.spJson.optLong("last_unins_resume_time", 0L);
   }

   public String getLastModified() {
      this.ensureSpJson();
      String lastModified = null;
      try {
         lastModified = this.spJson.optString("last-modified", null);
      } catch (Exception e) {
      }

      return lastModified;
   }

   public int getLinkMode() {
      this.ensureAuxJson();
      return this.auxJson.optInt("link_mode");
   }

   public int getMaxBytes() {
      return this.maxBytes;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   public void setFirstDownload(boolean firstDownload) {
      this.firstDownload = firstDownload;
   }

   public boolean isNetworkAllowed() {
      // Tasks not limited to wifi are always allowed; the others ask
      // DownloadDbUtils.isWifiConnected with the global Context.
      return !this.isOnlyWifi() || DownloadDbUtils.isWifiConnected(DownloadComponentManager.getContext());
   }

   /**
    * An empty title falls back to the file name.
    */
   public String getTitle() {
      if (TextUtils.isEmpty(this.title)) {
         return this.name;
      }

      return this.title;
   }

   public int getSpIntValue(String key) {
      this.ensureSpJson();
      return this.spJson.optInt(key, 0);
   }

   public String getRetryDelayTimeArray() {
      return this.retryDelayTimeArray;
   }

   public int getRetryScheduleCount() {
      this.ensureAuxJson();
      return this.auxJson.optInt("retry_schedule_count", 0);
   }

   public String getSavePath() {
      return this.savePath;
   }

   public int getNotificationId() {
      return this.notificationId;
   }

   // A status of -5 is reported as -2.
   public int getStatus() {
      AtomicInteger value = this.status;
      if (value != null) {
         int current = value.get();
         return current == -5 ? -2 : current;
      }

      return 0;
   }

   public int getTtmd5CheckStatus() {
      this.ensureAuxJson();
      return this.auxJson.optInt("ttmd5_check_status", -1);
   }

   /**
    * Combines the save directory and the file name through DownloadDbUtils.
    */
   public String getTargetFilePath() {
      return DownloadDbUtils.getTargetFilePath(this.savePath, this.name);
   }

   public ConcurrentHashMap<String, Object> getExtraMap() {
      this.ensureExtraMap();
      return this.extraMap;
   }

   /**
    * The temp directory is derived from both the save path and the temp path by DownloadDbUtils.
    */
   public String getTempPath() {
      return DownloadDbUtils.getTempFilePath(this.savePath, this.tempPath);
   }

   public long getThrottleNetSpeed() {
      return this.throttleNetSpeed;
   }

   /**
    * Before any backup is used, a non-empty list means one is available. Once in use, another
    * exists only while the index is below the last position; with three URLs and index 1 the
    * answer is true, with index 2 it is false.
    */
   public boolean hasMoreBackUpUrl() {
      List<String> urls = this.backUpUrls;
      if (urls != null && urls.size() > 0) {
         if (!this.backUpUrlUsed) {
            return true;
         }

         int index = this.backUpIndex;
         if (index >= 0 && index < this.backUpUrls.size() - 1) {
            return true;
         }
      }

      return false;
   }

   public String getUrl() {
      return this.url;
   }

   public long getTotalBytes() {
      return this.totalBytes;
   }

   public String getETag() {
      return this.eTag;
   }

   /**
    * Non-positive times are ignored; otherwise the cache is loaded if needed and the new total is
    * written back, for example 300 ms already stored plus 120 gives 420.
    */
   public void addConnectTime(long time) {
      if (time > 0L) {
         this.getAllConnectTime();
         this.putDbJsonData("dbjson_key_all_connect_time", this.allConnectCache.addAndGet(time));
      }
   }

   /**
    * Tests bit 1 of the stored value, which both setPauseReserveOnWifi (1) and
    * setPauseReserveWifiEnabled (3) set.
    */
   public boolean canPauseOnWifi() {
      return (this.getPauseReserveOnWifi() & 1) > 0;
   }

   /**
    * Assumes curBytes exists, which every constructor path gives unless the database restore threw
    * before allocating it.
    */
   public void addCurBytes(long bytes) {
      this.curBytes.addAndGet(bytes);
   }

   /**
    * Adds to the stored prepare time instead of replacing it; non-positive values are ignored.
    */
   public void addPrepareTime(long time) {
      if (time > 0L) {
         this.putDbJsonData("dbjson_key_download_prepare_time", this.getDownloadPrepareTime() + time);
      }
   }

   /**
    * Parses extra as JSON once and caches the answer; empty or unparsable extra is cached as
    * false, and reset does not clear this cache.
    */
   public boolean isAutoInstall() {
      if (this.autoInstallWithoutNotify == null) {
         if (!TextUtils.isEmpty(this.extra)) {
            try {
               this.autoInstallWithoutNotify = new JSONObject(this.extra).optBoolean("auto_install_without_notification", false);
               return this.autoInstallWithoutNotify;
            } catch (JSONException e) {
            }
         }

         this.autoInstallWithoutNotify = Boolean.FALSE;
      }

      return this.autoInstallWithoutNotify;
   }

   public boolean isSafeUrlMode() {
      return this.safeUrlMode;
   }

   public boolean isAutoResumed() {
      return this.autoResumed;
   }

   public String getTempName() {
      return DownloadDbUtils.getTempFileName(this.name);
   }

   // Sums the chunk progress and corrects the total when it differs.
   public boolean isChunkCompleted() {
      if (this.chunkCount > 1) {
         DownloadCache cache = DownloadComponentManager.getDownloadConfig();
         if (cache != null) {
            List<DownloadChunk> chunks = cache.findSegments(this.getTaskId());
            // With more than one chunk, the segment list must have exactly chunkCount entries,
            // otherwise the chunks are not complete.
            if (chunks == null || chunks.size() != this.chunkCount) {
               return false;
            }

            long total = 0L;
            for (DownloadChunk chunk : chunks) {
               if (chunk != null) {
                  total += chunk.getCurrentBytes();
               }
            }

            // Side effect: the summed segment bytes replace the current byte count whenever they
            // differ, so progress follows the segments.
            if (total != this.getCurBytes()) {
               this.setCurBytes(total);
            }
         }
      }

      return true;
   }

   public boolean isBackUpUrlUsed() {
      return this.backUpUrlUsed;
   }

   /**
    * Resuming needs a valid temp file first and then a complete segment set; the second check can
    * also rewrite curBytes.
    */
   public boolean isBreakpointAvailable() {
      if (!this.isFileDataValid()) {
         return false;
      }

      return this.isChunkCompleted();
   }

   /**
    * Statuses 4, 3, -1, 5 and 8 count as started outright, while 1 and 2 count only once some
    * bytes have arrived.
    */
   public boolean isDownloadStarted() {
      int currentStatus = this.getStatus();
      return currentStatus == 4 || currentStatus == 3 || currentStatus == -1 || currentStatus == 5 || currentStatus == 8
            || (currentStatus == 1 || currentStatus == 2) && this.getCurBytes() > 0L;
   }

   public int getUninsResumeCount() {
      this.ensureSpJson();
      return this.spJson.optInt("unins_resume_count", 0);
   }

   public boolean isAddListenerToSameTask() {
      return this.addListenerToSameTask;
   }

   public boolean isTotalBytesUnknown() {
      return DownloadDbUtils.isUnknownLength(this.totalBytes);
   }

   public boolean isDeleteCacheIfCheckFailed() {
      return this.deleteCacheIfCheckFailed;
   }

   /**
    * The whole budget across URLs: retryCount 3, two backups and backUpUrlRetryCount 4 give 3 + 2
    * * 4 = 11.
    */
   public int getTotalRetryCount() {
      int count = this.retryCount;
      List<String> urls = this.backUpUrls;
      return urls != null && !urls.isEmpty() ? count + this.backUpUrlRetryCount * this.backUpUrls.size() : count;
   }

   public boolean isReserveWifiPaused() {
      return this.reserveWifiPaused;
   }

   /**
    * Delegates to DownloadStatus with the mapped status from getStatus.
    */
   public boolean isDownloadOverStatus() {
      return DownloadStatus.isDownloadOver(this.getStatus());
   }

   public boolean isShowNotification() {
      return this.showNotification;
   }

   public boolean isNewSaveTempFileEnable() {
      return this.newSaveTempFileEnable;
   }

   public boolean isRetryTriggered() {
      return this.retryTriggered;
   }

   public boolean isDownloaded() {
      return DownloadDbUtils.isDownloaded(this);
   }

   public boolean isForce() {
      return this.force;
   }

   /**
    * New means this is the first download and no temp file exists yet; an empty temp path or name
    * gives false.
    */
   public boolean isNewTask() {
      if (!this.firstDownload) {
         return false;
      }

      if (!TextUtils.isEmpty(this.getTempPath()) && !TextUtils.isEmpty(this.getTempName())) {
         return !new File(this.getTempPath(), this.getTempName()).exists();
      }

      return false;
   }

   public boolean isChunkDowngradeRetry() {
      return this.chunkDowngradeRetry;
   }

   public boolean isHttpsToHttpRetryUsed() {
      return this.httpsToHttpRetryUsed;
   }

   public boolean isIgnoreInterceptor() {
      return this.ignoreInterceptor;
   }

   public boolean isDefaultHttpServiceBackUp() {
      return this.defaultHttpServiceBackUp;
   }

   public boolean isNeedHttpsToHttpRetry() {
      return this.needHttpsToHttpRetry;
   }

   public boolean isIndependentProcess() {
      return this.independentProcess;
   }

   /**
    * Completes a temp file save for all registered callbacks, giving each the same outcome and, on
    * failure, the same exception; null entries are skipped.
    */
   public synchronized void handleTempSaveCallback(boolean isSuccess, BaseException exception) {
      // Cleared before notifying, so callbacks see the save as finished. Callbacks run while this
      // object's monitor is held, and are dropped once notified.
      this.tempSaving = false;
      if (this.tempCallbacks == null) {
         return;
      }

      DownloadLogger.info("DownloadInfo",
            "handleTempSaveCallback isSuccess " + isSuccess + " callback size:" + this.tempCallbacks.size());
      for (DownloadCallback callback : this.tempCallbacks) {
         if (callback != null) {
            if (isSuccess) {
               callback.onSuccess();
               continue;
            }

            callback.onError(exception);
         }
      }
      this.tempCallbacks.clear();
   }

   /**
    * Fixed at false in this class, so every retry delay check built on it is off.
    */
   public boolean isRetryDelayEnabled() {
      return false;
   }

   public boolean isDistinctDirectory() {
      return this.distinctDirectory;
   }

   public boolean isFirstConnectionReuse() {
      return this.firstConnectionReuse;
   }

   public boolean isNeedSdkMonitor() {
      return this.needSdkMonitor;
   }

   public NotificationClickCallback getRetryDelayStatus() {
      return this.retryDelayStatus;
   }

   public boolean isExpiredRedownload() {
      return this.expiredRedownload;
   }

   public boolean isWaitingStart() {
      return this.getStatus() == 0;
   }

   public boolean isRwConcurrent() {
      this.ensureAuxJson();
      return this.auxJson.optInt("rw_concurrent", 0) == 1;
   }

   public boolean isFirstSuccess() {
      return this.firstSuccess;
   }

   public boolean isOnlyWifi() {
      return this.onlyWifi;
   }

   /**
    * Tests bit 2 of the stored value, which only setPauseReserveWifiEnabled (3) sets.
    */
   public boolean isWifiReservationSupported() {
      return (this.getPauseReserveOnWifi() & 2) > 0;
   }

   /**
    * A task not paused for wifi can always resume; a paused one needs reservation support and a
    * wifi connection.
    */
   public boolean canResumeReserveWifi() {
      return !this.reserveWifiPaused || this.isWifiReservationSupported() && DownloadDbUtils.isWifiConnected(DownloadComponentManager.getContext());
   }

   public boolean isEntityInvalid() {
      return TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.name) || TextUtils.isEmpty(this.savePath);
   }

   public boolean isSavePathRedirected() {
      this.ensureAuxJson();
      return this.auxJson.optBoolean("is_save_path_redirected", false);
   }

   public synchronized boolean isTempSaving() {
      return this.tempSaving;
   }

   /**
    * Checks that a temp file exists, is not a directory, and has a length consistent with the
    * recorded progress.
    */
   public boolean isFileDataValid() {
      if (this.isEntityInvalid()) {
         return false;
      }

      File file = new File(this.getTempPath(), this.getTempName());
      boolean exists = file.exists();
      boolean directory = file.isDirectory();
      if (exists && !directory) {
         long fileLength = file.length();
         long current = this.getCurBytes();
         // A global config flag selects between two rules. With it on, a length between curBytes
         // and totalBytes is enough, so a fully written file (cur = total = length = 1000) passes;
         // with it off, the same file fails because curBytes must stay below totalBytes.
         if (ConfigProvider.getEmpty().getBoolean("fix_file_data_valid")) {
            if (current > 0L) {
               long total = this.totalBytes;
               if (total > 0L && this.chunkCount > 0 && fileLength >= current && fileLength <= total) {
                  return true;
               }
            }
         } else {
            if (fileLength > 0L && current > 0L) {
               long total = this.totalBytes;
               if (total > 0L && this.chunkCount > 0 && fileLength >= current && fileLength <= total && current < total) {
                  return true;
               }
            }
         }

         DownloadLogger.error("DownloadInfo",
               "isFileDataValid: cur = " + current + ",totalBytes =" + this.totalBytes + ",fileLength=" + fileLength);
         return false;
      }

      return false;
   }

   public boolean isNotificationEnable() {
      return this.notificationEnable;
   }

   public boolean isShowNotificationForNetworkResumed() {
      return this.showNotificationForNetworkResumed;
   }

   public boolean isDownloadFromReserveWifi() {
      return this.downloadFromReserveWifi;
   }

   /**
    * Reads fields in exactly the order writeToParcel writes them; adding, removing or moving a
    * field on one side without the other shifts every later read.
    */
   public void readFromParcel(Parcel parcel) {
      this.id = parcel.readInt();
      this.name = parcel.readString();
      this.title = parcel.readString();
      this.url = parcel.readString();
      this.savePath = parcel.readString();
      this.tempPath = parcel.readString();
      this.onlyWifi = parcel.readByte() != 0;
      this.extra = parcel.readString();
      this.extraHeaders = parcel.createTypedArrayList(HttpHeader.CREATOR);
      this.maxBytes = parcel.readInt();
      this.outIp = parcel.createStringArray();
      this.outSize = parcel.createIntArray();
      this.retryCount = parcel.readInt();
      this.backUpUrlRetryCount = parcel.readInt();
      this.force = parcel.readByte() != 0;
      this.showNotification = parcel.readByte() != 0;
      this.maxProgressCount = parcel.readInt();
      this.minProgressTimeMsInterval = parcel.readInt();
      this.backUpUrls = parcel.createStringArrayList();
      this.notificationEnable = parcel.readByte() != 0;
      this.mimeType = parcel.readString();
      this.needHttpsToHttpRetry = parcel.readByte() != 0;
      this.packageName = parcel.readString();
      this.md5 = parcel.readString();
      this.retryDelay = parcel.readByte() != 0;
      this.defaultHttpServiceBackUp = parcel.readByte() != 0;
      this.chunkRunnableReuse = parcel.readByte() != 0;
      this.retryDelayTimeArray = parcel.readString();
      this.eTag = parcel.readString();
      this.curRetryTime = parcel.readInt();
      // The enum travels as its ordinal and is mapped back with a fallback to DELAY_RETRY_NONE.
      this.setRetryDelayStatusByOrdinal(parcel.readInt());
      this.firstConnectionReuse = parcel.readByte() != 0;
      this.ignoreDataVerify = parcel.readByte() != 0;
      this.networkQuality = parcel.readString();
      this.backUpIndex = parcel.readInt();
      this.notificationVisibility = parcel.readInt();
      this.chunkCount = parcel.readInt();
      // The raw status and byte counter go through the setters, which reuse existing atomics or
      // create new ones.
      this.setCurBytes(parcel.readLong());
      this.totalBytes = parcel.readLong();
      this.setStatus(parcel.readInt());
      this.downloadTime = parcel.readLong();
      this.realDownloadTime = parcel.readLong();
      this.backUpUrlUsed = parcel.readByte() != 0;
      this.httpsToHttpRetryUsed = parcel.readByte() != 0;

      // Any exception while rebuilding the buffer is logged, and reading continues with the next
      // field.
      try {
         StringBuffer text = this.appendedText;
         if (text == null) {
            this.appendedText = new StringBuffer(parcel.readString());
         } else {
            text.delete(0, text.length()).append(parcel.readString());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      this.autoResumed = parcel.readByte() != 0;
      this.showNotificationForAutoResumed = parcel.readByte() != 0;
      this.showNotificationForNetworkResumed = parcel.readByte() != 0;
      this.backUpUrlList = parcel.createStringArrayList();
      this.independentProcess = parcel.readByte() != 0;
      this.setEnqueueTypeByOrdinal(parcel.readInt());
      this.newSaveTempFileEnable = parcel.readByte() != 0;
      this.taskPriority = parcel.readInt();
      this.statusMessage = parcel.readString();
      this.tempSaving = parcel.readByte() != 0;
      this.retryTriggered = parcel.readByte() != 0;
      this.expiredRedownload = parcel.readByte() != 0;
      this.safeUrlMode = parcel.readByte() != 0;
      this.chunkDowngradeRetry = parcel.readByte() != 0;
      this.addListenerToSameTask = parcel.readByte() != 0;
      // The exception is read with BaseException's own class loader.
      this.baseException = (BaseException) parcel.readParcelable(BaseException.class.getClassLoader());
      this.retryScheduleMinutes = parcel.readInt();
      this.auxiliaryJsonString = parcel.readString();
      this.supportPause = parcel.readByte() != 0;
      this.iconUrl = parcel.readString();
      this.appVersionCode = parcel.readInt();
      // Monitor settings are not parcelled themselves; they are re-derived from the auxiliary
      // string just read.
      this.parseMonitorSetting();
   }

   /**
    * Clears progress and timing only; retry flags, the ETag and the stored exception stay.
    */
   public void resetDownloadData() {
      this.updateCurBytes(0L, true);
      this.totalBytes = 0L;
      this.chunkCount = 1;
      this.downloadTime = 0L;
      this.downloadStartNanos = 0L;
      this.realDownloadTime = 0L;
   }

   /**
    * Registration is idempotent: a callback already in the list, by equals, is not added again.
    */
   public synchronized void registerTempFileSaveCallback(DownloadCallback callback) {
      if (callback == null) {
         return;
      }

      try {
         DownloadLogger.info("DownloadInfo", "registerTempFileSaveCallback");
         if (this.tempCallbacks == null) {
            this.tempCallbacks = new ArrayList<>();
         }

         if (!this.tempCallbacks.contains(callback)) {
            this.tempCallbacks.add(callback);
         }
      } catch (Throwable e) {
         e.printStackTrace();
         // On an unexpected failure the callback is told at once with error code 1038 instead of
         // waiting for handleTempSaveCallback.
         callback.onError(new BaseException(1038, DownloadDbUtils.buildErrorMessage(e, "registerTempFileSaveCallback")));
      }
   }

   /**
    * Restarts progress from zero for a changed ETag and stores the new tag, so the next download
    * starts as a single chunk.
    */
   public void resetDataForEtagChange(String newETag) {
      this.updateCurBytes(0L, true);
      this.setTotalBytes(0L);
      this.setETag(newETag);
      this.setChunkCount(1);
      this.downloadTime = 0L;
      this.downloadStartNanos = 0L;
      this.realDownloadTime = 0L;
   }

   public void resetRealStartDownloadTime() {
      this.downloadStartNanos = 0L;
   }

   public void setAntiHijackErrorCode(int errorCode) {
      this.putDbJsonData("anti_hijack_error_code", errorCode);
   }

   /**
    * Every write clears the cached auxiliary string so the next serialization includes it; a
    * failed put, such as a non-finite double, is ignored.
    */
   public void putDbJsonData(String key, Object value) {
      this.ensureAuxJson();
      synchronized (this.auxJson) {
         try {
            this.auxJson.put(key, value);
         } catch (Exception e) {
         }

         this.auxiliaryJsonString = null;
      }
   }

   public void setAppVersionCode(int appVersionCode) {
      this.appVersionCode = appVersionCode;
   }

   public void setAsyncHandleStatus(AsyncHandleStatus asyncHandleStatus) {
      this.asyncHandleStatus = asyncHandleStatus;
   }

   public int getFailedResumeCount() {
      this.ensureSpJson();
      return this.spJson.optInt("failed_resume_count", 0);
   }

   public void setAutoResumed(boolean autoResumed) {
      this.autoResumed = autoResumed;
   }

   public void setChunkCount(int chunkCount) {
      this.chunkCount = chunkCount;
   }

   public void setByteInvalidRetryStatus(ByteInvalidRetryStatus byteInvalidRetryStatus) {
      this.byteInvalidRetryStatus = byteInvalidRetryStatus;
   }

   /**
    * Updates the in-memory preference JSON and writes it back at once through updateSpData.
    */
   public void setCacheControl(String cacheControl) {
      this.ensureSpJson();
      try {
         this.spJson.put("cache-control", cacheControl);
         this.updateSpData();
      } catch (Exception e) {
      }
   }

   public void setCacheExpiredTime(long expiredTime) {
      this.ensureSpJson();
      try {
         this.spJson.put("cache-control/expired_time", expiredTime);
         this.updateSpData();
      } catch (Exception e) {
      }
   }

   public void setCurBytes(long bytes) {
      AtomicLong current = this.curBytes;
      if (current != null) {
         current.set(bytes);
      } else {
         this.curBytes = new AtomicLong(bytes);
      }
   }

   public void setAddListenerToSameTask(boolean addListenerToSameTask) {
      this.addListenerToSameTask = addListenerToSameTask;
   }

   /**
    * Without forceSet the counter only moves forward: 500 stored and 400 given keeps 500, while
    * 600 given stores 600.
    */
   public void updateCurBytes(long bytes, boolean forceSet) {
      if (forceSet || bytes > this.getCurBytes()) {
         this.setCurBytes(bytes);
      }
   }

   public void setFailedException(BaseException baseException) {
      this.baseException = baseException;
   }

   public void setReserveWifiPaused(boolean reserveWifiPaused) {
      this.reserveWifiPaused = reserveWifiPaused;
   }

   /**
    * Changes only the in-memory JSON; it reaches the preferences at the next updateSpData, for
    * example from another setter that calls it.
    */
   public void setFailedResumeCount(int count) {
      this.ensureSpJson();
      try {
         this.spJson.put("failed_resume_count", count);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void setTaskTag(String taskTag) {
      this.taskTag = taskTag;
   }

   /**
    * Stores 3, which sets both bits, so canPauseOnWifi and isWifiReservationSupported both become
    * true.
    */
   public void setPauseReserveWifiEnabled() {
      this.ensureSpJson();
      try {
         this.spJson.put("pause_reserve_on_wifi", 3);
         this.updateSpData();
      } catch (Exception e) {
      }
   }

   /**
    * Pairs with isProgressChanged, which compares against this uptime.
    */
   public void updateLastNotifyTime() {
      this.lastNotifyTime.set(SystemClock.uptimeMillis());
   }

   public void setMonitorTag(String monitorTag) {
      this.monitorTag = monitorTag;
   }

   public void markRetryTriggered() {
      this.retryTriggered = true;
   }

   public void setFirstSpeedTime(long time) {
      this.putDbJsonData("dbjson_key_first_speed_time", time);
   }

   public void setIgnoreDataVerify(boolean ignoreDataVerify) {
      this.ignoreDataVerify = ignoreDataVerify;
   }

   public boolean isIgnoreDataVerify() {
      return this.ignoreDataVerify;
   }

   /**
    * A task whose async handling asked for a restart starts again without a new prepare.
    */
   public boolean isReadyToRestart() {
      return this.asyncHandleStatus == AsyncHandleStatus.ASYNC_HANDLE_RESTART;
   }

   public void markDownloading() {
      this.asyncHandleStatus = AsyncHandleStatus.ASYNC_HANDLE_DOWNLOADING;
   }

   /**
    * True when the task completed from a file that already existed, false after a real download.
    */
   public void setDelayRetryFlag(boolean completedFromExistingFile) {
      this.completedFromExistingFile = completedFromExistingFile;
   }

   public void setTaskPriority(int taskPriority) {
      this.taskPriority = taskPriority;
   }

   public void setHttpsToHttpRetryUsed(boolean httpsToHttpRetryUsed) {
      this.httpsToHttpRetryUsed = httpsToHttpRetryUsed;
   }

   /**
    * Keeps the status a row had when the cache read it back, before the restore rewrote it.
    */
   public void setStartIndex(int statusAtDbInit) {
      this.statusAtDbInit = statusAtDbInit;
   }

   public void setId(int id) {
      this.id = id;
   }

   public synchronized void setTempSaving(boolean tempSaving) {
      this.tempSaving = tempSaving;
   }

   public void setRwConcurrent(boolean rwConcurrent) {
      this.putDbJsonData("rw_concurrent", rwConcurrent ? 1 : 0);
   }

   public void setLastFailedResumeTime(long time) {
      this.ensureSpJson();
      try {
         this.spJson.put("last_failed_resume_time", time);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public String getMimeType() {
      return this.mimeType;
   }

   public void setLinkMode(int linkMode) {
      this.putDbJsonData("link_mode", linkMode);
   }

   public void setLastUninsResumeTime(long time) {
      this.ensureSpJson();
      try {
         this.spJson.put("last_unins_resume_time", time);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void setMd5(String md5) {
      this.md5 = md5;
   }

   public void setMimeType(String mimeType) {
      this.mimeType = mimeType;
   }

   public void setNotificationVisibility(int notificationVisibility) {
      this.notificationVisibility = notificationVisibility;
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setOnlyWifi(boolean onlyWifi) {
      this.onlyWifi = onlyWifi;
   }

   public void setPackageInfo(PackageInfo info) {
      this.packageInfo = new SoftReference<>(info);
   }

   /**
    * Calls ensureAuxJson itself, although putDbJsonData does the same.
    */
   public void setPreconnectLevel(int level) {
      this.ensureAuxJson();
      this.putDbJsonData("dbjson_key_preconnect_level", level);
   }

   public void setPackageName(String packageName) {
      this.packageName = packageName;
   }

   public void setRetryDelayStatus(NotificationClickCallback retryDelayStatus) {
      this.retryDelayStatus = retryDelayStatus;
   }

   public void setRetryScheduleCount(int count) {
      this.putDbJsonData("retry_schedule_count", count);
   }

   public void setDownloadFromReserveWifi(boolean downloadFromReserveWifi) {
      this.downloadFromReserveWifi = downloadFromReserveWifi;
   }

   /**
    * Stores a string value and persists the preference JSON immediately.
    */
   public void setSpValue(String key, String value) {
      this.ensureSpJson();
      try {
         this.spJson.put(key, value);
         this.updateSpData();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void setSavePathRedirected(boolean redirected) {
      this.putDbJsonData("is_save_path_redirected", redirected);
   }

   /**
    * Stores the raw value; getStatus reports -5 as -2, while isPausedStatus and the parcel see -5.
    */
   public void setStatus(int newStatus) {
      AtomicInteger current = this.status;
      if (current != null) {
         current.set(newStatus);
      } else {
         this.status = new AtomicInteger(newStatus);
      }
   }

   public void setNotificationId(int notificationId) {
      this.notificationId = notificationId;
   }

   public void setSupportPause(boolean supportPause) {
      this.supportPause = supportPause;
   }

   public void setTtmd5CheckStatus(int checkStatus) {
      this.putDbJsonData("ttmd5_check_status", checkStatus);
   }

   public void setThrottleNetSpeed(long throttleNetSpeed) {
      this.throttleNetSpeed = throttleNetSpeed;
   }

   public void setSegmentsSynced(boolean segmentsSynced) {
      this.segmentsSynced = segmentsSynced;
   }

   public void setUninsResumeCount(int count) {
      this.ensureSpJson();
      try {
         this.spJson.put("unins_resume_count", count);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public void setTotalBytes(long totalBytes) {
      this.totalBytes = totalBytes;
   }

   public void setETag(String eTag) {
      this.eTag = eTag;
   }

   // Moves to the next non-empty backup url, if any.
   public boolean switchToNextBackUpUrl() {
      // While a backup is in use, the search starts after the current one; the first call starts
      // at index 0.
      if (this.backUpUrlUsed) {
         this.backUpIndex++;
      }

      List<String> urls = this.backUpUrls;
      if (urls != null && urls.size() != 0 && this.backUpIndex >= 0) {
         // Skips empty entries; with ["", "b"] the first call lands on index 1, and the next call
         // moves to index 2, finds nothing and returns false, leaving the used flag set.
         while (this.backUpIndex < this.backUpUrls.size()) {
            if (!TextUtils.isEmpty(this.backUpUrls.get(this.backUpIndex))) {
               this.backUpUrlUsed = true;
               return true;
            }

            this.backUpIndex++;
         }
      }

      return false;
   }

   /**
    * Uses the raw status so both -2 and -5 count as paused.
    */
   public boolean isPausedStatus() {
      return this.getRealStatus() == -2 || this.getRealStatus() == -5;
   }

   /**
    * Stores 1, bit 1 only, so canPauseOnWifi becomes true and wifi reservation stays unsupported.
    */
   public void setPauseReserveOnWifi() {
      this.ensureSpJson();
      try {
         this.spJson.put("pause_reserve_on_wifi", 1);
         this.updateSpData();
      } catch (Exception e) {
      }
   }

   /**
    * Holds the same 39 columns as bindValues, but null strings stay null here instead of becoming
    * empty strings.
    */
   public ContentValues toContentValues() {
      ContentValues values = new ContentValues();
      values.put("_id", Integer.valueOf(this.id));
      values.put("url", this.url);
      values.put("savePath", this.savePath);
      values.put("tempPath", this.tempPath);
      values.put("name", this.name);
      values.put("chunkCount", Integer.valueOf(this.chunkCount));
      values.put("status", Integer.valueOf(this.getStatus()));
      values.put("curBytes", Long.valueOf(this.getCurBytes()));
      values.put("totalBytes", Long.valueOf(this.totalBytes));
      values.put("eTag", this.eTag);
      values.put("onlyWifi", Integer.valueOf(this.onlyWifi ? 1 : 0));
      values.put("force", Integer.valueOf(this.force ? 1 : 0));
      values.put("retryCount", Integer.valueOf(this.retryCount));
      values.put("extra", this.extra);
      values.put("mimeType", this.mimeType);
      values.put("title", this.title);
      values.put("notificationEnable", Integer.valueOf(this.notificationEnable ? 1 : 0));
      values.put("notificationVisibility", Integer.valueOf(this.notificationVisibility));
      values.put("isFirstDownload", Integer.valueOf(this.firstDownload ? 1 : 0));
      values.put("isFirstSuccess", Integer.valueOf(this.firstSuccess ? 1 : 0));
      values.put("needHttpsToHttpRetry", Integer.valueOf(this.needHttpsToHttpRetry ? 1 : 0));
      values.put("downloadTime", Long.valueOf(this.downloadTime));
      values.put("packageName", this.packageName);
      values.put("md5", this.md5);
      values.put("retryDelay", Integer.valueOf(this.retryDelay ? 1 : 0));
      values.put("curRetryTime", Integer.valueOf(this.curRetryTime));
      values.put("retryDelayStatus", Integer.valueOf(this.retryDelayStatus.ordinal()));
      values.put("defaultHttpServiceBackUp", Integer.valueOf(this.defaultHttpServiceBackUp ? 1 : 0));
      values.put("chunkRunnableReuse", Integer.valueOf(this.chunkRunnableReuse ? 1 : 0));
      values.put("retryDelayTimeArray", this.retryDelayTimeArray);
      values.put("chunkDowngradeRetry", Integer.valueOf(this.chunkDowngradeRetry ? 1 : 0));
      values.put("backUpUrlsStr", this.getBackUpUrlsStr());
      values.put("backUpUrlRetryCount", Integer.valueOf(this.backUpUrlRetryCount));
      values.put("realDownloadTime", Long.valueOf(this.realDownloadTime));
      values.put("retryScheduleMinutes", Integer.valueOf(this.retryScheduleMinutes));
      values.put("independentProcess", Integer.valueOf(this.independentProcess ? 1 : 0));
      values.put("auxiliaryJsonobjectString", this.getAuxiliaryJsonString());
      values.put("iconUrl", this.iconUrl);
      values.put("appVersionCode", Integer.valueOf(this.appVersionCode));
      return values;
   }

   /**
    * Sets downloadTime to the wall-clock milliseconds since updateStartDownloadTime, replacing the
    * old value instead of adding to it; nothing happens if no start was recorded.
    */
   public void updateDownloadTime() {
      if (this.startDownloadUptime == 0L) {
         return;
      }

      long elapsed = SystemClock.uptimeMillis() - this.startDownloadUptime;
      if (this.downloadTime < 0L) {
         this.downloadTime = 0L;
      }

      if (elapsed > 0L) {
         this.downloadTime = elapsed;
      }
   }

   /**
    * Sets the retries left from the active budget. Example: retryCount 3 with 1 retry used gives
    * 2; 5 used gives 0 after clamping.
    */
   public void updateCurRetryTime(int retried) {
      this.curRetryTime = (this.backUpUrlUsed ? this.backUpUrlRetryCount : this.retryCount) - retried;
      if (this.curRetryTime < 0) {
         this.curRetryTime = 0;
      }
   }

   // Accumulates elapsed nanoseconds; restarts the timer when keepRunning is set.
   public void updateRealDownloadTime(boolean keepRunning) {
      long nanoTime = System.nanoTime();
      long start = this.downloadStartNanos;
      // With the timer stopped, only a keepRunning call starts it; nothing is added.
      if (start <= 0L) {
         if (keepRunning) {
            this.downloadStartNanos = nanoTime;
         }

         return;
      }

      // Adds the slice and either restarts the timer at now (keepRunning) or stops it. Example:
      // start at 1000 ns, now at 4000 ns adds 3000 ns.
      long elapsed = nanoTime - start;
      if (keepRunning) {
         this.downloadStartNanos = nanoTime;
      } else {
         this.downloadStartNanos = 0L;
      }

      if (elapsed > 0L) {
         this.realDownloadTime += elapsed;
      }
   }

   /**
    * Writes asynchronously through apply under the decimal task id; without a loaded JSON or a
    * Context nothing is written.
    */
   public void updateSpData() {
      if (this.spJson == null) {
         return;
      }

      Context context = DownloadComponentManager.getContext();
      if (context != null) {
         context.getSharedPreferences("sp_download_info", 0).edit()
               .putString(Integer.toString(this.getTaskId()), this.spJson.toString()).apply();
      }
   }

   /**
    * Starts the real-download timer only if it is stopped, so repeated calls do not lose
    * accumulated time.
    */
   public void updateRealStartDownloadTime() {
      if (this.downloadStartNanos == 0L) {
         this.downloadStartNanos = System.nanoTime();
      }
   }

   /**
    * Records both the uptime start for updateDownloadTime and a wall-clock timestamp in the
    * auxiliary JSON.
    */
   public void updateStartDownloadTime() {
      this.startDownloadUptime = SystemClock.uptimeMillis();
      this.putDbJsonData("dbjson_last_start_download_time", System.currentTimeMillis());
   }

   /**
    * Splits the total into maxProgressCount + 1 steps, using 100 when the count is not positive.
    * Example: 10,100,000 bytes with count 0 gives 10,100,000 / 101 = 100,000; a total below 101
    * bytes gives 0 and falls back to 1 MiB.
    */
   public long getMinProgressBytes(long total) {
      int count = this.maxProgressCount;
      if (count <= 0) {
         count = 100;
      }

      count++;
      long step = total / count;
      return step <= 0L ? 1048576L : step;
   }

   /**
    * Values below 1000 ms, including 0, are raised to 1000.
    */
   public int getMinProgressTimeMsInterval() {
      int interval = this.minProgressTimeMsInterval;
      return interval < 1000 ? 1000 : interval;
   }

   public String getMonitorScene() {
      return this.monitorScene;
   }

   public boolean isOpenLimitSpeed() {
      return this.openLimitSpeed;
   }

   public int getNotificationVisibility() {
      return this.notificationVisibility;
   }

   public void setShowNotificationForNetworkResumed(boolean showNotificationForNetworkResumed) {
      this.showNotificationForNetworkResumed = showNotificationForNetworkResumed;
   }

   /**
    * Replaces the full list and rebuilds the working list from it.
    */
   public void setAllBackUpUrls(List<String> backUpUrlList, boolean skipFirst) {
      this.backUpUrlList = backUpUrlList;
      this.resetBackUpUrls(skipFirst);
   }

   public String getName() {
      return this.name;
   }

   public int getRetryCount() {
      return this.retryCount;
   }

   public void setFirstSuccess(boolean firstSuccess) {
      this.firstSuccess = firstSuccess;
   }

   public int getRealStatus() {
      AtomicInteger value = this.status;
      if (value != null) {
         return value.get();
      }

      return 0;
   }

   public int getPreconnectLevel() {
      this.ensureAuxJson();
      return this.auxJson.optInt("dbjson_key_preconnect_level", 0);
   }

   /**
    * Converts the stored nanosecond total to whole milliseconds, truncating.
    */
   public long getRealDownloadTime() {
      return TimeUnit.NANOSECONDS.toMillis(this.realDownloadTime);
   }

   public boolean isChunkRunnableReuse() {
      return this.chunkRunnableReuse;
   }

   public int getMaxProgressCount() {
      return this.maxProgressCount;
   }

   /**
    * Returns null when nothing was set or the soft reference was cleared.
    */
   public PackageInfo getPackageInfo() {
      SoftReference<PackageInfo> reference = this.packageInfo;
      return reference == null ? null : reference.get();
   }

   public String getPackageName() {
      return this.packageName;
   }

   public int getPausedResumeCount() {
      this.ensureSpJson();
      return this.spJson.optInt("paused_resume_count", 0);
   }

   public void setStatusMessage(String statusMessage) {
      this.statusMessage = statusMessage;
   }

   public String getNetworkQuality() {
      return this.networkQuality;
   }

   public void setLastModified(String lastModified) {
      this.ensureSpJson();
      try {
         this.spJson.put("last-modified", lastModified);
         this.updateSpData();
      } catch (Exception e) {
      }
   }

   public void setNetworkQuality(String networkQuality) {
      this.networkQuality = networkQuality;
   }

   public void setPausedResumeCount(int count) {
      this.ensureSpJson();
      try {
         this.spJson.put("paused_resume_count", count);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public String getMd5() {
      return this.md5;
   }

   @Override
   public String toString() {
      return "DownloadInfo{id=" + this.id + ", name='" + this.name + "', title='" + this.title + "', url='" + this.url
            + "', savePath='" + this.savePath + "'}";
   }

   /**
    * Writes fields in the order readFromParcel reads them; both methods must change together.
    */
   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      parcel.writeInt(this.id);
      parcel.writeString(this.name);
      parcel.writeString(this.title);
      parcel.writeString(this.url);
      parcel.writeString(this.savePath);
      parcel.writeString(this.tempPath);
      parcel.writeByte((byte) (this.onlyWifi ? 1 : 0));
      parcel.writeString(this.extra);
      parcel.writeTypedList(this.extraHeaders);
      parcel.writeInt(this.maxBytes);
      parcel.writeStringArray(this.outIp);
      parcel.writeIntArray(this.outSize);
      parcel.writeInt(this.retryCount);
      parcel.writeInt(this.backUpUrlRetryCount);
      parcel.writeByte((byte) (this.force ? 1 : 0));
      parcel.writeByte((byte) (this.showNotification ? 1 : 0));
      parcel.writeInt(this.maxProgressCount);
      parcel.writeInt(this.minProgressTimeMsInterval);
      parcel.writeStringList(this.backUpUrls);
      parcel.writeByte((byte) (this.notificationEnable ? 1 : 0));
      parcel.writeString(this.mimeType);
      parcel.writeByte((byte) (this.needHttpsToHttpRetry ? 1 : 0));
      parcel.writeString(this.packageName);
      parcel.writeString(this.md5);
      parcel.writeByte((byte) (this.retryDelay ? 1 : 0));
      parcel.writeByte((byte) (this.defaultHttpServiceBackUp ? 1 : 0));
      parcel.writeByte((byte) (this.chunkRunnableReuse ? 1 : 0));
      parcel.writeString(this.retryDelayTimeArray);
      parcel.writeString(this.eTag);
      parcel.writeInt(this.curRetryTime);
      parcel.writeInt(this.retryDelayStatus.ordinal());
      parcel.writeByte((byte) (this.firstConnectionReuse ? 1 : 0));
      parcel.writeByte((byte) (this.ignoreDataVerify ? 1 : 0));
      parcel.writeString(this.networkQuality);
      parcel.writeInt(this.backUpIndex);
      parcel.writeInt(this.notificationVisibility);
      parcel.writeInt(this.chunkCount);
      // The raw status goes out here, unlike bindValues, so a -5 status survives the parcel.
      parcel.writeLong(this.getCurBytes());
      parcel.writeLong(this.totalBytes);
      parcel.writeInt(this.getRealStatus());
      parcel.writeLong(this.downloadTime);
      parcel.writeLong(this.realDownloadTime);
      parcel.writeByte((byte) (this.backUpUrlUsed ? 1 : 0));
      parcel.writeByte((byte) (this.httpsToHttpRetryUsed ? 1 : 0));
      StringBuffer text = this.appendedText;
      parcel.writeString(text != null ? text.toString() : "");
      parcel.writeByte((byte) (this.autoResumed ? 1 : 0));
      parcel.writeByte((byte) (this.showNotificationForAutoResumed ? 1 : 0));
      parcel.writeByte((byte) (this.showNotificationForNetworkResumed ? 1 : 0));
      parcel.writeStringList(this.backUpUrlList);
      parcel.writeByte((byte) (this.independentProcess ? 1 : 0));
      parcel.writeInt(this.enqueueType.ordinal());
      parcel.writeByte((byte) (this.newSaveTempFileEnable ? 1 : 0));
      parcel.writeInt(this.taskPriority);
      parcel.writeString(this.statusMessage);
      parcel.writeByte((byte) (this.tempSaving ? 1 : 0));
      parcel.writeByte((byte) (this.retryTriggered ? 1 : 0));
      parcel.writeByte((byte) (this.expiredRedownload ? 1 : 0));
      parcel.writeByte((byte) (this.safeUrlMode ? 1 : 0));
      parcel.writeByte((byte) (this.chunkDowngradeRetry ? 1 : 0));
      parcel.writeByte((byte) (this.addListenerToSameTask ? 1 : 0));
      parcel.writeParcelable(this.baseException, flags);
      parcel.writeInt(this.retryScheduleMinutes);
      // The auxiliary JSON travels as a string, serialized now if the cached text was cleared.
      parcel.writeString(this.getAuxiliaryJsonString());
      parcel.writeByte((byte) (this.supportPause ? 1 : 0));
      parcel.writeString(this.iconUrl);
      parcel.writeInt(this.appVersionCode);
   }

   /**
    * Collects options for a new task and hands them to the private DownloadInfo constructor
    * through build. Fields left unset keep the defaults below, several of them true.
    */
   public static class Builder {
      private int maxBytes;
      private String name;
      private String title;
      private String savePath;
      private boolean onlyWifi;
      private String tempPath;
      private String extra;
      private List<HttpHeader> extraHeaders;
      private String[] outIp;
      private int[] outSize;
      private int retryCount;
      private boolean force;
      private int backUpUrlRetryCount;
      private int maxProgressCount;
      private List<String> backUpUrls;
      private int minProgressTimeMsInterval;
      private boolean notificationEnable;
      private boolean needHttpsToHttpRetry;
      private String mimeType;
      private boolean autoResumed;
      private boolean showNotificationForAutoResumed;
      private String packageName;
      private boolean chunkRunnableReuse;
      private String md5;
      private boolean retryDelay;
      private long expectFileLength;
      private String retryDelayTimeArray;
      private boolean firstConnectionReuse;
      private JSONObject downloadSetting;
      private boolean distinctDirectory;
      private boolean independentProcess;
      private boolean newSaveTempFileEnable;
      private boolean chunkDowngradeRetry;
      private String iconUrl;
      private boolean openLimitSpeed;
      private long throttleNetSpeed;
      private boolean safeUrlMode;
      private int executorGroup;
      private String monitorScene;
      private int[] extraMonitorStatus;
      private boolean ignoreInterceptor;
      private boolean deleteCacheIfCheckFailed;
      private boolean showNotification = true;
      private boolean defaultHttpServiceBackUp = true;
      private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
      private boolean expiredRedownload = true;
      private boolean needSdkMonitor = true;
      private String url;
      private int taskPriority;
      private boolean ignoreDataVerify;
      private boolean supportPause = true;

      public Builder() {
      }

      public Builder(String url) {
         this.url = url;
      }

      /**
       * Despite the name, this sets only the enqueue type.
       */
      public Builder setHeaders(EnqueueType enqueueType) {
         this.enqueueType = enqueueType;
         return this;
      }

      /**
       * Stores the expected file length, which the constructor writes into the auxiliary JSON, not
       * totalBytes.
       */
      public Builder setTotalBytes(long expectFileLength) {
         this.expectFileLength = expectFileLength;
         return this;
      }

      public Builder setRequestHeaders(List<HttpHeader> extraHeaders) {
         this.extraHeaders = extraHeaders;
         return this;
      }

      public Builder setFileName(String name) {
         this.name = name;
         return this;
      }

      /**
       * Replaces the whole settings object, so calling it after putSetting-based setters discards
       * their values, while setters called later write into the object passed here.
       */
      public Builder setExtraJson(JSONObject downloadSetting) {
         this.downloadSetting = downloadSetting;
         return this;
      }

      /**
       * Same effect as setOnlyWifiDownload.
       */
      public Builder setWifiOnly(boolean onlyWifi) {
         return setOnlyWifiDownload(onlyWifi);
      }

      public Builder setSegmentSizes(int[] outSize) {
         this.outSize = outSize;
         return this;
      }

      /**
       * A positive delay turns on delayed retry.
       */
      public Builder setRetryDelay(int retryDelay) {
         // Zero or a negative value turns delayed retry off.
         this.retryDelay = retryDelay > 0;
         return this;
      }

      public Builder setDirectory(String directory) {
         this.savePath = directory;
         return this;
      }

      /**
       * Appended to the directory set before.
       */
      public Builder setSubDirectory(String subDirectory) {
         // Order matters: with directory a, setSubDirectory("b") gives a/b, while a later
         // setDirectory or setSavePath replaces the combined path.
         this.savePath = TextUtils.isEmpty(this.savePath) ? subDirectory : new File(this.savePath, subDirectory).getPath();
         return this;
      }

      public Builder setUserAgent(String userAgent) {
         return addHeader("User-Agent", userAgent);
      }

      public Builder setReferer(String referer) {
         return addHeader("Referer", referer);
      }

      public Builder setCookie(String cookie) {
         return addHeader("Cookie", cookie);
      }

      public Builder setContentType(String contentType) {
         return addHeader("Content-Type", contentType);
      }

      /**
       * Skips empty values and builds a new list each time, so a list the caller passed to
       * setRequestHeaders is not modified.
       */
      private Builder addHeader(String name, String value) {
         if (TextUtils.isEmpty(value)) {
            return this;
         }
         List<HttpHeader> headers = this.extraHeaders == null ? new ArrayList<HttpHeader>() : new ArrayList<>(this.extraHeaders);
         headers.add(new HttpHeader(name, value));
         this.extraHeaders = headers;
         return this;
      }

      public Builder setPriority(int priority) {
         this.taskPriority = priority;
         return this;
      }

      public Builder setIgnoreMd5(boolean ignore) {
         this.ignoreDataVerify = ignore;
         return this;
      }

      /**
       * Stores the value in supportPause.
       */
      public Builder setSupportResume(boolean supportResume) {
         this.supportPause = supportResume;
         return this;
      }

      /**
       * Same effect as autoResumed.
       */
      public Builder setAllowResume(boolean allowResume) {
         this.autoResumed = allowResume;
         return this;
      }

      /**
       * Stores need_head_connection as 1 or 0 in the settings JSON.
       */
      public Builder setNeedHeadCheck(boolean needHead) {
         return putSetting("need_head_connection", needHead ? 1 : 0);
      }

      public Builder setTimeout(int timeout) {
         return putSetting("timeout", timeout);
      }

      public Builder setChunkSize(long chunkSize) {
         return putSetting("chunk_size", chunkSize);
      }

      public Builder setPartialEnabled(boolean enabled) {
         return putSetting("partial_enabled", enabled);
      }

      public Builder setSkipDuplicate(boolean skip) {
         return putSetting("skip_duplicate", skip);
      }

      public Builder setBackgroundAllowed(boolean allowed) {
         return putSetting("background_allowed", allowed);
      }

      public Builder setAllowMobileNetwork(boolean allow) {
         return putSetting("allow_mobile_network", allow);
      }

      /**
       * Inverted: retaining on failure means not deleting the cache when a check fails.
       */
      public Builder setRetainOnFailure(boolean retain) {
         this.deleteCacheIfCheckFailed = !retain;
         return this;
      }

      /**
       * The value goes straight into expiredRedownload, whose default is true.
       */
      public Builder setIgnoreCache(boolean ignoreCache) {
         this.expiredRedownload = ignoreCache;
         return this;
      }

      /**
       * Per-task settings go into the download setting json that ConfigProvider reads.
       */
      private Builder putSetting(String key, Object value) {
         // Creates the settings object on first use; a put that throws is logged and the Builder
         // is still returned.
         try {
            if (this.downloadSetting == null) {
               this.downloadSetting = new JSONObject();
            }
            this.downloadSetting.put(key, value);
         } catch (Exception e) {
            e.printStackTrace();
         }
         return this;
      }

      /**
       * Each call builds a separate task; the settings JSON is copied as a string, so the Builder
       * can be reused.
       */
      public DownloadInfo build() {
         return new DownloadInfo(this);
      }

      public Builder setOnlyWifiDownload(boolean onlyWifi) {
         this.onlyWifi = onlyWifi;
         return this;
      }

      public Builder setMaxRetry(int retryCount) {
         this.retryCount = retryCount;
         return this;
      }

      public Builder setSavePath(String savePath) {
         this.savePath = savePath;
         return this;
      }

      public Builder setForceReDownload(boolean force) {
         this.force = force;
         return this;
      }

      public Builder setMaxSpeed(long throttleNetSpeed) {
         this.throttleNetSpeed = throttleNetSpeed;
         return this;
      }

      public Builder title(String title) {
         this.title = title;
         return this;
      }

      public Builder setBackupUrls(List<String> backUpUrls) {
         this.backUpUrls = backUpUrls;
         return this;
      }

      public Builder extraMonitorStatus(int[] extraMonitorStatus) {
         this.extraMonitorStatus = extraMonitorStatus;
         return this;
      }

      public Builder setUrl(String url) {
         this.url = url;
         return this;
      }

      public Builder backUpUrlRetryCount(int backUpUrlRetryCount) {
         this.backUpUrlRetryCount = backUpUrlRetryCount;
         return this;
      }

      public Builder maxProgressCount(int maxProgressCount) {
         this.maxProgressCount = maxProgressCount;
         return this;
      }

      public Builder setNeedNotification(boolean notificationEnable) {
         this.notificationEnable = notificationEnable;
         return this;
      }

      public Builder needHttpsToHttpRetry(boolean needHttpsToHttpRetry) {
         this.needHttpsToHttpRetry = needHttpsToHttpRetry;
         return this;
      }

      public Builder minProgressTimeMsInterval(int minProgressTimeMsInterval) {
         this.minProgressTimeMsInterval = minProgressTimeMsInterval;
         return this;
      }

      /**
       * Stores the value as extra, which isAutoInstall later parses as JSON.
       */
      public Builder setTag(String extra) {
         this.extra = extra;
         return this;
      }

      public Builder autoResumed(boolean autoResumed) {
         this.autoResumed = autoResumed;
         return this;
      }

      public Builder setMimeType(String mimeType) {
         this.mimeType = mimeType;
         return this;
      }

      public Builder showNotificationForAutoResumed(boolean showNotificationForAutoResumed) {
         this.showNotificationForAutoResumed = showNotificationForAutoResumed;
         return this;
      }

      public Builder packageName(String packageName) {
         this.packageName = packageName;
         return this;
      }

      public Builder defaultHttpServiceBackUp(boolean defaultHttpServiceBackUp) {
         this.defaultHttpServiceBackUp = defaultHttpServiceBackUp;
         return this;
      }

      public Builder chunkRunnableReuse(boolean chunkRunnableReuse) {
         this.chunkRunnableReuse = chunkRunnableReuse;
         return this;
      }

      public Builder setMd5(String md5) {
         this.md5 = md5;
         return this;
      }

      public Builder retryDelayTimeArray(String retryDelayTimeArray) {
         this.retryDelayTimeArray = retryDelayTimeArray;
         return this;
      }

      public Builder executorGroup(int executorGroup) {
         this.executorGroup = executorGroup;
         return this;
      }

      public Builder monitorScene(String monitorScene) {
         this.monitorScene = monitorScene;
         return this;
      }

      public Builder firstConnectionReuse(boolean firstConnectionReuse) {
         this.firstConnectionReuse = firstConnectionReuse;
         return this;
      }

      public Builder iconUrl(String iconUrl) {
         this.iconUrl = iconUrl;
         return this;
      }

      public Builder independentProcess(boolean independentProcess) {
         this.independentProcess = independentProcess;
         return this;
      }

      public Builder needSdkMonitor(boolean needSdkMonitor) {
         this.needSdkMonitor = needSdkMonitor;
         return this;
      }

      public Builder retryDelay(boolean retryDelay) {
         this.retryDelay = retryDelay;
         return this;
      }

      public Builder chunkDowngradeRetry(boolean chunkDowngradeRetry) {
         this.chunkDowngradeRetry = chunkDowngradeRetry;
         return this;
      }

      public Builder newSaveTempFileEnable(boolean newSaveTempFileEnable) {
         this.newSaveTempFileEnable = newSaveTempFileEnable;
         return this;
      }
   }
}
