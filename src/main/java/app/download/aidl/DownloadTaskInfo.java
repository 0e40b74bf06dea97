package app.download.aidl;

import java.util.List;

/** Told the urls a task may not use (ForbiddenAidlCallback is its cross-process twin). */
public interface DownloadTaskInfo {
    void onForbiddenUrls(List<String> urls);

    boolean isForbidden();
}
