package app.download.aidl;

import android.net.Uri;

/** Gives the content Uri of a downloaded file (FileUriProvider is its cross-process twin). */
public interface DownloadOptions {
    Uri getFileUri(String filePath, String dir);
}
