/*
 * Exposes a download store to other processes through the DownloadAidlService binder interface.
 * Each incoming call checks the one DownloadStore held in a final field and hands its arguments to
 * a single store method. When the store is absent, the call returns false, null or 0, or does
 * nothing. Two calls, getStatus and setRetryable, skip the store and use the DownloadDispatcher
 * singleton instead. Remote listener, callback and task objects are converted to local types with
 * DownloaderAidlAdapters before they reach the store, and local handler objects are wrapped back
 * into binder types on the way out. Notification types that cross the binder as ints are mapped
 * back with DownloadDbUtils.getThreadTypeByOrdinal.
 */
package com.ss.android.socialbase.downloader.impls;

import app.download.aidl.DownloadAidlListener;
import app.download.aidl.FileUriProvider;
import app.download.aidl.RemoteCallback;
import app.download.aidl.RemoteDownloadChecker;
import app.download.aidl.RemoteProgressListener;

import android.app.Notification;
import android.os.RemoteException;

import com.ss.android.socialbase.downloader.downloader.DownloadAidlService;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.DownloadStore;
import com.ss.android.socialbase.downloader.model.DownloadAidlTask;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import download.util.DownloadDbUtils;
import download.util.DownloaderAidlAdapters;

import java.util.List;

// Binder side of the download service: forwards every remote call to the local download store.
public class DownloadServiceBinder extends DownloadAidlService.Stub {
   /**
    * Created once per binder with the flag true and shared by every method. Binder calls can
    * arrive on several binder threads at once, so this one store instance may be reached
    * concurrently.
    */
   private final DownloadStore downloader = new DownloadServiceImpl(true);

   /**
    * Passes all four arguments through to the store unchanged; with no store the call is dropped
    * without notice.
    */
   @Override
   public void updateProgress(int taskId, int chunkIndex, int startOffset, long totalSize) throws RemoteException {
      if (downloader == null) return;
      downloader.updateProgress(taskId, chunkIndex, startOffset, totalSize);
   }

   /**
    * The answer sent back to the remote caller is the store's isDownloadComplete result for the
    * given info, and false when there is no store.
    */
   @Override
   public boolean saveDownloadInfo(DownloadInfo info) throws RemoteException {
      if (downloader == null) {
         return false;
      }
      return downloader.isDownloadComplete(info);
   }

   @Override
   public boolean isDownloading(int taskId) throws RemoteException {
      if (downloader == null) {
         return false;
      }
      return downloader.isDownloading(taskId);
   }

   /**
    * Backed by the store's isTaskPaused query.
    */
   @Override
   public boolean isPaused(int taskId) throws RemoteException {
      if (downloader == null) {
         return false;
      }
      return downloader.isTaskPaused(taskId);
   }

   /**
    * Null reaches the remote side both when the store is missing and whenever the store itself
    * returns null for the id.
    */
   @Override
   public DownloadInfo getDownloadInfo(int taskId) throws RemoteException {
      if (downloader == null) {
         return null;
      }
      return downloader.getDownloadInfo(taskId);
   }

   /**
    * The chunk list arrives already unmarshalled from the parcel and is handed to updateChunks as
    * is.
    */
   @Override
   public void updateChunks(int taskId, List<DownloadChunk> chunks) throws RemoteException {
      if (downloader == null) return;
      downloader.updateChunks(taskId, chunks);
   }

   @Override
   public List<DownloadChunk> getChunks(int taskId) throws RemoteException {
      if (downloader == null) {
         return null;
      }
      return downloader.getChunks(taskId);
   }

   /**
    * Delegates to getDownloadInfosByUrl; null is returned without a store.
    */
   @Override
   public List<DownloadInfo> getInfosByUrl(String url) throws RemoteException {
      if (downloader == null) {
         return null;
      }
      return downloader.getDownloadInfosByUrl(url);
   }

   /**
    * Writes one chunk's progress through the store's updateChunk, keyed by task id and chunk
    * index.
    */
   @Override
   public void setChunkProgress(int taskId, int chunkIndex, long progress) throws RemoteException {
      if (downloader == null) return;
      downloader.updateChunk(taskId, chunkIndex, progress);
   }

   /**
    * The status code and the two byte counts go to updateChunkState in the order they arrive. The
    * counts travel as int, so on this path each is limited to at most 2147483647.
    */
   @Override
   public void updateStatusCode(int taskId, int statusCode, int currentBytes, int expectedBytes) throws RemoteException {
      if (downloader == null) return;
      downloader.updateChunkState(taskId, statusCode, currentBytes, expectedBytes);
   }

