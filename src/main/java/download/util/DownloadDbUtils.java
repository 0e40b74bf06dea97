/*
 * Static helpers for an HTTP download engine. They build range request headers, read lengths and
 * file names from response headers, and turn thrown exceptions into numbered BaseException codes
 * that other helpers later sort into retryable or final. They also prepare, copy, move and delete
 * download files, and move a finished temp file onto its target name with an md5 check and
 * callback fan-out. The process name, a ConnectivityManager and two process-role flags are cached
 * in static fields after their first lookup. saveTempFileAsTargetName and invokeTempSaveCallbacks
 * share two per-task maps under one lock. File moves run moveFile → copyFile → copyFileInternal →
 * copyFileChannel, and non-BaseException failures are rewrapped through throwBaseException.
 */
package download.util;

import app.download.aidl.DownloadCallback;
import download.callback.JsonCallback;
import app.download.config.ConfigProvider;
import download.constants.DownloadGroup;
import download.log.DownloadLogger;
import download.monitor.DownloadErrorReporter;
import download.network.ResponseHeaders;

import okhttp3.internal.http2.StreamResetException;

import md5check.Md5Checker;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DownloadStoreProvider;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.BufferedFileWriter;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.HttpHeader;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.json.JSONObject;

public class DownloadDbUtils {

    private static final String LOG_TAG = "OooO";

    private static final Pattern RANGE_PATTERN = Pattern.compile(".*\\d+ *- *(\\d+) */ *\\d+");

    /**
     * Cached result of getCurrentProcessName. Only a non-empty name short-circuits later calls, so
     * a failed lookup is retried on the next call.
     */
    private static String processName = null;
    /**
     * Lazily filled by isMainProcess and isDownloaderProcess. Once set, the answer is reused for
     * the life of the process, including a false answer that came from a null process name.
     */
    private static Boolean mainProcessCache;
    private static Boolean downloaderProcessCache;

    /**
     * Task id → TRUE while saveTempFileAsTargetName is moving that task's temp file. The object
     * doubles as the lock for both maps, so it must never be reassigned. Entries are cleared only
     * by invokeTempSaveCallbacks.
     */
    private static volatile SparseArray<Boolean> savingTempFileStatus = new SparseArray<>();
    /**
     * Task id → callbacks from callers that arrived while a save for the same id was in flight.
     * They are run and dropped together by invokeTempSaveCallbacks when that save ends.
     */
    private static volatile SparseArray<List<DownloadCallback>> tempSaveCallbacks = new SparseArray<>();

    /**
     * Decodes pairs of hex digits into bytes and reads them as UTF-8, so "41" becomes "A". Empty
     * or null input gives null. With an odd length the last digit is ignored.
     */
    public static String hexToUtf8String(String hexString) {
        if(TextUtils.isEmpty(hexString)) {
            return null;
        }
        // One byte per two hex digits, so a 5-character input yields 2 bytes and its fifth
        // character is never read.
        byte[] bytes = new byte[hexString.length() / 2];
        int i = 0;
        String result = hexString;
        while (i < bytes.length) {
            try {
                // A pair that does not parse is logged and its byte stays 0; decoding goes on with
                // the next pair.
                bytes[i] = (byte) (Integer.parseInt(hexString.substring(i * 2, i * 2 + 2), 16) & 0xff);
            } catch (Exception e) {
                e.printStackTrace();
            }
            i++;
        }

        // If decoding throws, result still holds the input hex text and that is returned.
        try {
            result = new String(bytes, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Binary megabytes: 1048576 bytes gives 1.0 and 524288 gives 0.5.
     */
    public static double bytesToMb(long bytes) {
       return (double) bytes / (1024 * 1024);
    }

    /**
     * Returns the raw Md5Checker status code, with arguments in the checker's (header, file)
     * order. isMd5CheckPassed and ttmd5CodeToMessage interpret the code.
     */
    public static int checkTtmd5(File file, String ttmd5Header) {
        return Md5Checker.checkTtmd5(ttmd5Header, file);
    }

    /**
     * A boxed Integer is unboxed. Any other type raises ClassCastException and the default is
     * returned, so a Long 5 gives defaultValue, not 5.
     */
    public static int castToInt(Object from, int defaultValue){
        try {
            return (int) from;
        } catch (ClassCastException e) {
        }
        return defaultValue;
    }

    /**
     * -1 means unknown length; isChunkedResponse and isUnknownLength test for exactly that value.
     * The header lookup goes through getHeaderIgnoreCase, so any of its three spellings count.
     */
    public static long getContentLength(ResponseHeaders response) {
        if (response == null) {
            return -1;
        }
        long contentLength = -1;
        long responseLength = 0;
        String contentLengthStr = getHeaderIgnoreCase(response, "Content-Length");
        // flag 1: derive the length from Content-Range when Content-Length is missing
        if(TextUtils.isEmpty(contentLengthStr) && FlagUtils.hasFlag(1)) {
            responseLength = getContentRangeLength(response);
            contentLength = responseLength;
        } else {
            // Reached when Content-Length is present, or when it is absent and flag 1 is off. In
            // the latter case parseLong gets null or empty text, throws NumberFormatException, and
            // -1 is kept. A value such as "abc" also gives -1.
            try {
                responseLength = Long.parseLong(contentLengthStr);
                contentLength = responseLength;
            } catch (NumberFormatException e) {
            }
        }

        return contentLength;
    }

    /**
     * Makes sure savePath/filename exists as a regular file and returns a buffered writer on it.
     * Empty path or name gives 1021, and an existing directory at the target gives 1035. An
     * IOException from creating the parent or file is wrapped as 1036.
     */
    public static BufferedFileWriter prepareDownloadFile(String savePath, String filename, int bufferSize) throws BaseException {
        if (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(filename)) {
            throw new BaseException(1021, new IOException("path must be not empty"));
        }
        File target = new File(savePath, filename);
        if (target.exists() && target.isDirectory()) {
            throw new BaseException(1035, new IOException(String.format("path is :%s, path is directory:%B:", savePath, target.isDirectory())));
        }

        // An existing regular file is reused as is. BufferedFileWriter gets it without any
        // truncation here.
        if (!target.exists()) {
            try {
                File ensureDir = new File(savePath);
                if (!ensureDir.exists() || !ensureDir.isDirectory()) {
                    // The chunks of one download prepare the file at once: a folder another chunk
                    // has just made is no fault.
                    if(ensureDir.isFile()) {
                        // A plain file sitting where the folder should be is deleted before
                        // failing with 1031, so a retry of the same call can create the folder.
                        ensureDir.delete();
                        throw new BaseException(1031, "download savePath is not directory");
                    }
                    // mkdirs returns false when another thread made the folder first, so
                    // isDirectory decides whether that still counts as success.
                    boolean mkdirSuccess = ensureDir.mkdirs() || ensureDir.isDirectory();
                    if (!mkdirSuccess) {
                        throw new BaseException(1030, "download savePath directory can not created");
                    }
                }
                // createNewFile returns false when a concurrent caller made the file already; that
                // result is ignored because either way the file now exists.
                target.createNewFile();
            } catch (IOException e) {
                throw new BaseException(1036, e);
            }
        }

        return new BufferedFileWriter(target, bufferSize);
    }

    private static ConnectivityManager connectivityManager;

    /**
     * The first non-null manager is kept for good, so the context is only used until one has been
     * obtained.
     */
    public static ConnectivityManager getConnectivityManager(Context context){
        if(connectivityManager == null){
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return connectivityManager;
    }
    
    /**
     * The name comes from the quoted or unquoted filename in Content-Disposition, reduced to its
     * last path segment. Without a usable name the md5 hex of fallbackName is used, and that is
     * null if fallbackName is null or empty. Unlike other header reads here, this lookup is
     * case-sensitive.
     */
    public static String getFileNameFromResponse(ResponseHeaders response, String fallbackName) {
        String filenameFromContentDisposition = lastPathSegment(parseFileNameFromDisposition(response.getHeader("Content-Disposition")));
        return TextUtils.isEmpty(filenameFromContentDisposition) ? md5Hex(fallbackName) : filenameFromContentDisposition;
    }

    /**
     * Keeps only the part after the last '/' or '\'. For example, "../apps/b.apk" becomes "b.apk"
     * and "dir\\c.zip" becomes "c.zip". A segment of "." or ".." gives null, which makes the
     * caller fall back to the hashed name.
     */
    private static String lastPathSegment(String name) {
        if (TextUtils.isEmpty(name)) {
            return name;
        }
        // lastIndexOf gives -1 when there is no separator, so separator + 1 is 0 and the whole
        // name is kept.
        int separator = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String segment = name.substring(separator + 1);
        if (".".equals(segment.trim()) || "..".equals(segment.trim())) {
            return null;
        }
        return segment;
    }

    /**
     * A null value passes the cast and is returned as null rather than as defaultValue. Only a
     * non-String object yields the default.
     */
    public static String castToString(Object from, String defaultValue){
        try {
            return (String) from;
        } catch (ClassCastException e) {
        }
        return defaultValue;
    }

    /**
     * A length of 0 gives "" even for null input. Otherwise null or empty input is returned
     * unchanged, and a longer string is cut to its first length chars, so ("download", 4) gives
     * "down".
     */
    public static String truncateString(String str, int length) {
        if (length == 0){
            return "";
        }

        if(!TextUtils.isEmpty(str) && str.length() > length){
            str = str.substring(0, length);
        }

        return str;
    }
    
    /**
     * Builds the download subfolder from the JSON config "download_dir" and its "dir_name" field.
     * No config or no JSON object gives "". When the JSON exists but dir_name is missing,
     * optString yields "" and that is what is returned.
     */
    public static String buildDownloadDirPath(String subPath, ConfigProvider config) {
        String configKey = "download_dir";
        if (config != null) {
            JSONObject jsonObject = config.getJsonObject(configKey);
            if (jsonObject != null) {
                String dirName = jsonObject.optString("dir_name");
                // One leading slash is dropped so the result is relative, so "/dl/%s" becomes
                // "dl/%s".
                if (!TextUtils.isEmpty(dirName) && dirName.startsWith("/")) {
                    dirName = dirName.substring(1);
                }
                if (!TextUtils.isEmpty(dirName)) {
                    // Without a %s placeholder, subPath is appended: "dl/" plus "app" gives
                    // "dl/app". With one, "dl/%s" formatted with "app" also gives "dl/app". A
                    // format error leaves the template text unchanged.
                    if (!dirName.contains("%s")) {
                        dirName += subPath;
                    } else {
                        try {
                            dirName = String.format(dirName, subPath);
                        } catch (Throwable ignored) {
                        }
                    }
                    // Overlong names keep their last 255 characters, so the subPath end survives.
                    // A 300-char result drops its first 45 chars.
                    if (dirName.length() > 255) {
                        dirName = dirName.substring(dirName.length() - 255);
                    }
                }

                return dirName;
            } 
        }
        return "";
    }
    
    /**
     * Returns null unless both parts are non-empty. ("/sdcard/dl", "a.apk") gives
     * "/sdcard/dl/a.apk" with the platform separator.
     */
    public static String joinPath(String parent, String fileName){
        if(!TextUtils.isEmpty(parent) && !TextUtils.isEmpty(fileName)){
            return String.format("%s%s%s", parent, File.separator, fileName);
        }
        return null;
    }

    private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Writes two lowercase hex digits per byte of bytes[start, start+length). A start below 0 or a
     * range running past the array end throws IndexOutOfBoundsException.
     */
    public static String bytesToHex(byte[] bytes, int start, int length) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }

        if (start < 0 || start + length > bytes.length) {
            throw new IndexOutOfBoundsException();
        }

        // The output is exactly twice the byte count, and index advances by two per byte.
        char[] hexDigits = new char[length * 2];
        int index = 0;
        for (int i = 0; i < length; i++) {
            // Masking with 0xff turns a negative byte such as -85 into 171 (0xab). The high nibble
            // 0xa then gives 'a' and the low nibble 0xb gives 'b'.
            int b = bytes[start + i] & 0xff;
            hexDigits[index++] = HEX_DIGITS[b >> 4];
            hexDigits[index++] = HEX_DIGITS[b & 0xf];
        }

        return new String(hexDigits, 0, hexDigits.length);
    }

    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            throw new NullPointerException("bytes is null");
        }
        return bytesToHex(bytes, 0, bytes.length);
    }

