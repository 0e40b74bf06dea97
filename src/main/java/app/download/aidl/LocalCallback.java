package app.download.aidl;

public interface LocalCallback {
}