   /**
    * Delegates to the store's pauseTask for the given id.
    */
   @Override
   public void removeTask(int taskId) throws RemoteException {
      if (downloader == null) return;
      downloader.pauseTask(taskId);
   }

   /**
    * Hands the new chunk list to saveChunks.
    */
   @Override
   public void replaceChunks(int taskId, List<DownloadChunk> newChunks) throws RemoteException {
      if (downloader == null) return;
      downloader.saveChunks(taskId, newChunks);
   }

   /**
    * Only the chunk object is passed to insertChunk; no separate task id comes with it.
    */
   @Override
   public void addChunk(DownloadChunk chunk) throws RemoteException {
      if (downloader == null) return;
      downloader.insertChunk(chunk);
   }

   /**
    * Returns 0 without a store, and a caller cannot tell that apart from a task that has no bytes
    * yet.
    */
   @Override
   public long getCurrentBytes(int taskId) throws RemoteException {
      if (downloader == null) {
         return 0;
      }
      return downloader.getDownloadedBytes(taskId);
   }

   /**
    * The URL and base directory go to getDownloadInfoByNameAndPath in that order.
    */
   @Override
   public DownloadInfo findDownloadInfo(String url, String baseDir) throws RemoteException {
      if (downloader == null) {
         return null;
      }
      return downloader.getDownloadInfoByNameAndPath(url, baseDir);
   }

   /**
    * Toggles the task through setTaskEnabled.
    */
   @Override
   public void setDownloadEnabled(int taskId, boolean enabled) throws RemoteException {
      if (downloader == null) return;
      downloader.setTaskEnabled(taskId, enabled);
   }

   /**
    * Delegates to the store's resumeDownload.
    */
   @Override
   public void resumeTask(int taskId) throws RemoteException {
      if (downloader == null) return;
      downloader.resumeDownload(taskId);
   }

   /**
    * Reads the DownloadDispatcher singleton directly instead of the store, so it has no null guard
    * and answers even when no store is present.
    */
   @Override
   public int getStatus(int taskId) throws RemoteException {
      return DownloadDispatcher.getInstance().getFlagState(taskId);
   }

   @Override
   public List<DownloadInfo> getSuccessedByName(String name) throws RemoteException {
      if (downloader == null) {
         return null;
      }
      return downloader.getDownloadInfosByName(name);
   }

   /**
    * Answered by the store's isDownloadInProgress.
    */
   @Override
   public boolean isSuccessful(int taskId) throws RemoteException {
      if (downloader == null) {
         return false;
      }
      return downloader.isDownloadInProgress(taskId);
   }

   /**
    * The Notification arrives unparcelled and is passed with the task id to updateNotification.
    */
   @Override
   public void showNotification(int taskId, Notification notification) throws RemoteException {
      if (downloader == null) return;
      downloader.updateNotification(taskId, notification);
   }

   /**
    * Delegates to the store's deleteChunks for the task.
    */
   @Override
   public void removeNotification(int taskId) throws RemoteException {
      if (downloader == null) return;
      downloader.deleteChunks(taskId);
   }

   @Override
   public void setNotificationVisible(int taskId, boolean visible) throws RemoteException {
      if (downloader == null) return;
      // The twin of setForegroundMode below (setTaskWifiOnly), without its -4 post.
      downloader.setTaskPaused(taskId, visible);
   }

   /**
    * Answered by the store's isChunkValid.
    */
   @Override
   public boolean isRunning(int taskId) throws RemoteException {
      if (downloader == null) {
         return false;
      }
      return downloader.isChunkValid(taskId);
   }

   /**
    * Wraps the store's download item for the task into a RemoteCallback with
    * DownloaderAidlAdapters, so it can be returned across processes.
    */
   @Override
   public RemoteCallback getDownloaderBinder(int taskId) throws RemoteException {
      if (downloader == null) {
         return null;
      }
      return DownloaderAidlAdapters.toRemoteCallback(downloader.getDownloadItem(taskId));
   }

   /**
    * Wraps the store's download config into a RemoteDownloadChecker binder object.
    */
   @Override
   public RemoteDownloadChecker getTaskBinder(int taskId) throws RemoteException {
      if (downloader == null) {
         return null;
      }
      return DownloaderAidlAdapters.toRemoteDownloadChecker(downloader.getDownloadConfig(taskId));
   }

