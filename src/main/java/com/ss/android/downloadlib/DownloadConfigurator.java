/*
 * Wires host-supplied callbacks into the download library. Most setters only pass their argument
 * to DownloadGlobals, while withNotifier completes a DownloaderBuilder with defaults and
 * initialises the Downloader. The checker it installs sends a notification click either to the ad
 * model known to AdDownloadModelManager or to installed-app handling by package name. It also uses
 * per-task configuration to decide whether a delete dialog is intercepted.
 */
package com.ss.android.downloadlib;

import app.download.builder.DownloadTaskBuilder;
import app.download.callback.Checkable;
import app.download.callback.DialogFactory;
import sdk.ads.download.api.config.handlers.DownloadUriChecker;
import app.download.callback.JsonProvider;
import app.download.callback.PermissionHandler;
import app.download.callback.StateListener;
import app.download.callback.Uploader;
import app.download.aidl.DownloadChecker;
import app.download.aidl.LocalCallback;
import app.download.config.ConfigProvider;
import app.download.model.DownloadInfoImpl;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ss.android.downloadlib.cleanspace.AdDownloadModelManager;
import com.ss.android.downloadlib.cleanspace.DownloadGlobals;
import com.ss.android.downloadlib.cleanspace.DownloadNotificationHelper;
import com.ss.android.downloadlib.cleanspace.DownloadUrlResolver;
import com.ss.android.downloadlib.utils.InstallDialogHelper;
import com.ss.android.socialbase.appdownloader.AppDownloader;
import com.ss.android.socialbase.appdownloader.DownloadHandlerService;
import com.ss.android.socialbase.appdownloader.InstallCallback;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

import external.support.download.common.core.appstatus.AppStatusManager;

/**
 * Each setter stores its argument in DownloadGlobals and returns this, so calls can be chained in
 * any order; withNotifier also initialises the Downloader and the app's foreground tracking.
 */
class DownloadConfigurator implements DownloadTaskBuilder {

    @Override
    public DownloadTaskBuilder setAppContext(@NonNull Checkable checkable) {
        DownloadGlobals.setCheckable(checkable);
        // The switch asks checkable on every isEnabled call rather than caching the answer, so it
        // follows any later change in what checkable reports.
        sdk.ads.download.engine.runtime.registry.core.SwitchRegistry.getInstance().setSwitch(new sdk.ads.download.engine.runtime.registry.core.EnableSwitch() {
            @Override
            public boolean isEnabled() {
                return checkable.isEnabled();
            }
        });
        return this;
    }