    /**
     * Copies each key/value pair into a new HashMap; null input gives null, not an empty map. Keys
     * and values are shared with the source, not copied.
     */
    public static <K> HashMap<Integer, K> sparseArrayToMap(SparseArray<K> sparseArray) {
        if (sparseArray == null){
            return null;
        }

        HashMap<Integer, K> map = new HashMap<>();
        int size = sparseArray.size();
        for (int i=0; i<size; i++){
            int key = sparseArray.keyAt(i);
            K value = sparseArray.valueAt(i);
            map.put(key, value);
        }
        return map;
    }
    
    /**
     * Rebuilds the two-level chunk tree from a flat list. Host chunks are keyed by chunk index,
     * and each non-host chunk is attached to the host whose chunk index equals its segment index.
     * Input order does not matter: a sub-chunk seen before its host is parked and attached once
     * the host appears. Sub-chunks whose host never appears are left out of the result.
     */
    public static List<DownloadChunk> buildTaskTree(List<DownloadChunk> downloadChunkList) {
        SparseArray<DownloadChunk> originHeadTasks = new SparseArray<>();
        SparseArray<List<DownloadChunk>> originSubTasks = new SparseArray<>();
        for (DownloadChunk downloadChunk : downloadChunkList) {
            if (downloadChunk == null) {
                continue;
            }

            // When the host arrives, parked sub-chunks get their parent set. The parked list
            // becomes the host's sub-chunk list, replacing any list it already had.
            if (downloadChunk.isHostChunk()) {
                originHeadTasks.put(downloadChunk.getChunkIndex(), downloadChunk);
                List<DownloadChunk> downloadChunks = originSubTasks.get(downloadChunk.getChunkIndex());
                if (downloadChunks != null) {
                    for (DownloadChunk subChunk : downloadChunks) {
                        subChunk.setParentChunk(downloadChunk);
                    }
                    downloadChunk.setSubChunks(downloadChunks);
                }
            } else {
                // The host was seen earlier, so the sub-chunk is appended to its list directly,
                // creating the list on first use.
                DownloadChunk headChunk = originHeadTasks.get(downloadChunk.getSegmentIndex());
                if(headChunk != null) {
                    List<DownloadChunk> subChunks = headChunk.getSubChunks();
                    if (subChunks == null) {
                        subChunks = new ArrayList<>();
                        headChunk.setSubChunks(subChunks);
                    }
                    downloadChunk.setParentChunk(headChunk);
                    subChunks.add(downloadChunk);
                } else {
                    // No host yet for this segment index, so the chunk is parked under that index.
                    // Example: [sub(seg 0), host(0), sub(seg 0)] ends as host 0 with both subs.
                    List<DownloadChunk> subChunks = originSubTasks.get(downloadChunk.getSegmentIndex());
                    if (subChunks == null) {
                        subChunks = new ArrayList<>();
                        originSubTasks.put(downloadChunk.getSegmentIndex(), subChunks);
                    }
                    subChunks.add(downloadChunk);
                }
            }
        }
        // SparseArray iterates keys in ascending order, so hosts come out sorted by chunk index
        // whatever order they arrived in.
        List<DownloadChunk> resultDownloadChunkList = new ArrayList<>();
        for (int i = 0; i < originHeadTasks.size(); i++) {
            resultDownloadChunkList.add(originHeadTasks.get(originHeadTasks.keyAt(i)));
        }

        // If the list held no host chunk at all, the original flat list is returned unchanged
        // instead of an empty one.
        if (!resultDownloadChunkList.isEmpty()) {
            return resultDownloadChunkList;
        } else {
            return downloadChunkList;
        }
    }

    /**
     * Asks for the rest of this chunk, from its current write offset to its end.
     */
    public static List<HttpHeader> buildRequestHeaders(List<HttpHeader> originHeaders, String etag, DownloadChunk downloadChunk) {
        return buildRangeHeaders(originHeaders, etag, downloadChunk.getCurrentOffset(), downloadChunk.getEnd());
    }

    /**
     * Returns a new list: non-null original headers first, then the validator, encoding and range
     * headers. The caller's list is not changed.
     */
    public static List<HttpHeader> buildRangeHeaders(List<HttpHeader> originHeaders, String etag, long startOffset, long endOffset) {
        List<HttpHeader> headers = new ArrayList<>();
        if (originHeaders != null && originHeaders.size() > 0) {
            for(HttpHeader item : originHeaders) {
                if (item != null) {
                    headers.add(item);
                }
            }
        }

        // With an ETag, If-Match makes the server refuse the range when the file has changed. That
        // refusal surfaces as a 412, which throwBaseException maps to a DownloadHttpException.
        if (!TextUtils.isEmpty(etag)) {
            headers.add(new HttpHeader("If-Match", etag));
        }
        // Identity encoding keeps the response uncompressed, so byte offsets in Range line up with
        // bytes in the file on disk.
        headers.add(new HttpHeader("Accept-Encoding", "identity"));

        String range;
        // An end of 0 or less means open-ended: offset 1000 gives "bytes=1000-". Otherwise both
        // bounds are sent and are inclusive, so 0 and 99 ask for 100 bytes.
        if(endOffset <= 0) {
            range = String.format("bytes=%s-", String.valueOf(startOffset));
        }else{
            range = String.format("bytes=%s-%s", String.valueOf(startOffset), String.valueOf(endOffset));
        }
        headers.add(new HttpHeader("Range", range));

        DownloadLogger.debug(LOG_TAG, " range CurrentOffset:" + startOffset + " EndOffset:" + endOffset + ", range = " + range);
        return headers;
    }

    /**
     * Ends a save started by saveTempFileAsTargetName. Each queued callback for the id gets
     * onSuccess or onError(e), and then both map entries are removed so the next save of that id
     * can start. Calling it for an id with nothing queued still clears the in-flight mark.
     */
    private static void invokeTempSaveCallbacks(int downloadId, boolean isSuccess, BaseException e) {
        synchronized (savingTempFileStatus) {
            List<DownloadCallback> callbacks = tempSaveCallbacks.get(downloadId);
            if (callbacks != null) {
                // Callbacks run while the lock is held. A concurrent saveTempFileAsTargetName for
                // any task waits until they return.
                for (DownloadCallback callback : callbacks) {
                    if(callback != null) {
                        if (isSuccess) {
                            callback.onSuccess();
                        } else {
                            callback.onError(e);
                        }
                    }
                }
            }
            DownloadLogger.debug(LOG_TAG, "handleTempSaveCallback id:" + downloadId);
            // Removal happens after the fan-out, so a caller that arrives during it still sees the
            // id as in flight and is queued rather than lost.
            tempSaveCallbacks.remove(downloadId);
            savingTempFileStatus.remove(downloadId);
        }
    }
    
    /**
     * Copies a file already in the save folder under another name onto info's own name. It does
     * nothing for null info, an empty name, or a name equal to the target name. The source file is
     * left in place.
     */
    public static void copyFileFromExistingName(DownloadInfo info, String existingName) throws BaseException {
        if(info == null || TextUtils.isEmpty(existingName) || existingName.equals(info.getName())){
            return;
        }

        File existFile = new File(info.getSavePath(), existingName);
        File targetFile = new File(info.getSavePath(), info.getName());
        String nameTag = "copyFileFromExistFileWithSameName: existFile:" + existFile.getPath() + " targetFile:" + targetFile.getPath();

        // A stale target is removed first; if that fails the call stops with 1037 before any copy.
        if (targetFile.exists()) {
            if (!targetFile.delete()) {
                throw new BaseException(1037, "targetPath file exists but can't delete");
            }
        }
        // copyFile returns false without copying when the source is missing, is a directory, or
        // has the same canonical path as the target. Each of these becomes 1001 here.
        if (!copyFile(existFile, targetFile)) {
            throw new BaseException(1001, String.format("Can't copy the exist file(%s/%s) to the target file(%s/%s)", info.getSavePath(), existingName, info.getSavePath(), info.getName()));
        }
    }
    