   /**
    * Keyed by group id rather than task id. The store's task handler is wrapped by
    * toRemoteUriResolver into a FileUriProvider.
    */
   @Override
   public FileUriProvider getQueueBinder(int groupId) throws RemoteException {
      if (downloader == null) {
         return null;
      }
      return DownloaderAidlAdapters.toRemoteUriResolver(downloader.getTaskHandler(groupId));
   }

   /**
    * Answered by the store's isTaskActive.
    */
   @Override
   public boolean isTaskCanceled(int taskId) throws RemoteException {
      if (downloader == null) {
         return false;
      }
      return downloader.isTaskActive(taskId);
   }

   /**
    * The mode and flag go to setTaskWifiOnly unchanged.
    */
   @Override
   public void setForegroundMode(int mode, boolean isForeground) throws RemoteException {
      if (downloader == null) return;
      downloader.setTaskWifiOnly(mode, isForeground);
   }

   /**
    * The URL list is handed to the store's removeTasks.
    */
   @Override
   public void pauseTasks(List<String> urls) throws RemoteException {
      if (downloader == null) return;
      downloader.removeTasks(urls);
   }

   /**
    * Like getStatus, this writes to the DownloadDispatcher singleton rather than the store, so the
    * flag is set even when no store is present.
    */
   @Override
   public void setRetryable(int mode, boolean enabled) throws RemoteException {
      DownloadDispatcher.getInstance().setFlag(mode, enabled);
   }

   /**
    * Starts the download through startChunkDownload, passing the priority first and the task id
    * second.
    */
   @Override
   public void startDownloadWithCallback(int priority, int taskId, DownloadAidlListener listener, int showNotification, boolean isExclusive) throws RemoteException {
      if (downloader == null) return;
      // DownloadDbUtils.getThreadTypeByOrdinal turns the int that crossed the binder back into the
      // store's notification type. The remote listener is wrapped so the store only receives local
      // listener types.
      downloader.startChunkDownload(priority, taskId, DownloaderAidlAdapters.toDownloadEventListener(listener), DownloadDbUtils.getThreadTypeByOrdinal(showNotification), isExclusive);
   }

   /**
    * Uses the same listener and notification-type conversions as startDownloadWithCallback, and
    * passes the extra queue flag last to startDownload.
    */
   @Override
   public void startDownloadWithOptions(int priority, int taskId, DownloadAidlListener listener, int showNotification, boolean exclusive, boolean queue) throws RemoteException {
      if (downloader == null) return;
      downloader.startDownload(priority, taskId, DownloaderAidlAdapters.toDownloadEventListener(listener), DownloadDbUtils.getThreadTypeByOrdinal(showNotification), exclusive, queue);
   }

   /**
    * The remote progress listener is wrapped by toProgressCallback and registered through
    * addGlobalListener.
    */
   @Override
   public void registerDownloadCallback(RemoteProgressListener listener) throws RemoteException {
      if (downloader == null) return;
      downloader.addGlobalListener(DownloaderAidlAdapters.toProgressCallback(listener));
   }

   /**
    * Wraps the remote callback with toLocalCallback and attaches it to a single task through
    * setDownloadListener.
    */
   @Override
   public void registerTaskListener(int taskId, RemoteCallback callback) throws RemoteException {
      if (downloader == null) return;
      downloader.setDownloadListener(taskId, DownloaderAidlAdapters.toLocalCallback(callback));
   }

   /**
    * Converts the parcelled task with toLocalTaskInfo and hands it to the store's resumeTask.
    */
   @Override
   public void registerGlobalListener(DownloadAidlTask task) throws RemoteException {
      if (downloader == null) return;
      downloader.resumeTask(DownloaderAidlAdapters.toLocalTaskInfo(task));
   }

   /**
    * Without a store the caller gets 0.
    */
   @Override
   public int getTaskId(String url, String baseDir) throws RemoteException {
      if (downloader == null) {
         return 0;
      }
      return downloader.getTaskId(url, baseDir);
   }

   /**
    * Delegates to getAllDownloadInfos.
    */
   @Override
   public List<DownloadInfo> getInfosByName(String name) throws RemoteException {
      if (downloader == null) {
         return null;
      }
      return downloader.getAllDownloadInfos(name);
   }

   /**
    * Delegates to the store's clearAllTasks.
    */
   @Override
   public void removeAllTasks() throws RemoteException {
      if (downloader == null) return;
      downloader.clearAllTasks();
   }

