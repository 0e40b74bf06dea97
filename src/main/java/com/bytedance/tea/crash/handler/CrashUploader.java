/*
 * Reports a Java crash: builds a CrashRecord from the time, context, thread and throwable, appends
 * a JAVA log entry, then has ReportBuilder produce the upload record whose JSON is passed to
 * UploadManager.
 */
package com.bytedance.tea.crash.handler;

import android.content.Context;

import com.bytedance.tea.crash.CrashType;
import com.bytedance.tea.crash.model.CrashRecord;
import com.bytedance.tea.crash.util.FileUtils2;
import com.bytedance.tea.crash.system.report.ReportBuilder;
import com.bytedance.tea.crash.upload.UploadManager;

public class CrashUploader implements CrashListener {
  private Context appContext;

  public CrashUploader(Context appContext) {
    this.appContext = appContext;
  }

  @Override
  public boolean shouldHandle(Throwable t) {
    // Accepts every throwable, so any filtering is left to CrashHandler's ExceptionFilter.
    return true;
  }

  @Override
  public void onCrash(long crashTime, Thread crashThread, Throwable throwable) {
    CrashRecord record = CrashRecord.create(crashTime, appContext, crashThread, throwable);

    // 记录崩溃信息
    FileUtils2.appendLog(appContext, CrashType.JAVA.getName(), Thread.currentThread().getName());

    // 上传崩溃信息
    CrashRecord uploadRecord = ReportBuilder.getInstance().build(CrashType.JAVA, record);
    UploadManager.getInstance().upload(uploadRecord.toJson());
  }
}