    /**
     * Removes both the target file and the temp file. Errors are swallowed by deleteFilesForInfo.
     */
    public static void deleteTempAndTargetFiles(DownloadInfo downloadInfo) {
        deleteFilesForInfo(downloadInfo, true);
    }

    /**
     * Every entry with a non-null key is copied in, overwriting any value already stored under
     * that key; a null map or array does nothing.
     */
    public static <K> void putAllToSparseArray(SparseArray<K> sparseArray, Map<Integer, K> map) {
        if (map == null || sparseArray == null) {
            return;
        }
        Iterator<Integer> it = map.keySet().iterator();
        while (it.hasNext()) {
            Integer key = it.next();
            if (key != null) {
                K value = map.get(key);
                sparseArray.put(key, value);
            }
        }
    }

    /**
     * Moves the finished temp file onto the target name and reports through saveFileCallback.
     * Concurrent saves are coordinated with the dispatcher's DownloadInfo flags isTempSaving,
     * registerTempFileSaveCallback and handleTempSaveCallback, rather than the static maps. Every
     * path ends in exactly one onSuccess or onError on the given callback, unless the callback was
     * handed to the in-flight save instead.
     */
    public static void saveFileAsTargetName(DownloadInfo downloadInfo, DownloadCallback saveFileCallback) {
        DownloadLogger.debug(LOG_TAG, "saveFileAsTargetName targetName is " + downloadInfo.getTargetFilePath());
        DownloadInfo savingInfo = null;
        try {
            File tempFile = new File(downloadInfo.getTempPath(), downloadInfo.getTempName());
            File targetFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
            // The dispatcher's copy of the task may be a different object from downloadInfo, and
            // may be null. Only that copy carries the in-flight flag.
            DownloadInfo info = DownloadDispatcher.getInstance().getDownloadInfo(downloadInfo.getTaskId());
            // Without a temp file, a valid target counts as success. Otherwise the call is handed
            // to info.registerTempFileSaveCallback when info.isTempSaving() holds.
            if (!tempFile.exists()) {
                DownloadLogger.debug(LOG_TAG, "tempFile not exist");
                if (targetFile.exists()) {
                    DownloadLogger.debug(LOG_TAG, "targetFile exist");
                    if (isMd5ValidFor(targetFile, downloadInfo.getMd5())) {
                        DownloadLogger.debug(LOG_TAG, "tempFile not exist , targetFile exists and md5 check valid");
                        if(saveFileCallback != null) {
                            saveFileCallback.onSuccess();
                        }
                        return;
                    } else {
                        if (info != null && info.isTempSaving()) {
                            info.registerTempFileSaveCallback(saveFileCallback);
                            return;
                        }
                    }
                } else {
                    DownloadLogger.debug(LOG_TAG, "targetFile not exist");
                    if (info != null && info.isTempSaving()) {
                        info.registerTempFileSaveCallback(saveFileCallback);
                        return;
                    }
                }
            } else {
                // The temp file exists. A target that already passes md5 wins and the temp file is
                // left where it is; a failing target is deleted so the temp can take its place.
                if (targetFile.exists()) {

                    DownloadLogger.debug(LOG_TAG, "targetFile exist");
                    int status = checkTtmd5(targetFile, downloadInfo.getMd5());
                    if (isMd5CheckPassed(status)) {
                        DownloadLogger.debug(LOG_TAG, "tempFile exist , targetFile exists and md5 check valid");
                        if(saveFileCallback != null) {
                            saveFileCallback.onSuccess();
                        }
                        return;
                    } else {
                        if (info != null && info.isTempSaving()) {
                            info.registerTempFileSaveCallback(saveFileCallback);
                            return;
                        }

                        // Marking the save as in flight before deleting means a concurrent caller
                        // queues its callback instead of racing this delete.
                        if (info != null) {
                            info.setTempSaving(true);
                            savingInfo = info;
                        }

                        String nameTag = "saveFileAsTargetName: " + targetFile.getPath();
                        // Delete failure ends the save with 1037, which carries the md5 status
                        // text. Queued callbacks get the same error through
                        // handleTempSaveCallback.
                        boolean targetFileValid = targetFile.delete();

                        if (!targetFileValid) {
                            BaseException deleteTargetFileError = new BaseException(1037, "delete targetPath file existed with md5 check invalid status:" + ttmd5CodeToMessage(status));
                            if(saveFileCallback != null) {
                                saveFileCallback.onError(deleteTargetFileError);
                            }
                            if (info != null) {
                                info.handleTempSaveCallback(false, deleteTargetFileError);
                            }
                            return;
                        }
                    }
                }
            }

            // Marked again here because the paths that reach this point without a temp file never
            // set the flag earlier.
            if (info != null) {
                info.setTempSaving(true);
                savingInfo = info;
            }

            boolean successSave = false;
            BaseException baseException = null;
            try {
                // moveFile returns true on success, so successSave ends up true when the move did
                // not succeed or threw. The branch below reports that as an error.
                successSave = !moveFile(tempFile, targetFile);
            } catch (BaseException e) {
                baseException = e;
                successSave = true;
            }
            if (successSave) {
                if(baseException == null) {
                    baseException = new BaseException(1038, String.format("Can't save the temp downloaded file(%s/%s) to the target file(%s/%s), temp file is exist: %b", downloadInfo.getTempPath(), downloadInfo.getTempName(), downloadInfo.getSavePath(), downloadInfo.getName(), tempFile.exists()));
                }
                if(saveFileCallback != null) {
                    saveFileCallback.onError(baseException);
                }
                if (info != null) {
                    info.handleTempSaveCallback(false, baseException);
                }
            } else {
                // After a move, "download_finish_check_ttmd5" decides the check, with a default of
                // 2. At 0 nothing is checked. At 1 the status is only recorded on downloadInfo. At
                // 2 or above a failing status also fails the save.
                ConfigProvider config = ConfigProvider.getConfig(downloadInfo.getTaskId());
                int level = config.getInt("download_finish_check_ttmd5", 2);
                if(level > 0) {
                    int status = checkTtmd5(targetFile, downloadInfo.getMd5());
                    downloadInfo.setTtmd5CheckStatus(status);
                    // A failed check reports 1034 and then deletes both temp and target, so a
                    // corrupt file is not left under the final name.
                    if(level >= 2 && !isMd5CheckPassed(status)) {
                        BaseException ttmd5CheckError = new BaseException(1034, ttmd5CodeToMessage(status));
                        if(saveFileCallback != null) {
                            saveFileCallback.onError(ttmd5CheckError);
                        }
                        if (info != null) {
                            info.handleTempSaveCallback(false, ttmd5CheckError);
                        }
                        deleteTempAndTargetFiles(downloadInfo);
                        return;
                    }
                }

                if(saveFileCallback != null) {
                    saveFileCallback.onSuccess();
                }
                if (info != null) {
                    info.handleTempSaveCallback(true, null);
                }
            }
        } catch (Throwable t) {
            // Any other throwable becomes 1038 with "saveFileAsTargetName-" plus its text.
            DownloadLogger.debug(LOG_TAG, "saveFileAsTargetName throwable " + t.getMessage());
            BaseException saveError = new BaseException(1038, buildErrorMessage(t, "saveFileAsTargetName"));
            if(saveFileCallback != null) {
                saveFileCallback.onError(saveError);
            }
            // Only a save this call had marked as in flight releases waiting callbacks, so an
            // early failure does not end another caller's save.
            if (savingInfo != null) {
                savingInfo.handleTempSaveCallback(false, saveError);
            }
        }
    }

