package com.uc.crashsdk;

final class RestartController {
    private RestartController() {
    }

    /**
     * Marks that the app is being restarted after a crash; the mark reaches the native side.
     */
    static void restart(boolean restarting) {
        if (restarting) {
            CrashStateManager.markRestartRequested();
        }
    }
}
