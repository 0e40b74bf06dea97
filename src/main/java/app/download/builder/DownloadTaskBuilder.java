/*
 * Lets a host plug its callbacks into the ad download layer through one chain of calls. Every
 * method returns a DownloadTaskBuilder so the calls can be strung together, and the interface sets
 * no order among them.
 */
package app.download.builder;

import androidx.annotation.NonNull;

import app.download.callback.Checkable;
import app.download.callback.DialogFactory;
import app.download.callback.JsonProvider;
import app.download.callback.PermissionHandler;
import app.download.callback.StateListener;
import app.download.callback.Uploader;

import com.ss.android.socialbase.downloader.downloader.DownloaderBuilder;

import sdk.ads.download.api.config.filter.TaskFilter;

/**
 * The host's configuration of the ad download layer (DownloadFacade.getDownloadHandler()): each
 * call hands in one host callback and returns the builder for chaining.
 */
public interface DownloadTaskBuilder {
    DownloadTaskBuilder setAppContext(@NonNull Checkable checkable);

    DownloadTaskBuilder withNotifier(DownloaderBuilder task);

    DownloadTaskBuilder withDialogFactory(@NonNull DialogFactory dialogFactory);

    DownloadTaskBuilder withTaskFilter(@NonNull TaskFilter taskFilter);

    DownloadTaskBuilder withUploader(@NonNull Uploader uploader);

    DownloadTaskBuilder withStateListener(@NonNull StateListener stateListener);

    DownloadTaskBuilder withPermissionHandler(@NonNull PermissionHandler permissionHandler);

    DownloadTaskBuilder withJsonProvider(@NonNull JsonProvider jsonProvider);

    DownloadTaskBuilder withName(String name);
}
