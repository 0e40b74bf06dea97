package app.download.aidl;

public interface DownloadOptions {
}
