package app.download.builder.api.callback;

import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * 下载事件监听器
 * 用于接收下载过程中的各种回调事件
 */
public interface DownloadEventListener {

    /**
     * 下载任务创建后回调
     * @param task 下载任务信息
     * @param config 任务配置（可为空）
     */
    void onCreate(@NonNull DownloadTaskInfo task, @Nullable TaskConfig config, @Nullable PackageInfo2 info2);

    /**
     * 下载任务开始时回调
     * @param info 下载任务详细信息
     */
    void onStart(@NonNull DownloadInfo info);

    /**
     * 下载失败时回调
     * @param info 下载任务详细信息
     * @param e 失败异常
     * @param errorMessage 错误消息
     */
    void onFailed(@NonNull DownloadInfo info, BaseException e, String errorMessage);

    /**
     * 下载成功时回调
     * @param info 下载任务详细信息
     * @param filePath 文件路径
    */
    void onSuccess(@NonNull DownloadInfo info, String filePath);

    /**
     * 下载暂停时回调
     * @param info 下载任务详细信息
     * @param taskId 任务 id
     */
    void onPause(@NonNull DownloadInfo info, String taskId);

    /**
     * 下载重试时回调
     * @param info 下载任务详细信息（可为null）
     * @param errorMsg 错误消息
     */
    void onRetry(@Nullable DownloadInfo info, String errorMsg);
}
