/*
 * Tests and combines int bit sets, keeping only bits 0x1, 0x10, 0x100 and 0x100000.
 */
package com.uc.crashsdk.config;

/**
 * 标志位计算工具类
 */
public class CrashFlags {
    public static boolean hasFlag1(int flags) {
        return (flags & 1) != 0;
    }

    public static boolean hasFlag10(int flags) {
        return (flags & 0x10) != 0;
    }

    public static boolean hasFlag100(int flags) {
        return (flags & 0x100) != 0;
    }

    public static boolean hasFlagHigh(int flags) {
        return (flags & 0x100000) != 0;
    }

    public static int mergeFlags(int flags1, int flags2) {
        int mask = 0x100111;
        return (flags1 | flags2) & mask;
    }

    public static int clearFlags(int flags1, int flags2) {
        int mask = 0x100111;
        // Unlike mergeFlags, bits of flags1 outside the mask survive: clearFlags(0x1011, 0x1001)
        // gives 0x1010.
        return flags1 & ~(flags2 & mask);
    }
}
