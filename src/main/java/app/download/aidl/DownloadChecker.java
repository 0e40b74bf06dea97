package app.download.aidl;

public interface DownloadChecker {
}
