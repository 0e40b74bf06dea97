package com.uc.crashsdk;

import com.uc.crashsdk.util.CrashUtils;

/**
 * Routes a task code to the part that handles it: 100 to 104 to CrashStateManager, 800 (the su
 * probe) to CrashUtils.
 */
public final class MessageDispatcher {
    private MessageDispatcher() {
    }

    /**
     * False for a code that nothing handles.
     */
    public static boolean dispatch(int code) {
        if (code >= 100 && code <= 104) {
            CrashStateManager.handleMessage(code);
            return true;
        }
        if (code == 800) {
            CrashUtils.handleCode(code);
            return true;
        }
        return false;
    }
}
