package app.download.aidl;

public interface DownloadTaskInfo {
}
