package com.bytedance.tea.crash;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared state of the crash SDK: the host's context, exception filter and collectors, and the
 * device id, which the host sets once its log SDK has registered the device.
 */
public final class CrashManager {
    private static final CrashManager instance = new CrashManager();
    private static final DeviceIdStore deviceIdStore = new DeviceIdStore();

    private final List<CrashCollector> collectors = new CopyOnWriteArrayList<>();
    private volatile ExceptionFilter exceptionFilter;
    private volatile String deviceId;
    private volatile Context context;

    private CrashManager() {
    }

    public static CrashManager getInstance() {
        return instance;
    }

    public static DeviceIdStore getDeviceIdStore() {
        return deviceIdStore;
    }

    /**
     * Must run before a crash can be stored or a device id saved.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public ExceptionFilter getExceptionFilter() {
        return exceptionFilter;
    }

    public void setExceptionFilter(ExceptionFilter filter) {
        exceptionFilter = filter;
    }

    public List<CrashCollector> getCollectors() {
        return collectors;
    }

    public void addCollector(CrashCollector collector) {
        collectors.add(collector);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }

    /**
     * Keeps the device id across restarts, so stored reports can name the device.
     */
    public static final class DeviceIdStore {
        private static final String PREFS = "tea_crash";
        private static final String KEY = "device_id";

        private SharedPreferences prefs() {
            return instance.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        public void saveDeviceId(String deviceId) {
            prefs().edit().putString(KEY, deviceId).apply();
        }

        public String getDeviceId() {
            return instance.context == null ? null : prefs().getString(KEY, null);
        }
    }
}
