/*
 * Looks up resource ids by name at runtime with Resources.getIdentifier. Each helper fixes the
 * resource type and uses the download component's own package unless a package is passed in. A
 * failed lookup returns 0, both when no such resource exists and when an exception is thrown, and
 * the stack trace is printed in that case.
 */
package com.ss.android.socialbase.appdownloader;

import android.content.Context;

import com.ss.android.socialbase.downloader.downloader.DownloadComponentManager;

/**
 * R资源读取类
 */
public class ResourceUtils {

    public static int getColorId(String str) {
        try {
            return DownloadComponentManager.getContext().getResources().getIdentifier(str, "color", DownloadComponentManager.getContext().getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * This is the only lookup that takes a Context, so the name is resolved against that context's
     * resources and package; getStringId passes the component context.
     */
    public static int getStringIdFromContext(Context context, String str) {
        try {
            return context.getResources().getIdentifier(str, "string", context.getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static int getLayoutId(String str) {
        try {
            return DownloadComponentManager.getContext().getResources().getIdentifier(str, "layout", DownloadComponentManager.getContext().getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * pkg chooses the package to search, but the Resources object is always the one from the
     * component context.
     */
    public static int getDrawableId(String str, String pkg) {
        try {
            return DownloadComponentManager.getContext().getResources().getIdentifier(str, "drawable", pkg);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }


    public static int getStringId(String str) {
        return getStringIdFromContext(DownloadComponentManager.getContext(), str);
    }

    /**
     * Does the same as getDrawableId with the component's package name; its own catch also covers
     * a failure while reading that name.
     */
    public static int getDrawableIdDefault(String str) {
        try {
            return getDrawableId(str, DownloadComponentManager.getContext().getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Like getDrawableId, this searches the given package through the component context's
     * Resources, here for attribute ids.
     */
    public static int getAttrId(String str, String pkg) {
        try {
            return DownloadComponentManager.getContext().getResources().getIdentifier(str, "attr", pkg);
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    public static int getStyleId(String str) {
        try {
            return DownloadComponentManager.getContext().getResources().getIdentifier(str, "style", DownloadComponentManager.getContext().getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Resolves view ids declared as "id" resources in the component's own package.
     */
    public static int getViewId(String str) {
        try {
            return DownloadComponentManager.getContext().getResources().getIdentifier(str, "id", DownloadComponentManager.getContext().getPackageName());
        }catch (Exception e){
            e.printStackTrace();
        }
        return 0;
    }
}
