package com.file.function.bean;

import android.graphics.drawable.Drawable;

/**
 * An installed application: TabInfo's name and versionCode plus the package details.
 */
public class AppInfo extends TabInfo {
    public Drawable icon;
    public String packageName;
    public String versionName;
    public boolean isRom;
    public boolean isUser;
}
