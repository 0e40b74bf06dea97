/*
 * Keeps the download tasks keyed by task id and submits each added task to one of three executors
 * chosen by the download's executor group: group 3 goes to the main executor, group 4 to the
 * third, and any other group to the secondary. Every change to the map happens under a lock on
 * DownloadTaskPool.class, so all pools share one lock, while updateTaskProgress reads without it.
 * Tasks that are no longer running are pruned lazily, on lookups, removals and every few hundred
 * inserts. Removing or cancelling a task also takes it out of its executor's queue.
 */
package download.core;

import download.monitor.DownloadErrorReporter;
import app.download.config.ConfigProvider;
import download.util.DownloadDbUtils;
import download.util.FlagUtils;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.exception.BaseException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

public class DownloadTaskPool {

   /**
    * SparseArray is not thread-safe, which is why callers that change it hold the class lock.
    */
   private volatile SparseArray<DownloadTask> tasks = new SparseArray<>();
   /**
    * Counts adds since the last prune in addTask.
    */
   private int insertCounter = 0;

   /**
    * Picks the executor with the same group rules as addTask, then removes the task from that
    * pool's queue. A task that has already started keeps running unless pause_with_interrupt is
    * on, in which case its Future, set only when addTask used submit, is cancelled with interrupt.
    */
   private void removeFromExecutor(DownloadTask task) {
       if (task == null) {
           return;
       }
       try {
           ExecutorService executor = com.ss.android.socialbase.downloader.downloader.DownloadComponentManager.getSecondaryExecutor();
           com.ss.android.socialbase.downloader.model.DownloadTaskBuilder builder = task.getBuilder();
           if (builder != null && builder.getDownloadInfo() != null) {
               int executorGroup = builder.getDownloadInfo().getExecutorGroup();
               if (executorGroup == 3) {
                   executor = com.ss.android.socialbase.downloader.downloader.DownloadComponentManager.getMainExecutor();
               } else if (executorGroup == 4) {
                   executor = com.ss.android.socialbase.downloader.downloader.DownloadComponentManager.getThirdExecutor();
               }
           }
           if (executor != null && executor instanceof ThreadPoolExecutor) {
               ((ThreadPoolExecutor) executor).remove(task);
               if (ConfigProvider.getConfig(task.getTaskId()).getBooleanOr("pause_with_interrupt", false)) {
                   Future<?> future = task.getFuture();
                   if (future != null) {
                       future.cancel(true);
                   }
               }
           }
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

   /**
    * Collects keys first and removes them afterwards, because removing while walking by index
    * would shift the indexes. Callers hold the class lock.
    */
   private void removeFinishedTasks() {
       try {
           List<Integer> keysToRemove = new ArrayList<>();
           for (int i = 0; i < tasks.size(); i++) {
               int key = tasks.keyAt(i);
               DownloadTask task = tasks.get(key);
               if (!task.isRunning()) {
                   keysToRemove.add(key);
               }
           }
           for (int i = 0; i < keysToRemove.size(); i++) {
               try {
                   Integer key = keysToRemove.get(i);
                   if (key != null) {
                       tasks.remove(key);
                   }
               } catch (Throwable e) {
                   e.printStackTrace();
               }
           }
       } catch (Throwable e) {
           e.printStackTrace();
       }
   }

   public List<Integer> getTaskIds() {
       List<Integer> ids;
       synchronized (DownloadTaskPool.class) {
           // Tasks that are not running are removed first, so the list holds only ids of tasks
           // still running.
           removeFinishedTasks();
           ids = new ArrayList<>();
           for (int i = 0; i < tasks.size(); i++) {
               DownloadTask task = tasks.get(tasks.keyAt(i));
               if (task != null) {
                   ids.add(task.getTaskId());
               }
           }
       }

       return ids;
   }

   /**
    * Reads the map without the lock.
    */
   public void updateTaskProgress(int taskId, long totalLen) {
       DownloadTask task = tasks.get(taskId);
       if (task != null) {
           task.updateProgress(totalLen);
       }
   }

   public void addTask(DownloadTask task) {
       // Prepared before the task becomes visible in the map or reaches an executor.
       task.prepare();
       synchronized (DownloadTaskPool.class) {
           // The counter rises to 500 over 500 adds, so the 501st add prunes and resets it to 0.
           if (insertCounter >= 500) {
               removeFinishedTasks();
               insertCounter = 0;
           } else {
               insertCounter++;
           }
           tasks.put(task.getTaskId(), task);
       }
       com.ss.android.socialbase.downloader.model.DownloadTaskBuilder builder = task.getBuilder();
       try {
           ExecutorService waitingExecutor = com.ss.android.socialbase.downloader.downloader.DownloadComponentManager.getSecondaryExecutor();
           if (builder != null && builder.getDownloadInfo() != null) {
               // Plugin downloads are moved to group 3 when divide_plugin is 1, its default,
               // before the group is read, so they go to the main executor.
               if ("mime_type_plg".equals(builder.getDownloadInfo().getMimeType()) && ConfigProvider.getEmpty().getInt("divide_plugin", 1) == 1) {
                   builder.getDownloadInfo().putDbJsonData("executor_group", 3);
               }
               int executorGroup = builder.getDownloadInfo().getExecutorGroup();
               if (executorGroup == 3) {
                   waitingExecutor = com.ss.android.socialbase.downloader.downloader.DownloadComponentManager.getMainExecutor();
               } else if (executorGroup == 4) {
                   waitingExecutor = com.ss.android.socialbase.downloader.downloader.DownloadComponentManager.getThirdExecutor();
               }
           }
           if (waitingExecutor != null) {
               // submit keeps a Future that removeFromExecutor can cancel with interrupt; execute
               // leaves none.
               if (ConfigProvider.getConfig(task.getTaskId()).getBooleanOr("pause_with_interrupt", false)) {
                   task.setFuture(waitingExecutor.submit(task));
               } else {
                   waitingExecutor.execute(task);
               }
           } else {
               // A missing executor is reported with code 1003 and the download's status, or 0
               // when there is no info.
               DownloadErrorReporter.reportError(builder.getFileHandler(), builder.getDownloadInfo(), new BaseException(1003, "execute failed cpu thread executor service is null"), builder.getDownloadInfo() != null ? builder.getDownloadInfo().getStatus() : 0);
           }
       } catch (Exception e) {
           if (builder != null) {
               DownloadErrorReporter.reportError(builder.getFileHandler(), builder.getDownloadInfo(), new BaseException(1003, DownloadDbUtils.buildErrorMessage(e, "DownloadThreadPoolExecute")), builder.getDownloadInfo() != null ? builder.getDownloadInfo().getStatus() : 0);
           }
           e.printStackTrace();
       } catch (OutOfMemoryError oom) {
           if (builder != null) {
               DownloadErrorReporter.reportError(builder.getFileHandler(), builder.getDownloadInfo(), new BaseException(1003, "execute OOM"), builder.getDownloadInfo() != null ? builder.getDownloadInfo().getStatus() : 0);
           }
           oom.printStackTrace();
       }
   }

   /**
    * True only when the id is present and its task is still running.
    */
   public boolean isTaskRunning(int downloadId) {
       boolean isRunning = false;
       synchronized (DownloadTaskPool.class) {
           if (tasks != null && tasks.size() > 0) {
               DownloadTask task = tasks.get(downloadId);
               if (task != null && task.isRunning()) {
                   isRunning = true;
               }
           }
       }

       return isRunning;
   }

   /**
    * Returns the removed task, or null when the id is absent or its task was pruned because it had
    * stopped running.
    */
   public DownloadTask removeTask(int downloadId) {
       DownloadTask remove;
       synchronized (DownloadTaskPool.class) {
           removeFinishedTasks();
           DownloadTask task = tasks.get(downloadId);
           if (task != null) {
               // The task is told it is removed before it is dequeued and dropped from the map.
               task.onRemoved();
               removeFromExecutor(task);
               tasks.remove(downloadId);
               remove = task;
           } else {
               remove = null;
           }
       }

       return remove;
   }

   public void removeTaskInstance(DownloadTask task) {
       if (task == null) {
           return;
       }
       synchronized (DownloadTaskPool.class) {
           try {
               // Flag 524288 removes this exact instance, so a newer task stored under the same id
               // is kept; otherwise whatever is stored under the id is removed.
               if (FlagUtils.hasFlag(524288)) {
                   int index = tasks.indexOfValue(task);
                   if (index >= 0) {
                       tasks.removeAt(index);
                   }
               } else {
                   tasks.remove(task.getTaskId());
               }
           } catch (Throwable e) {
               e.printStackTrace();
           }
       }
   }

   /**
    * Works like removeTask, but calls onCancel and returns nothing.
    */
   public void cancelTask(int downloadId) {
       synchronized (DownloadTaskPool.class) {
           removeFinishedTasks();
           DownloadTask task = tasks.get(downloadId);
           if (task != null) {
               task.onCancel();
               removeFromExecutor(task);
               tasks.remove(downloadId);
           }
       }
   }
}
