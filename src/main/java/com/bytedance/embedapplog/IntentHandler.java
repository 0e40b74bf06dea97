/*
 * Each check passes its fixed names to makerIs, which tests them against both Build.MANUFACTURER
 * and Build.BRAND. A device whose brand differs from its maker can therefore pass more than one
 * check.
 */
package com.bytedance.embedapplog;

import android.content.Context;
import android.os.Build;

/**
 * Tells which maker's id service the device may carry, from the maker and brand of the build.
 */
final class IntentHandler {

    /**
     * Returns true as soon as any name equals either field, ignoring case; with no names it
     * returns false. Matching is whole-string, so a longer maker string does not match.
     */
    private static boolean makerIs(String... names) {
        for (String name : names) {
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    static boolean isOppoPresent() {
        return makerIs("oppo");
    }

    static boolean isHuaweiPresent(Context context) {
        return makerIs("huawei", "honor");
    }

    static boolean isColorOsPresent() {
        return makerIs("realme", "oneplus");
    }

    static boolean isMeizuPresent() {
        return makerIs("meizu");
    }

    static boolean isSamsungPresent() {
        return makerIs("samsung");
    }

    static boolean isLenovoPresent() {
        return makerIs("lenovo");
    }

    static boolean isZuiPresent() {
        return makerIs("zuk");
    }

    static boolean isAsusPresent() {
        return makerIs("asus");
    }

    static boolean isMiuiPresent() {
        return makerIs("xiaomi", "redmi");
    }
}
