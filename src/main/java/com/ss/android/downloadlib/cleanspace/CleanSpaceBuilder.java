/*
 * Declares a configurable component that takes a context, package and task details, listeners and
 * a toggle, is committed with apply, and reports whether it is in use and when it was last used
 * before it is released or destroyed.
 */
package com.ss.android.downloadlib.cleanspace;

import android.content.Context;

import app.download.callback.ConfigListener;
import app.download.callback.Toggle;
import app.download.builder.api.DownloadListener2;
import app.download.builder.api.DownloadTaskInfo;
import app.download.builder.api.PackageInfo2;
import app.download.builder.api.TaskConfig;

/**
 * Setters that return the builder can be chained. setType and setEnabled return void, so they
 * end a chain.
 */
public interface CleanSpaceBuilder {

    CleanSpaceBuilder setContext(Context context);

    void setType(int type);

    CleanSpaceBuilder setPackageInfo(PackageInfo2 packageInfo);

    CleanSpaceBuilder setConfigListener(ConfigListener configListener);

    CleanSpaceBuilder setToggle(Toggle toggle);

    CleanSpaceBuilder setTaskInfo(DownloadTaskInfo taskInfo);

    /**
     * Sets the start type and a listener in one chained call, unlike setType, which takes only the
     * type and returns nothing.
     */
    CleanSpaceBuilder setStartParams(int type, DownloadListener2 listener);

    CleanSpaceBuilder setTaskConfig(TaskConfig taskConfig);

    CleanSpaceBuilder setTaskTypeId(long taskTypeId);

    void apply();

    void setEnabled(boolean enabled);

    boolean release(int type);

    boolean isInUse();

    long getLastUsedTime();

    void destroy();
}
