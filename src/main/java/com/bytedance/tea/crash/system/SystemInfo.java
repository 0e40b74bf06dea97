package com.bytedance.tea.crash.system;

import android.system.Os;
import android.system.OsConstants;

public final class SystemInfo {
    private SystemInfo() {
    }

    public static final class Clock {
        private static long msPerTick = -1;

        private Clock() {
        }

        /**
         * Milliseconds per clock tick of /proc times: 1000 / _SC_CLK_TCK, 10 at the usual 100 Hz,
         * which is also the value used when the system can't be asked.
         */
        public static long msPerTick() {
            if (msPerTick < 0) {
                long ticks = 100;
                try {
                    long hz = Os.sysconf(OsConstants._SC_CLK_TCK);
                    if (hz > 0) {
                        ticks = hz;
                    }
                } catch (Throwable ignored) {
                }
                msPerTick = 1000 / ticks;
            }
            return msPerTick;
        }
    }
}