    @Override
    public DownloadTaskBuilder withNotifier(com.ss.android.socialbase.downloader.downloader.DownloaderBuilder task) {
        // Each default is set only when the builder left that slot empty, so a helper, checker or
        // notification the host supplied is kept.
        if(task.getNotificationHelper() == null)
            task.setNotificationHelper(DownloadNotificationHelper.getInstance());
        if(task.getDownloadChecker() == null)
            task.setDownloadChecker(new DownloadChecker() {

                // Returns false when no DownloadUriChecker is registered or when no url is found;
                // otherwise the checker's verdict on the url decides the result.
                private boolean tryOpenJumpUrl(DownloadInfo downloadInfo){
                    DownloadUriChecker downloadUriChecker = DownloadGlobals.getDownloadUriChecker();
                    if(downloadUriChecker != null){
                        DownloadInfoImpl downloadModel = AdDownloadModelManager.getInstance().findModel(downloadInfo);
                        String url;
                        // Ad downloads take their jump url from the task's config key
                        // "ad_notification_jump_url"; other downloads, and those with no model,
                        // resolve the url from the DownloadInfo.
                        if (downloadModel != null && downloadModel.isAd()) {
                            url = ConfigProvider.getConfig(downloadInfo.getTaskId()).getString("ad_notification_jump_url", null);
                        } else {
                            url = DownloadUrlResolver.resolveUrl(downloadInfo);
                        }
                        if (!TextUtils.isEmpty(url))
                            return downloadUriChecker.checkPermission(DownloadGlobals.getContext(), url);
                    }
                    return false;
                }

                @Override
                public boolean shouldIntercept(DownloadInfo downloadInfo) {
                    return false;
                }

                @Override
                public boolean onNotificationClick(DownloadInfo downloadInfo) {
                    // A null info reports the click as not handled and removes no notification.
                    if(downloadInfo == null)
                        return false;
                    DownloadInfoImpl downloadModel = AdDownloadModelManager.getInstance().findModel(downloadInfo);
                    // A known model goes to DownloadActionHandler; otherwise the click falls back
                    // to the app named by the package name.
                    if (downloadModel != null) {
                        DownloadActionHandler.handleModel(downloadModel);
                    } else {
                       InstallDialogHelper.handleInstalledApp(DownloadGlobals.getContext(), downloadInfo.getPackageName());
                    }
                    // The notification for this task id is removed whichever branch ran, and
                    // returning true reports the click as handled.
                    DownloadNotificationManager.getInstance().removeNotification(downloadInfo.getTaskId());
                    return true;
                }

                @Override
                public boolean interceptDeleteDialog(DownloadInfo downloadInfo) {
                    ConfigProvider downloadSettings = ConfigProvider.getConfig(downloadInfo.getTaskId());
                    boolean enable = false;
                    // With notification_opt_2 set to 1 the result is always true; only status -2
                    // also forwards the info to DownloadHandlerService, together with the install
                    // callback and this task's local callback.
                    if (downloadSettings.getIntOrZero("notification_opt_2") == 1) {
                        if (downloadInfo.getStatus() == -2) {
                            InstallCallback installListener = AppDownloader.getInstance().getInstallCallback();
                            LocalCallback downloadListener = com.ss.android.socialbase.downloader.downloader.Downloader.with(DownloadGlobals.getContext()).getLocalCallback(downloadInfo.getTaskId());
                            DownloadHandlerService.handleNotificationAction(DownloadGlobals.getContext(),downloadInfo, installListener, downloadListener);
                        }
                        enable =  true;
                    } else {
                        // Otherwise the result is whether the jump url could be opened; for
                        // example, it is false when no url is configured or resolved.
                        enable = tryOpenJumpUrl(downloadInfo);
                        // the delete dialog can be switched off per task
                        if(downloadSettings.getInt("disable_delete_dialog",0) == 1)
                            enable = true;
                    }
                    return enable;
                }
            });
        // A DefaultDownloadNotification is added only when no notification has been registered.
        if(task.getNotifications().isEmpty())
            task.addNotification(new DefaultDownloadNotification());
        // Initialisation runs after the defaults are filled in, so the Downloader starts from the
        // completed builder.
        com.ss.android.socialbase.downloader.downloader.Downloader.init(task);
        // The app's resumed activities are counted from here on, so an install finds the host in
        // front; unregistered first so getInstance's own registration is not counted twice.
        Application app = (Application) task.getAppContext().getApplicationContext();
        app.unregisterActivityLifecycleCallbacks(AppStatusManager.getInstance());
        app.registerActivityLifecycleCallbacks(AppStatusManager.getInstance());
        return this;
    }

    @Override
    public DownloadTaskBuilder withDialogFactory(@NonNull DialogFactory dialogFactory) {
        DownloadGlobals.setDialogFactory(dialogFactory);
        return this;
    }

    @Override
    public DownloadTaskBuilder withTaskFilter(@NonNull sdk.ads.download.api.config.filter.TaskFilter taskFilter) {
        DownloadGlobals.setTaskFilter(taskFilter);
        return this;
    }

    @Override
    public DownloadTaskBuilder withUploader(@NonNull Uploader uploader) {
        DownloadGlobals.setUploader(uploader);
        return this;
    }

    @Override
    public DownloadTaskBuilder withStateListener(@NonNull StateListener stateListener) {
        DownloadGlobals.setStateListener(stateListener);
        return this;
    }

    @Override
    public DownloadTaskBuilder withPermissionHandler(@NonNull PermissionHandler permissionHandler) {
        DownloadGlobals.setPermissionHandler(permissionHandler);
        return this;
    }

    @Override
    public DownloadTaskBuilder withJsonProvider(@NonNull JsonProvider jsonProvider) {
        DownloadGlobals.setJsonProvider(jsonProvider);
        return this;
    }

    @Override
    public DownloadTaskBuilder withName(String name) {
        DownloadGlobals.setName(name);
        return this;
    }

}