    /**
     * Same job as saveFileAsTargetName, but in-flight saves are tracked per task id in the static
     * maps. A second caller for a busy id only queues its callback, and invokeTempSaveCallbacks
     * later answers the whole queue with the first caller's result.
     */
    public static void saveTempFileAsTargetName(DownloadInfo downloadInfo, JsonCallback jsonCallback, DownloadCallback saveFileCallback) {
        DownloadLogger.debug(LOG_TAG, "saveFileAsTargetName targetName is " + downloadInfo.getTargetFilePath());
        // Set only after this call placed the in-flight mark, so the catch block releases the mark
        // only when it owns it.
        boolean savingMarked = false;
        try {
            boolean saveAsTargetFileName = false;
            BaseException baseException = null;

            // Check and mark are done in one locked block, so two callers for the same id cannot
            // both start moving the file.
            synchronized (savingTempFileStatus) {
                if (savingTempFileStatus.get(downloadInfo.getTaskId()) == Boolean.TRUE) {
                    DownloadLogger.debug(LOG_TAG, "has another same task is saving temp file");
                    if(saveFileCallback != null) {
                        List<DownloadCallback> callbackList = tempSaveCallbacks.get(downloadInfo.getTaskId());
                        if (callbackList == null) {
                            callbackList = new ArrayList<>();
                            tempSaveCallbacks.put(downloadInfo.getTaskId(), callbackList);
                        }
                        callbackList.add(saveFileCallback);
                    }
                    return;
                }

                DownloadLogger.debug(LOG_TAG, "saveTempFileStatusMap put id:" + downloadInfo.getTaskId());
                // From here on every exit path must reach invokeTempSaveCallbacks, or later
                // callers for this id would queue forever.
                savingTempFileStatus.put(downloadInfo.getTaskId(), true);
                savingMarked = true;
            }

            File tempFile = new File(downloadInfo.getTempPath(), downloadInfo.getTempName());
            File targetFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());

            // A target that passes md5 (status 0 or 2) is kept as the result without touching the
            // temp file, and its status is recorded on downloadInfo.
            if (targetFile.exists()) {
                DownloadLogger.debug(LOG_TAG, "targetFile exist");
                // verify targetFile md5 if exist
                int status = checkTtmd5(targetFile, downloadInfo.getMd5());
                if (isMd5CheckPassed(status)) {
                    DownloadLogger.debug(LOG_TAG, "tempFile not exist , targetFile exists and md5 check valid");
                    downloadInfo.setTtmd5CheckStatus(status);
                    if(saveFileCallback != null) {
                        saveFileCallback.onSuccess();
                    }
                    invokeTempSaveCallbacks(downloadInfo.getTaskId(), true, null);
                } else {
                    // With no temp file the save fails at once with 1005. The invalid target is
                    // still deleted below so it cannot be taken for a finished download later.
                    if (!tempFile.exists()) {
                        BaseException tempFileNotFoundError = new BaseException(1005, String.format("Can't save the temp downloaded file(%s/%s) to the target file(%s/%s) because tempFile is not exist and target file is exist but md5 verify invalid :%s", downloadInfo.getTempPath(), downloadInfo.getTempName(), downloadInfo.getSavePath(), downloadInfo.getName(), ttmd5CodeToMessage(status)));
                        baseException = tempFileNotFoundError;
                        if(saveFileCallback != null) {
                            saveFileCallback.onError(baseException);
                        }
                        invokeTempSaveCallbacks(downloadInfo.getTaskId(), false, baseException);
                    } else {
                        saveAsTargetFileName = true;
                    }

                    // md5 check of the target file failed, delete it
                    File targetFileMd5Check = targetFile;
                    String nameTag = "saveFileAsTargetName: " + targetFileMd5Check.getPath();
                    // Deleting the invalid target is attempted on both paths. If it fails with no
                    // temp file, callers already have their error and the failure is only reported
                    // through DownloadErrorReporter. With a temp file, failure becomes 1037 and
                    // the move is cancelled.
                    boolean targetDelete = targetFileMd5Check.delete();
                    if (!targetDelete) {
                        if (saveAsTargetFileName == false) {
                            if(jsonCallback != null) {
                                DownloadErrorReporter.report(jsonCallback, downloadInfo, new BaseException(1038, "tempFile is not exist and target file is exist but md5 verify invalid, delete target file failed"), downloadInfo.getStatus());
                            }
                        } else {
                            baseException = new BaseException(1037, "delete targetPath file existed with md5 check invalid status:" + ttmd5CodeToMessage(status));
                            if(saveFileCallback != null) {
                                saveFileCallback.onError(baseException);
                            }
                            invokeTempSaveCallbacks(downloadInfo.getTaskId(), false, baseException);
                            saveAsTargetFileName = false;
                        }
                    }
                }
            } else {
                // No target yet: a temp file means a move is needed; otherwise the save fails with
                // 1005.
                if (tempFile.exists()) {
                    saveAsTargetFileName = true;
                } else {
                    BaseException tempFileNotFoundError = new BaseException(1005, String.format("Can't save the temp downloaded file(%s/%s) to the target file(%s/%s) because tempFile is not exist", downloadInfo.getTempPath(), downloadInfo.getTempName(), downloadInfo.getSavePath(), downloadInfo.getName()));
                    baseException = tempFileNotFoundError;
                    if(saveFileCallback != null) {
                        saveFileCallback.onError(baseException);
                    }
                    invokeTempSaveCallbacks(downloadInfo.getTaskId(), false, baseException);
                }
            }

            // Same move and post-move md5 policy as in saveFileAsTargetName, with results fanned
            // out through invokeTempSaveCallbacks instead of the info object.
            if (saveAsTargetFileName) {
                boolean successSave = false;
                try {
                    successSave = !moveFile(tempFile, targetFile);
                } catch (BaseException e) {
                    // When "fix_file_rename_failed" (default true) is off, a thrown move leaves
                    // successSave false, so this call goes on to the md5 check as if the move had
                    // succeeded.
                    if (ConfigProvider.getConfig(downloadInfo.getTaskId()).getBooleanOr("fix_file_rename_failed", true)) {
                        baseException = e;
                        successSave = true;
                    }
                }
                if (successSave) {
                    if (baseException == null) {
                        baseException = new BaseException(1038, String.format("Can't save the temp downloaded file(%s/%s) to the target file(%s/%s)", downloadInfo.getTempPath(), downloadInfo.getTempName(), downloadInfo.getSavePath(), downloadInfo.getName()));
                    }
                    if(saveFileCallback != null) {
                        saveFileCallback.onError(baseException);
                    }
                    invokeTempSaveCallbacks(downloadInfo.getTaskId(), false, baseException);
                } else {
                    ConfigProvider config = ConfigProvider.getConfig(downloadInfo.getTaskId());
                    int level = config.getInt("download_finish_check_ttmd5", 2);
                    if(level > 0) {
                        int status = checkTtmd5(targetFile, downloadInfo.getMd5());
                        downloadInfo.setTtmd5CheckStatus(status);
                        if(level >= 2 && !isMd5CheckPassed(status)) {
                            BaseException ttmd5CheckError = new BaseException(1034, ttmd5CodeToMessage(status));
                            if(saveFileCallback != null) {
                                saveFileCallback.onError(ttmd5CheckError);
                            }
                            invokeTempSaveCallbacks(downloadInfo.getTaskId(), false, ttmd5CheckError);
                            deleteTempAndTargetFiles(downloadInfo);
                            return;
                        }
                    }
                    if(saveFileCallback != null) {
                        saveFileCallback.onSuccess();
                    }
                    invokeTempSaveCallbacks(downloadInfo.getTaskId(), true, null);
                }
            }
        } catch (Throwable t) {
            DownloadLogger.debug(LOG_TAG, "saveFileAsTargetName throwable " + t.getMessage());
            BaseException saveError = new BaseException(1038, buildErrorMessage(t, "saveFileAsTargetName"));
            if(saveFileCallback != null) {
                saveFileCallback.onError(saveError);
            }
            // Releases waiting callbacks with error 1038 only if this call set the in-flight mark.
            if (savingMarked) {
                invokeTempSaveCallbacks(downloadInfo.getTaskId(), false, saveError);
            }
        }
    }

    /**
     * Always throws; the code comes from the exception's class, and message-based cases are
     * handled earlier in throwBaseException. A null errorMsg becomes "", so the message starts
     * with "-".
     */
    public static void throwAsBaseException(IOException e, String errorMsg) throws BaseException {
        String msg = buildErrorMessage(e, errorMsg == null ? "" : errorMsg);
        // Order matters where classes nest. ConnectException, NoRouteToHostException and
        // PortUnreachableException are SocketExceptions, so they are tested before SocketException
        // (1059). SocketTimeoutException is tested before its parent InterruptedIOException
        // (1064).
        if (e instanceof ConnectException) {
            throw new BaseException(1041, msg);
        } else if (e instanceof UnknownHostException) {
            throw new BaseException(1055, msg);
        } else if (e instanceof NoRouteToHostException) {
            throw new BaseException(1056, msg);
        } else if (e instanceof UnknownServiceException) {
            throw new BaseException(1057, msg);
        } else if (e instanceof PortUnreachableException) {
            throw new BaseException(1058, msg);
        } else if(e instanceof SocketTimeoutException) {
            throw new BaseException(1048, msg);
        } else if(e instanceof SocketException) {
            throw new BaseException(1059, msg);
        } else if(e instanceof HttpRetryException) {
            throw new BaseException(1060, msg);
        } else if(e instanceof ProtocolException) {
            throw new BaseException(1061, msg);
        } else if(e instanceof MalformedURLException) {
            throw new BaseException(1062, msg);
        } else if(e instanceof FileNotFoundException) {
            throw new BaseException(1063, msg);
        } else if(e instanceof InterruptedIOException) {
            throw new BaseException(1064, msg);
        } else if(e instanceof UnsupportedEncodingException) {
            throw new BaseException(1065, msg);
        } else if(e instanceof EOFException) {
            throw new BaseException(1066, msg);
        } else if(e instanceof StreamResetException) {
            throw new BaseException(1067, msg);
        } else if(e instanceof SSLException) {
            throw new BaseException(1011, msg);
        } else if(isDiskFullError(e)) {
            throw new BaseException(1006, msg);
        } else {
            throw new BaseException(1023, msg);
        }

    }

    /**
     * Deletes the temp file and, when asked, the target. For tasks with their own directory it
     * then prunes the now-empty folders. Any throwable is caught and printed, so callers never see
     * a failure.
     */
    public static void deleteFilesForInfo(DownloadInfo info, boolean deleteTargetFile) {
        if (info == null) {
            return;
        }
        try {
            if (deleteTargetFile) {
                deleteFile(info.getSavePath(), info.getName());
            }
            deleteFile(info.getTempPath(), info.getTempName());

            // Pruning has to come after the deletes, because deleteDirIfEmpty only removes folders
            // that are already empty.
            if (info.isDistinctDirectory()) {
                cleanEmptyDownloadDirs(info);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Always throws a BaseException, prefixing errorMsg onto the message. Tests run in order and
     * the first match wins. Because the message tests use toString(), which includes the class
     * name, a SocketTimeoutException is already caught by isTimeoutException as 1048.
     */
    public static void throwBaseException(Throwable e, String errorMsg) throws BaseException {
        if(TextUtils.isEmpty(errorMsg)){
            errorMsg = "";
        }
        // An existing BaseException keeps its code and gets "errorMsg-" prepended. Each rethrow
        // through this method adds another prefix.
        if (e instanceof BaseException) {
            ((BaseException)e).setErrorMsg(errorMsg + "-" + ((BaseException)e).getErrorMessage());
            throw (BaseException) e;
        } else if (e instanceof SSLHandshakeException) {
            throw new BaseException(1011, buildErrorMessage(e, errorMsg));
        } else if(isTimeoutException(e)) {
            throw new BaseException(1048, buildErrorMessage(e, errorMsg));
        } else if(isPreconditionFailed(e)) {
            throw new com.ss.android.socialbase.downloader.exception.DownloadHttpException(1004, 412, buildErrorMessage(e, errorMsg));
        } else if(isRangeNotSatisfiable(e)) {
            throw new com.ss.android.socialbase.downloader.exception.DownloadHttpException(1004, 416, buildErrorMessage(e, errorMsg));
        } else if(isForbiddenError(e)) {
            throw new BaseException(1047, buildErrorMessage(e, errorMsg));
        } else if(isNetworkUnavailable(e)) {
            throw new BaseException(1049, buildErrorMessage(e, errorMsg));
        } else if(isConnectError(e)) {
            throw new BaseException(1041, buildErrorMessage(e, errorMsg));
        } else if (e instanceof IOException) {
            throwAsBaseException((IOException) e, errorMsg);
        } else {
            throw new BaseException(1000, buildErrorMessage(e, errorMsg));
        }
    }

    /**
     * Closes each non-null item in order; a failing close is printed and the rest are still
     * closed. A null array does nothing.
     */
    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds the "extra_throttle_net_speed" header only when the task's throttle value is positive;
     * 0 or less sends nothing.
     */
    public static void addThrottleHeader(List<HttpHeader> headers, DownloadInfo downloadInfo) {
        long downloadDelayMillis = downloadInfo.getThrottleNetSpeed();
        if (downloadDelayMillis > 0) {
            headers.add(new HttpHeader("extra_throttle_net_speed", String.valueOf(downloadDelayMillis)));
        }
    }
    
    /**
     * The main process has no ':' in its name and its name equals the package name. A name such as
     * "pkg:downloader" is not main, and a null name gives false, which is also cached.
     */
    public static boolean isMainProcess() {
        if (mainProcessCache != null) {
            return mainProcessCache;
        }

        String curProcessName = getCurrentProcessName(DownloadComponentManager.getContext());
        if (curProcessName == null || !curProcessName.contains(":")) {
            mainProcessCache = curProcessName != null && curProcessName.equals(DownloadComponentManager.getContext().getPackageName());
        } else {
            mainProcessCache = false;
        }

        return mainProcessCache;
    }

    // 0: md5 match, 2: md5 empty
    public static boolean isMd5CheckPassed(int status) {
        return status == 0 || status == 2;
    }

    /**
     * The message is toString(), so the class name SocketTimeoutException counts even without the
     * instanceof test, as does any message containing "time out" or "Time-out".
     */
    public static boolean isTimeoutException(Throwable e) {
        if(e == null) {
            return false;
        }
        String msg = getThrowableMessage(e);
        return (e instanceof SocketTimeoutException) || (!TextUtils.isEmpty(msg) && (msg.contains("time out") || msg.contains("Time-out")));
    }

    /**
     * True only for a non-null exception carrying code 1051.
     */
    public static boolean isErrorCode1051(BaseException e) {
        return e!= null && e.getErrorCode() == 1051;
    }

    /**
     * With flag 16777216 set, only status 206 or 1 counts. Otherwise a status below 400 also
     * counts when Content-Range is exactly "bytes". For example, 200 with "bytes" gives true
     * without the flag and false with it.
     */
    public static boolean isPartialContentResponse(int status, String contentRange) {
        boolean isPartialContentCode = FlagUtils.hasFlag(16777216) ? (status == 206 || status == 1) : (status < 400 && (status == 206 || status == 1 || "bytes".equals(contentRange)));
        return isPartialContentCode;
    }
    
    /**
     * -3 is the status value that isDownloaded and needsRepair treat as success, so this is true
     * when a task claims success but its file is gone.
     */
    public static boolean isFileMissingError(int errorCode, String savePath, String fileName) {
        return errorCode == -3 && !fileExists(savePath, fileName);
    }
    
    /**
     * False for a null context or an empty permission name; otherwise asks the context whether the
     * caller or this app holds it.
     */
    public static boolean hasPermission(Context context, String permission){
        return context != null && !TextUtils.isEmpty(permission)
                && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The listed codes are always retried. Otherwise the error is retried unless its code is 1049,
     * 1055 or 1006, info is null, or at least 8 MiB (8388608 bytes) has been downloaded. For
     * example, 1041 after 5 MiB gives true and after 10 MiB gives false.
     */
    public static boolean shouldRetryError(BaseException e, DownloadInfo downloadInfo) {
        if(e == null) {
            return false;
        }

        int errorCode = e.getErrorCode();
        if (errorCode == 1000
                || errorCode == 1032
                || errorCode == 1033
                || errorCode == 1034
                || errorCode == 1008
                || errorCode == 1026
                || errorCode == 1027
                || errorCode == 1044
                || errorCode == 1020) {
            return true;
        }

        return errorCode != 1049
                && errorCode != 1055
                && errorCode != 1006
                && downloadInfo != null
                && downloadInfo.getCurBytes() < 8 * 1024 * 1024;
    }

    /**
     * A target counts as valid only when download is not forced, save path and name are set, the
     * file exists and its md5 status passes. An OutOfMemoryError while hashing is printed and
     * gives false.
     */
    public static boolean isTargetFileValid(DownloadInfo downloadInfo, boolean forceDownload, String ttmd5Header) {
        if(!forceDownload && !TextUtils.isEmpty(downloadInfo.getSavePath()) && !TextUtils.isEmpty(downloadInfo.getName())) {
            try {
                File targetFile = new File(downloadInfo.getSavePath(), downloadInfo.getName());
                if (targetFile.exists() && isMd5ValidForPath(downloadInfo.getSavePath(), downloadInfo.getName(), ttmd5Header)) {
                    return true;
                }
            }catch (OutOfMemoryError e){
                e.printStackTrace();
            }
        }
        return false;
    }
    
    /**
     * Copies and keeps the source's modification time.
     */
    public static boolean copyFile(File srcFile, File destFile) throws BaseException {
        return copyFileInternal(srcFile, destFile, true);
    }
    
    /**
     * True when dir exists as a directory or could be made into one. A regular file at that path,
     * a null dir, or any exception gives false.
     */
    public static boolean ensureDirectory(File dir) {
        if (dir == null) {
            return false;
        }
        try {
            return (dir.exists() || dir.mkdirs()) && dir.isDirectory();
        }catch (Exception e){
            return false;
        }
    }
    
    /**
     * Returns false, without copying, for a null or missing source, a directory source, or a
     * destination with the same canonical path. That last check stops FileOutputStream from
     * truncating a file onto itself. Otherwise it returns true or throws a BaseException: 1053 for
     * an uncreatable parent, else the code throwBaseException picks.
     */
    public static boolean copyFileInternal(File srcFile, File destFile, boolean preserveFileDate) throws BaseException {
        try {
            if (srcFile == null || destFile == null || !srcFile.exists() || srcFile.isDirectory()
                    || srcFile.getCanonicalPath().equals(destFile.getCanonicalPath())) {
                return false;
            }
            // mkdirs returns false when the folder already exists, so isDirectory decides whether
            // the parent is usable.
            File parentFile = destFile.getParentFile();
            if (parentFile != null && (!parentFile.mkdirs() && !parentFile.isDirectory())) {
                throw new BaseException(1053, "Destination '" + parentFile + "' directory cannot be created");
            }
            String nameTag = "copyFile: srcFile:" + srcFile.getPath() + " destFile:" + destFile.getPath();
            // A read-only destination is deleted first, because FileOutputStream could not open it
            // for writing.
            if (destFile.exists()) {
                if (!destFile.canWrite()) {
                    boolean deleteSuccess = destFile.delete();
                    if (!deleteSuccess) {
                        throw new IOException("Destination '" + destFile + "' exists but is read-only and delete failed");
                    }
                }
            }

            copyFileChannel(srcFile, destFile, preserveFileDate);
            return true;
        } catch (BaseException e) {
            throw e;
        } catch (Throwable t) {
            throwBaseException(t, "CopyFile");
            return false;
        }
    }

    /**
     * Same pattern as castToInt: a non-Boolean gives the default.
     */
    public static boolean castToBoolean(Object from, boolean defaultValue){
        try {
            return (boolean) from;
        } catch (ClassCastException e) {
        }
        return defaultValue;
    }
    
    /**
     * Reads the total after the slash of a Content-Range value, so "bytes 0-99/200" gives 200. No
     * slash gives -1, and "*" as the total is logged and also gives -1.
     */
    public static long parseInstanceLength(String headerField) {
        if(headerField == null) {
            return -1;
        }
        String[] split = headerField.split("/");
        long instanceLength = -1;
        if (split.length >= 2) {
            try {
                instanceLength = Long.parseLong(split[1]);
            } catch (NumberFormatException e) {
                DownloadLogger.error(LOG_TAG, "parse instance length failed with " + headerField);
            }
        }
        return instanceLength;
    }
    
    /**
     * Joins basePath and fileName and returns the raw Md5Checker status for that file.
     */
    public static int checkTtmd5ForPath(String basePath, String fileName, String expectedTtmd5) {
        File file = new File(basePath, fileName);
        return checkTtmd5(file, expectedTtmd5);
    }

    /**
     * Order-insensitive comparison through HttpHeader equality. Lists of equal size are compared
     * as sets, so duplicates are not counted: [A, A, B] and [A, B, B] compare equal.
     */
    public static boolean isSameHeaders(List<HttpHeader> list1, List<HttpHeader> list2) {
        if (list1 == list2) {
            return true;
        }
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            return false;
        }

        Set<HttpHeader> set1 = new HashSet<HttpHeader>(list1);
        Set<HttpHeader> set2 = new HashSet<HttpHeader>(list2);

        return set1.equals(set2);
    }

    public static long getContentRangeLength(ResponseHeaders response) {
        if(response == null){
            return -1L;
        }
        long contentLength = -1L;
        String contentRange = getHeaderIgnoreCase(response, "Content-Range");
        if(TextUtils.isEmpty(contentRange)){
            return -1L;
        }

        try {
            Pattern pattern = Pattern.compile("bytes (\\d+)-(\\d+)/\\d+");
            Matcher matcher = pattern.matcher(contentRange);
            if(matcher.find()) {
                long rangeStart = Long.parseLong(matcher.group(1));
                long rangeEnd = Long.parseLong(matcher.group(2));
                contentLength = rangeEnd - rangeStart + 1;
            }
        }catch (Exception e){
            DownloadLogger.error(LOG_TAG, "parse content-length from content-range failed " + e);
        }
        return contentLength;
    }
    
    /**
     * Adds every chunk's content length; a null list or null element would throw.
     */
    public static long sumTaskLength(List<DownloadChunk> list) {
        long sumTotal = 0;
        for (DownloadChunk downloadChunk : list) {
            sumTotal += downloadChunk.getContentLength();
        }
        return sumTotal;

    }

    /**
     * Tries the key as given, then lower case, then upper case. For example, "Content-Length"
     * falls back to "content-length" and then "CONTENT-LENGTH". When
     * "fix_get_http_resp_head_ignore_case" is off only the exact spelling is tried. A null
     * response or empty key gives null.
     */
    public static String getHeaderIgnoreCase(ResponseHeaders response, String key) {
        if(response != null && !TextUtils.isEmpty(key)) {
            String value = response.getHeader(key);
            if (!ConfigProvider.getEmpty().getBooleanOr("fix_get_http_resp_head_ignore_case", true)) {
                return value;
            }

            if(TextUtils.isEmpty(value)){
                value = response.getHeader(key.toLowerCase());
            }
            if(TextUtils.isEmpty(value)){
                value = response.getHeader(key.toUpperCase());
            }
            return value;
        }
        return null;
    }

    /**
     * Prefers b: ("x", "y") gives "y", ("x", "") gives "x", and two empty values give null.
     */
    public static String firstNonEmpty(String a, String b) {
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return null;
        }
        return !TextUtils.isEmpty(b) ? b : a;
    }

    /**
     * Uses toString(), so prefix "CopyFile" with IOException("boom") gives
     * "CopyFile-java.io.IOException: boom". A null prefix leaves the text unprefixed.
     */
    public static String buildErrorMessage(Throwable e, String prefix) {
        return prefix == null ? getThrowableMessage(e) : (prefix + "-" + getThrowableMessage(e));
    }
    
    /**
     * Removes the "ins_desc" file named in the config, then walks up the configured folder path
     * and the actual save path together, deleting each empty folder. Folder path is rebuilt with
     * buildDownloadDirPath from the title, or the file name when there is no title.
     */
    public static void cleanEmptyDownloadDirs(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        ConfigProvider config = ConfigProvider.getConfig(downloadInfo.getTaskId());
        JSONObject donwloadDirConfig = config.getJsonObject("download_dir");
        if (donwloadDirConfig != null) {
            String insDesc = donwloadDirConfig.optString("ins_desc");
            if (!TextUtils.isEmpty(insDesc)) {
                deleteFile(downloadInfo.getSavePath(), insDesc);
            }

            String title = downloadInfo.getTitle();
            String tempDir = TextUtils.isEmpty(title) ? downloadInfo.getName() : title;
            String originSavePath = buildDownloadDirPath(tempDir, config);
            String newSavePath = downloadInfo.getSavePath();

            if (!TextUtils.isEmpty(originSavePath) && !TextUtils.isEmpty(newSavePath)) {
                File originFile = new File(originSavePath);
                File newFile = new File(newSavePath);
                // Stops at the first folder whose name differs or that is not a directory. For
                // example, origin "dl/app" against save path "/sdcard/Download/dl/app" prunes
                // "app", then "dl". The loop then ends because "dl" has no parent in the relative
                // path.
                while (originFile != null && newFile != null) {
                    if (newFile.isDirectory()) {
                        if (!TextUtils.equals(originFile.getName(), newFile.getName())) {
                            break;
                        }
                        // Non-empty folders survive because File.delete fails on them, so only
                        // folders left empty by this download are removed.
                        deleteDirIfEmpty(newFile.getPath());
                        originFile = originFile.getParentFile();
                        newFile = newFile.getParentFile();
                    } else {
                        break;
                    }
                }
            }
        }

    }

    /**
     * Copies through FileChannel.transferFrom, then checks that both lengths agree and optionally
     * carries over the modification time. A destination that is a directory is refused before
     * anything is opened.
     */
    @TargetApi(19)
    private static void copyFileChannel(File srcFile, File destFile, boolean preserveFileDate) throws IOException {
        if (destFile.exists() && destFile.isDirectory()) {
            throw new IOException("Destination '" + destFile + "' exists but is a directory");
        }

        try (FileInputStream fis = new FileInputStream(srcFile);
             FileChannel input = fis.getChannel();
             FileOutputStream fos = new FileOutputStream(destFile);
             FileChannel output = fos.getChannel()) {
            long size = input.size();
            long pos = 0;
            long count = 0;
            while (pos < size) {
                // transfer at most 30 MB per call
                long readCount = size - pos > 31457280L ? 31457280L : size - pos;
                // Chunks are 31457280 bytes, so a 70 MiB file moves as 30, 30 and 10 MiB. A
                // transfer of 0 bytes ends the loop early, and the length check below catches the
                // short copy.
                count = output.transferFrom(input, pos, readCount);
                if (count == 0) {
                    break;
                }
                pos += count;
            }
        }

        // Lengths are compared after the streams are closed by try-with-resources, so every
        // written byte is counted.
        long srcLen = srcFile.length();
        long dstLen = destFile.length();
        if (srcLen != dstLen) {
            throw new IOException("Failed to copy full contents from '" +
                    srcFile + "' to '" + destFile + "' Expected length: " + srcLen + " Actual: " + dstLen);
        }
        if (preserveFileDate) {
            destFile.setLastModified(srcFile.lastModified());
        }
    }

    /**
     * True only outside the ":downloader" process, with multi-process mode on and the store
     * provider's service ready.
     */
    public static boolean isMultiProcessSupported() {
        return !isDownloaderProcess() && DownloadComponentManager.isMultiProcessEnabled() && DownloadStoreProvider.get(true).isServiceReady();
    }

    /**
     * Matches only the -1 sentinel that getContentLength and getContentRangeLength return.
     */
    public static boolean isUnknownLength(long contentLength) {
        return contentLength == -1L;
    }

    /**
     * True only when the active network is available and of Wi-Fi type; a missing manager, no
     * active network or any exception gives false.
     */
    public static boolean isWifiConnected(Context context) {
        boolean connected = false;
        
        try {
            ConnectivityManager cm = getConnectivityManager(context);
            if (cm == null) {
                return false;
            } else {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info != null && info.isAvailable() && ConnectivityManager.TYPE_WIFI == info.getType()) {
                    connected = true;
                }
            }
        } catch (Exception e) {
        }
        
        return connected;
    }
    
    /**
     * True for the 412 and 416 DownloadHttpExceptions that throwBaseException creates from
     * "Precondition Failed" and "Requested Range Not Satisfiable" text.
     */
    public static boolean isRangeRelatedError(BaseException e) {
        if (e instanceof com.ss.android.socialbase.downloader.exception.DownloadHttpException &&
                (((com.ss.android.socialbase.downloader.exception.DownloadHttpException) e).getResponseCode() == 412
                        || ((com.ss.android.socialbase.downloader.exception.DownloadHttpException) e).getResponseCode() == 416)) {
            return true;
        }
        return false;
    }

    /**
     * The result depends only on the task allowing delayed retry and the device having a connected
     * network.
     */
    public static boolean isRetryableNetwork(BaseException e, DownloadInfo aDownloadInfo) {
        return aDownloadInfo != null && aDownloadInfo.isRetryDelayEnabled() && isNetworkConnected(DownloadComponentManager.getContext());
    }

    /**
     * Passing means Md5Checker status 0 (match) or 2 (no md5 to check).
     */
    public static boolean isMd5ValidFor(File file, String md5) {
        return isMd5CheckPassed(Md5Checker.checkTtmd5(md5, file));
    }

    /**
     * Renames first. If rename fails, it copies and then deletes the source. The result is the
     * copy's return value, so a missing source gives false. If copyFile throws, the source is not
     * deleted and the BaseException propagates.
     */
    public static boolean moveFile(File srcFile, File destFile) throws BaseException {
        boolean success = true;
        String nameTag = "moveFile1: src:" + srcFile.getPath() + " dest:" + destFile.getPath();
        success = srcFile.renameTo(destFile);
        if (!success) {
            success = copyFile(srcFile, destFile);

            try {
                String nameTag1 = "moveFile2: src:" + srcFile.getPath() + " dest:" + destFile.getPath();
                srcFile.delete();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return success;
    }

    /**
     * True for a DownloadHttpException with status 403 or "403" in its text, or for any throwable
     * whose text contains "Forbidden".
     */
    public static boolean isForbiddenError(Throwable e) {
        if(e == null) {
            return false;
        }
        String msg = getThrowableMessage(e);
        return (e instanceof com.ss.android.socialbase.downloader.exception.DownloadHttpException
                && (((com.ss.android.socialbase.downloader.exception.DownloadHttpException) e).getResponseCode() == 403 || (!TextUtils.isEmpty(msg) && msg.contains("403"))))
                || (!TextUtils.isEmpty(msg) && msg.contains("Forbidden"));
    }

    /**
     * Uses wall-clock time, so a system clock change between start and now shifts the result.
     */
    public static long elapsedSince(long startWallTimeMs) {
        return System.currentTimeMillis() - startWallTimeMs;
    }

    /**
     * Only BaseException codes can match; any other throwable, and null, gives false.
     */
    public static boolean isRetryableErrorCode(Throwable error) {
        if(!(error instanceof BaseException)) {
            return false;
        }
        int errorCode = ((BaseException) error).getErrorCode();
        return errorCode == 1055
                || errorCode == 1023
                || errorCode == 1041
                || errorCode == 1022
                || errorCode == 1048
                || errorCode == 1056
                || errorCode == 1057
                || errorCode == 1058
                || errorCode == 1059
                || errorCode == 1060
                || errorCode == 1061
                || errorCode == 1067
                || errorCode == 1049
                || errorCode == 1047
                || errorCode == 1051
                || errorCode == 1004
                || errorCode == 1011
                || errorCode == 1002
                || errorCode == 1013;
    }

    /**
     * Matches HTTP status text in the exception's toString().
     */
    public static boolean isPreconditionFailed(Throwable e) {
        if(e == null) {
            return false;
        }
        String msg = getThrowableMessage(e);
        return (!TextUtils.isEmpty(msg) && msg.contains("Precondition Failed"));
    }

    /**
     * Any ordinal other than SUB's or NOTIFICATION's, including an out-of-range one, maps to MAIN.
     */
    public static DownloadGroup getThreadTypeByOrdinal(int ordinal) {
        if (ordinal == DownloadGroup.SUB.ordinal()) {
            return DownloadGroup.SUB;
        } else if (ordinal == DownloadGroup.NOTIFICATION.ordinal()) {
            return DownloadGroup.NOTIFICATION;
        } else {
            return DownloadGroup.MAIN;
        }
    }
    
    /**
     * Picks the first directory that exists or can be made. The downloader's global folder comes
     * first, then external storage chosen by storage rules, and finally the app's internal files
     * folder.
     */
    public static String getDefaultDownloadDir() {
        Context context = DownloadComponentManager.getContext();
        
        File downloaderDownloadDir = Downloader.getInstance(context).getGlobalSaveDir();
        if (ensureDirectory(downloaderDownloadDir)) {
            return downloaderDownloadDir.getAbsolutePath();
        }
        
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        // Scoped storage applies when targeting Android 10 without legacy external storage, or
        // targeting a later version. Then only the app-specific Downloads folder is tried, because
        // the public folder is not directly writable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (targetSdkVersion == Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy() || targetSdkVersion > Build.VERSION_CODES.Q)) {
            File getExternalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (ensureDirectory(getExternalFilesDir)) {
                return getExternalFilesDir.getAbsolutePath();
            }
        } else {
            // Under legacy storage the public Downloads folder is preferred, with the app-specific
            // one as second choice.
            File publicDownloadDir = getExternalDownloadDir();
            if (ensureDirectory(publicDownloadDir)) {
                return publicDownloadDir.getAbsolutePath();
            }
            
            File getExternalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (ensureDirectory(getExternalFilesDir)) {
                return getExternalFilesDir.getAbsolutePath();
            }
        }

        return context.getFilesDir().getAbsolutePath();
    }
    
    /**
     * Lowercase 32-character MD5 hex of the UTF-8 bytes; null or empty input, or any failure,
     * gives null.
     */
    public static String md5Hex(String source) {
        try {
            if (source == null || source.length() == 0) {
                return null;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(source.getBytes("UTF-8"));
            return bytesToHexString(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An empty target name matches any process; otherwise the cached current name must equal it
     * exactly.
     */
    public static boolean isCurrentProcessName(String targetProcessName) {
        if(TextUtils.isEmpty(targetProcessName)){
            return true;
        }
        String curProcessName = getCurrentProcessName(DownloadComponentManager.getContext());
        return curProcessName != null && curProcessName.equals(targetProcessName);
    }

    /**
     * Public Downloads folder, or null when external storage is not mounted or its state cannot be
     * read.
     */
    public static File getExternalDownloadDir() {
        String storageState = "";

        try {
            storageState = Environment.getExternalStorageState();
        } catch (Exception ignored) {
        }

        if (Environment.MEDIA_MOUNTED.equals(storageState)) {
            return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        }
        return null;
    }

    /**
     * Matches the 416 status text in the exception's toString().
     */
    public static boolean isRangeNotSatisfiable(Throwable e) {
        if(e == null) {
            return false;
        }
        String msg = getThrowableMessage(e);
        return (!TextUtils.isEmpty(msg) && msg.contains("Requested Range Not Satisfiable"));
    }

    /**
     * Escapes every character outside printable ASCII as a \\uXXXX sequence.
     */
    public static String escapeUnicode(String s) {
        StringBuilder b = new StringBuilder();
        int len = s.length();

        for (int i = 0; i < len; i++) {
            char c = s.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                b.append(c);
            } else {
                b.append(String.format("\\u%04x", (int) (c)));
            }
        }

        return b.toString();
    }

    /**
     * True only when a network is connected and it is not Wi-Fi; on Wi-Fi this returns false.
     */
    public static boolean isNetworkAvailable() {
        Context context = DownloadComponentManager.getContext();
        return context != null && !isWifiConnected(context) && isNetworkConnected(context);
    }

    /**
     * 从响应头中获取 最大缓存时间 单位秒
     */
    public static long parseMaxAge(String cacheControl) {
        // "public, max-age=3600" gives 3600. A missing directive, empty input, or digits too large
        // for a long give 0.
        if (TextUtils.isEmpty(cacheControl)) {
            return 0;
        }

        Pattern pattern = Pattern.compile("max-age=([0-9]+)");
        Matcher matcher = pattern.matcher(cacheControl);
        if (matcher.find()) {
            try {
                return Long.parseLong(matcher.group(1));
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
        return 0;
    }
    
    /**
     * Reads this process's name from /proc/<pid>/cmdline; any failure gives null. ISO-8859-1 maps
     * each byte to one char, so the name is read byte for byte.
     */
    private static String readProcessNameFromProc() {
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            // cmdline separates its arguments with NUL bytes, and read() returns 0 there. Stopping
            // at 0 or -1 keeps only the first argument, which is the process name.
            while ((c = in.read()) > 0) {
                processName.append((char) c);
            }
            if (DownloadLogger.isLoggable()) {
                DownloadLogger.debug("Process", "get processName = " + processName.toString());
            }
            return processName.toString();
        } catch (Throwable e) {
            // Ignore
        } finally {
            closeQuietly(in);
        }

        return null;
    }

    /**
     * Compiled on first use by parseFileNameFromDisposition and then reused.
     */
    private static Pattern contentDispositionPattern = null;
    private static Pattern contentDispositionFallbackPattern = null;
    
    /**
     * Returns the filename from an "attachment" header; an "inline" header or no match gives null.
     */
    private static String parseFileNameFromDisposition(String contentDisposition) {
        if(contentDisposition == null) {
            return null;
        }
        String result = null;
        try {
            // Quoted form first: attachment; filename="a b.apk" gives "a b.apk" without the
            // quotes.
            if (contentDispositionPattern == null) {
                contentDispositionPattern = Pattern.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"");
            }
            Matcher mc = contentDispositionPattern.matcher(contentDisposition);
            if (mc.find()) {
                result = mc.group(1);
                return result;
            }
            // Unquoted form takes everything after '=', so attachment; filename=a.apk; size=3
            // gives "a.apk; size=3".
            if (contentDispositionFallbackPattern == null) {
                contentDispositionFallbackPattern = Pattern.compile("attachment;\\s*filename\\s*=\\s*(.*)");
            }

            Matcher fallBackMC = contentDispositionFallbackPattern.matcher(contentDisposition);
            if (fallBackMC.find()) {
                result = fallBackMC.group(1);
                return result;
            }
        } catch (Exception e) {
        }
        return result;
    }
    
    /**
     * ENOSPC is the POSIX no-space error name carried in the message. For a BaseException it is
     * only looked for under the listed codes. Code 1006, which throwAsBaseException gives a full
     * disk, is accepted at once.
     */
    public static boolean isDiskFullError(Throwable e) {
        if (e == null) {
            return false;
        }
        if (e instanceof BaseException) {
            int code = ((BaseException) e).getErrorCode();
            if (code == 1006) {
                return true;
            }

            if (code == 1023 || code == 1039 || code == 1040 || code == 1054 || code == 1064) {
                String baseExceptionMsg = ((BaseException) e).getMessage();
                return !TextUtils.isEmpty(baseExceptionMsg) && baseExceptionMsg.contains("ENOSPC");
            }
        } else if (e instanceof IOException) {
            String exceptionMsg = getThrowableMessage(e);
            return !TextUtils.isEmpty(exceptionMsg) && exceptionMsg.contains("ENOSPC");
        }

        return false;
    }
    
    /**
     * Removes dirPath only if it is a directory and File.delete succeeds, which needs the
     * directory to be empty.
     */
    private static boolean deleteDirIfEmpty(String dirPath) {
        String nameTag = "deleteDirIfEmpty on thread: " + Thread.currentThread();
        if (!TextUtils.isEmpty(dirPath)) {
            File dirToDelete = new File(dirPath);
            if (dirToDelete.isDirectory()) {
                return dirToDelete.delete();
            }
        }
        return false;
    }
    
    /**
     * toString() gives the class name plus message, which is what the text-matching helpers above
     * search. A null throwable gives "".
     */
    public static String getThrowableMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        try {
            return e.toString();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "throwable getMsg error";
        }
    }

    /**
     * Bytes already saved that can be resumed from. Without breakpoint support it is 0. A
     * single-chunk task uses its byte counter. A multi-chunk task sums stored chunk lengths, but
     * only when the stored count equals the expected count; otherwise it is 0.
     */
    public static long getCompletedLength(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return 0;
        }
        List<DownloadChunk> downloadChunkList = DownloadComponentManager.getDownloadConfig().findSegments(downloadInfo.getTaskId());
        boolean isTwoStage = downloadInfo.getChunkCount() > 1;

        long completedLength = 0;
        if (downloadInfo.isBreakpointAvailable()) {
            if (isTwoStage) {
                if (downloadChunkList != null && downloadInfo.getChunkCount() == downloadChunkList.size()) {
                    completedLength = sumTaskLength(downloadChunkList);
                }
            } else {
                completedLength = downloadInfo.getCurBytes();
            }
        }

        return completedLength;
    }

    /**
     * Unknown codes get only the prefix: 7 gives "ttmd5 check code = 7, ".
     */
    public static String ttmd5CodeToMessage(int invalidCode) {
        String message = "ttmd5 check code = " + invalidCode + ", ";
        switch (invalidCode) {
            case 0:
                message += "md5 match";
                break;
            case 1:
                message += "md5 not match";
                break;
            case 2:
                message += "md5 empty";
                break;
            case 3:
                message += "ttmd5 version not support";
                break;
            case 4:
                message += "ttmd5 tag parser error";
                break;
            case 5:
                message += "file not exist";
                break;
            case 6:
                message += "get file md5 error";
                break;
            case 99:
                message += "unknown error";
                break;
        }

        return message;
    }
    
    /**
     * Deletes parent/name if present; empty parts or a missing file do nothing, and a failed
     * delete is ignored.
     */
    public static void deleteFile(String parent, String name) {
        if(TextUtils.isEmpty(parent) || TextUtils.isEmpty(name)){
            return;
        }

        File file = new File(parent, name);
        if (file.exists()) {
            String nameTag = "deleteFile: " + parent + "/" + name;
            file.delete();
        }
    }
    
    /**
     * True when the name equals the package name plus ":downloader"; the result is cached like
     * isMainProcess.
     */
    public static boolean isDownloaderProcess() {
        if (downloaderProcessCache != null) {
            return downloaderProcessCache;
        }

        String curProcessName = getCurrentProcessName(DownloadComponentManager.getContext());
        downloaderProcessCache = curProcessName != null && curProcessName.equals(DownloadComponentManager.getContext().getPackageName() + ":downloader");

        return downloaderProcessCache;
    }
    
    /**
     * Accepts HTTP 200 and 201 and also the value 0.
     */
    public static boolean isSuccessCode(int statusCode) {
        return statusCode == 200 || statusCode == 201 || statusCode == 0;
    }

    /**
     * Any failure while asking the system gives false rather than an exception.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = getConnectivityManager(context);
            if(cm == null) {
                return false;
            } else {
                NetworkInfo info = cm.getActiveNetworkInfo();
                if (info == null) {
                    return false;
                } else {
                    return info.isConnected();
                }
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Looks up savePath/targetName and applies the same pass rule as isMd5CheckPassed.
     */
    public static boolean isMd5ValidForPath(String savePath, String targetName, String ttmd5Header) {
        return isMd5CheckPassed(checkTtmd5ForPath(savePath, targetName, ttmd5Header));
    }

    /**
     * Without flag 8, only an unknown length counts. With it, a "chunked" Transfer-Encoding also
     * counts, and that header lookup is case-sensitive.
     */
    public static boolean isChunkedResponse(ResponseHeaders response) {
        if (response == null) {
            return false;
        }
        boolean isChunked = false;
        if (FlagUtils.hasFlag(8)) {
            isChunked = "chunked".equals(response.getHeader("Transfer-Encoding")) || (getContentLength(response) == -1);
        } else {
            isChunked = (getContentLength(response) == -1);
        }

        return isChunked;
    }

    /**
     * Matches either the 1011 code that throwBaseException and throwAsBaseException assign to SSL
     * failures, or a direct SSLHandshakeException cause.
     */
    public static boolean isSslHandshakeError(BaseException e) {
        if(e == null) {
            return false;
        }
        return e.getErrorCode() == 1011 || (e.getCause() != null && e.getCause() instanceof SSLHandshakeException);
    }

    /**
     * Matches "Exception in connect" in the exception's toString().
     */
    public static boolean isConnectError(Throwable e) {
        if(e == null) {
            return false;
        }
        String msg = getThrowableMessage(e);
        return (!TextUtils.isEmpty(msg) && msg.contains("Exception in connect"));
    }

    /**
     * 206 is a partial answer to a Range request, and 200 is a full answer.
     */
    public static boolean isResumableCode(int statusCode) {
        return statusCode == 206 || statusCode == 200;
    }

    /**
     * Looks the pid up among running app processes, then falls back to /proc. A thrown lookup,
     * including a null process list, drops to the /proc fallback.
     */
    public static String getCurrentProcessName(Context context) {
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        try {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if(am != null) {
                Iterator<ActivityManager.RunningAppProcessInfo> it = am.getRunningAppProcesses().iterator();
                while (it.hasNext()) {
                    ActivityManager.RunningAppProcessInfo info = it.next();
                    if(info.pid == pid) {
                        if (DownloadLogger.isLoggable()) {
                            DownloadLogger.debug("Process", "processName = " + info.processName);
                        }
                        processName = info.processName;
                        return processName;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // use proc parser
        processName = readProcessNameFromProc();
        return processName;
    }

    /**
     * True when the calling thread's looper is the main looper; a thread without a looper gives
     * false.
     */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * Smallest current offset among chunks still being written. A chunk counts when its offset has
     * not passed its end, or its end is 0 (open-ended). Example: (500, 999), (1200, 1999) and a
     * finished (2000, 1999) give 500. An empty list or no open chunk gives -1.
     */
    private static long getMinPendingOffset(List<DownloadChunk> downloadChunkList) {
        long minOffset = -1L;
        if(downloadChunkList == null || downloadChunkList.isEmpty()) {
            return minOffset;
        }
        for (DownloadChunk item : downloadChunkList) {
            if(item != null && ((item.getCurrentOffset() <= item.getEnd()) || item.getEnd() == 0)) {
                if(minOffset == -1 || minOffset > item.getCurrentOffset()) {
                    minOffset = item.getCurrentOffset();
                }
            }
        }
        return minOffset;
    }

    /**
     * Matches "network not available" in the exception's toString().
     */
    public static boolean isNetworkUnavailable(Throwable e) {
        if(e == null) {
            return false;
        }
        String msg = getThrowableMessage(e);
        return (!TextUtils.isEmpty(msg) && msg.contains("network not available"));
    }

    /**
     * A single-chunk task returns its byte counter. Otherwise the value is the smallest unfinished
     * chunk offset, but only when at least two chunks are stored, else 0. A null info gives -1.
     */
    public static long getPendingBytes(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return -1;
        }
        List<DownloadChunk> downloadChunkList = DownloadComponentManager.getDownloadConfig().findSegments(downloadInfo.getTaskId());
        int chunkCount = downloadInfo.getChunkCount();
        long pendingBytes = 0;
        if(chunkCount == 1){
            pendingBytes = downloadInfo.getCurBytes();
        }else {
            if (downloadChunkList != null && downloadChunkList.size() > 1) {
                long minOffset = getMinPendingOffset(downloadChunkList);
                if(minOffset >= 0) {
                    pendingBytes = minOffset;
                }
            }
        }

        return pendingBytes;
    }

    /**
     * Free bytes usable by the app at pathForSpace. A path StatFs rejects becomes 1050, and any
     * other failure 1052.
     */
    public static long getAvailableSpace(String pathForSpace) throws BaseException {
        try {
            StatFs fs = new StatFs(pathForSpace);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                return fs.getAvailableBytes();
            } else {
                // Before API 18, blocks times block size; both are widened to long first so the
                // product does not overflow int.
                return (long) fs.getAvailableBlocks() * (long) fs.getBlockSize();
            }
        } catch (IllegalArgumentException e) {
            throw new BaseException(1050, e);
        } catch (Throwable t) {
            throw new BaseException(1052, t);
        }
    }

    /**
     * Reads the force flag and expected md5 from the info itself.
     */
    public static boolean isTargetFileValidForInfo(DownloadInfo downloadInfo) {
        return isTargetFileValid(downloadInfo, downloadInfo.isForce(), downloadInfo.getMd5());
    }

    /**
     * Empty parts give false without touching the filesystem.
     */
    public static boolean fileExists(String savePath, String targetName) {
        if(TextUtils.isEmpty(savePath) || TextUtils.isEmpty(targetName)){
            return false;
        }

        File file = new File(savePath, targetName);
        return file.exists();
    }

    /**
     * Appends ".tp": "a.apk" becomes "a.apk.tp"; empty input gives null.
     */
    public static String getTempFileName(String targetFileName) {
        if(TextUtils.isEmpty(targetFileName)){
            return null;
        }

        return String.format("%s.tp", targetFileName);
    }

    /** A task id from where its file goes: save path, name and md5. 0 when there is no path. */
    public static int generateId(String savePath, String name, String md5) {
        if (TextUtils.isEmpty(savePath)) {
            return 0;
        }
        String key = joinPath(savePath, name) + (md5 == null ? "" : md5);
        String hex = md5Hex(key);
        // The first 8 hex digits give 32 bits, and narrowing to int makes values above 0x7fffffff
        // negative, so a hash starting "ffffffff" gives -1. If hashing fails, String.hashCode of
        // the key is used instead.
        return hex == null ? key.hashCode() : (int) Long.parseLong(hex.substring(0, 8), 16);
    }

    public static String getTargetFilePath(String savePath, String name) {
        return joinPath(savePath, name);
    }

    /** The directory of the temp file: its own when set, else the save path. */
    public static String getTempFilePath(String savePath, String tempPath) {
        return TextUtils.isEmpty(tempPath) ? savePath : tempPath;
    }

    /** Succeeded, and the target file is there. */
    public static boolean isDownloaded(DownloadInfo info) {
        return info != null && info.getStatus() == -3 && fileExists(info.getSavePath(), info.getName());
    }

    /**
     * Deletes the files of an info whose save path was redirected, and its empty directories.
     */
    public static void recycle(DownloadInfo info) {
        deleteFilesForInfo(info, true);
    }

    /**
     * Shallow copy: a new list holding the same element objects; null stays null.
     */
    public static <T> List<T> copyList(List<T> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    /**
     * A row that claims success (-3) whose file is not there needs repair, as does one that has
     * no file name or save path while it is not new.
     */
    public static boolean needsRepair(int status, String savePath, String name) {
        // Example: status -3 with the file gone gives true, and status 0 with an empty path gives
        // false.
        if (status == -3) {
            return !fileExists(savePath, name);
        }
        return status != 0 && (TextUtils.isEmpty(savePath) || TextUtils.isEmpty(name));
    }
}
