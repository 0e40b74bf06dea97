package vendor.download.sdk.base.core.app;

import android.content.Context;

/** Holds the application context the download SDK was set up with. */
public class DownloadSdkHolder {
    private static final DownloadSdkHolder INSTANCE = new DownloadSdkHolder();
    private volatile Context context;

    public static DownloadSdkHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
