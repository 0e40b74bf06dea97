package com.ss.android.socialbase.downloader.downloader;

/**
 * The download service of the independent ":downloader" process. Its delegate is the SQL service
 * delegate (impls.SqlServiceImpl): onBind hands other processes the engine there through a
 * DownloadServiceBinder, which AidlDownloadServiceProxy calls.
 */
public class IndependentProcessDownloadService extends DownloadService {

    @Override
    @SuppressWarnings("unchecked")
    protected DownloadServiceDelegate<DownloadService> createDelegate() {
        return DownloadComponentManager.getDownloadSqlService();
    }
}
