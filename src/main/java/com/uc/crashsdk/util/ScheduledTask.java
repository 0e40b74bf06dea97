package com.uc.crashsdk.util;

import com.uc.crashsdk.MessageDispatcher;

/**
 * A task code, with its parameters, posted to one of ProcessUtils' handlers. Code 10 runs a
 * Runnable posted through ProcessUtils; other codes go to MessageDispatcher.
 */
public class ScheduledTask implements Runnable {
    private final int code;
    private final Object[] params;

    public ScheduledTask(int code) {
        this(code, null);
    }

    public ScheduledTask(int code, Object[] params) {
        this.code = code;
        this.params = params;
    }

    @Override
    public void run() {
        execute();
    }

    /**
     * False for a code that nothing handles.
     */
    public boolean execute() {
        if (code == 10) {
            ProcessUtils.runTask(code, params);
            return true;
        }
        return MessageDispatcher.dispatch(code);
    }
}