   @Override
   public void stopTask(int taskId) throws RemoteException {
      if (downloader == null) return;
      downloader.stopTask(taskId);
   }

   /**
    * The task id and priority go to dispatchListeners in that order.
    */
   @Override
   public void setTaskPriority(int taskId, int priority) throws RemoteException {
      if (downloader == null) return;
      downloader.dispatchListeners(taskId, priority);
   }

   /**
    * maxSize travels as int and minSize as long; both go to setDownloadedSize in that order.
    */
   @Override
   public void setChunkSize(int maxSize, long minSize) throws RemoteException {
      if (downloader == null) return;
      downloader.setDownloadedSize(maxSize, minSize);
   }

   /**
    * The id strings are handed to the store's pauseTasks.
    */
   @Override
   public void resumeTasks(List<String> taskIds) throws RemoteException {
      if (downloader == null) return;
      downloader.pauseTasks(taskIds);
   }

   /**
    * Always passes true as the first argument of setForegroundMode, with the caller's flag second.
    */
   @Override
   public void setServiceForeground(boolean enabled) throws RemoteException {
      if (downloader == null) return;
      downloader.setForegroundMode(true, enabled);
   }

   /**
    * The result comes from the store's handleDownloadInfo, and is false without a store.
    */
   @Override
   public boolean addTask(DownloadInfo downloadInfo) throws RemoteException {
      if (downloader == null) {
         return false;
      }
      return downloader.handleDownloadInfo(downloadInfo);
   }

   /**
    * Delegates to getDownloadInfosByTag.
    */
   @Override
   public List<DownloadInfo> getInfosByTag(String dir) throws RemoteException {
      if (downloader == null) {
         return null;
      }
      return downloader.getDownloadInfosByTag(dir);
   }

   /**
    * Answered by the store's hasActiveService.
    */
   @Override
   public boolean isServiceForeground() throws RemoteException {
      if (downloader == null) {
         return false;
      }
      return downloader.hasActiveService();
   }

   /**
    * Delegates to getCachedDownloadInfos.
    */
   @Override
   public List<DownloadInfo> getInfosByMimeType(String tag) throws RemoteException {
      if (downloader == null) {
         return null;
      }
      return downloader.getCachedDownloadInfos(tag);
   }

   @Override
   public void cancelTask(int taskId) throws RemoteException {
      if (downloader == null) return;
      downloader.cancelTask(taskId);
   }

   /**
    * Answered by the store's hasChunkRecords.
    */
   @Override
   public boolean hasActiveTasks() throws RemoteException {
      if (downloader == null) {
         return false;
      }
      return downloader.hasChunkRecords();
   }

   /**
    * Answered by the store's isServiceReady.
    */
   @Override
   public boolean isAllTasksDone() throws RemoteException {
      if (downloader == null) {
         return false;
      }
      return downloader.isServiceReady();
   }

   /**
    * Delegates to the store's clearCache.
    */
   @Override
   public void stopService() throws RemoteException {
      if (downloader == null) return;
      downloader.clearCache();
   }

   /**
    * The int argument goes straight to the store's deleteTask.
    */
   @Override
   public void deleteTask(int count) throws RemoteException {
      if (downloader == null) return;
      downloader.deleteTask(count);
   }

   /**
    * Answered by the store's getTaskState, and 0 without a store.
    */
   @Override
   public int getChunkCount(int taskId) throws RemoteException {
      if (downloader == null) {
         return 0;
      }
      return downloader.getTaskState(taskId);
   }

   /**
    * Uses the same conversions as startDownloadWithCallback, but calls resumeChunkDownload.
    */
   @Override
   public void startDownloadWithNotify(int priority, int taskId, DownloadAidlListener listener, int showNotification, boolean isExclusive) throws RemoteException {
      if (downloader == null) return;
      downloader.resumeChunkDownload(priority, taskId, DownloaderAidlAdapters.toDownloadEventListener(listener), DownloadDbUtils.getThreadTypeByOrdinal(showNotification), isExclusive);
   }

   /**
    * Wraps the listener and maps the group int through getThreadTypeByOrdinal before calling
    * removeListener, with the final flag passed last.
    */
   @Override
   public void removeListener(int taskId, int listenerId, DownloadAidlListener listener, int group, boolean main) throws RemoteException {
      if (downloader == null) return;
      downloader.removeListener(taskId, listenerId, DownloaderAidlAdapters.toDownloadEventListener(listener), DownloadDbUtils.getThreadTypeByOrdinal(group), main);
   }
}
