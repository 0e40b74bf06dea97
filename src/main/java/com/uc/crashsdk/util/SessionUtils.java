package com.uc.crashsdk.util;

import com.uc.crashsdk.SessionTracker;

public final class SessionUtils {
    private SessionUtils() {
    }

    /**
     * Starts a new session: a new session id, written to this process's session file.
     */
    public static void renewSession() {
        SessionTracker.applyForeground(true);
    }
}
