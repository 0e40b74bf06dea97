/*
 * Declares the work a download service hands to a delegate: lifecycle callbacks forwarded from the
 * service, binder and liveness checks, foreground and notification control, and adding or queueing
 * tasks described by a DownloadTaskBuilder.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.socialbase.downloader.model.DownloadTaskBuilder;

import java.lang.ref.WeakReference;

public interface DownloadServiceDelegate<T extends DownloadService> {

    /**
     * Because the reference is weak, the service can be collected while the delegate lives on, and
     * get() then returns null.
     */
    void setServiceReference(WeakReference<T> weakReference);
  /** 设置 Binder 状态监听器 */
    void setBinderListener(ServiceBinderListener listener);
    /**
     * 检查后台服务是否健康运行
     * @return true=服务存活，false=服务已被杀
     */
    boolean isServiceAlive();
    /**
     * 检查当前是否处于活动状态（可连接）
     * @return true=Binder 连接中 , false=已断开
     */
    boolean isBinderReady();

    // 服务生命周期
    void onStartCommand(Intent intent, int flags, int startId);

    void initService();      // 初始化服务

    IBinder onBind(Intent binderProxy);

    void setForeground(boolean isForeground); // 设置前台运行

    void onDestroyService();  // 服务销毁回调

    void stopSelf(int startId);    // 停止服务

    void destroyService();   // 执行服务销毁

    void addTask(DownloadTaskBuilder taskBuilder); // 添加下载任务

    void enqueueTask(DownloadTaskBuilder taskBuilder); // 入队下载任务

    void setNotification(int taskId, Notification notification); // 设置通知
}
