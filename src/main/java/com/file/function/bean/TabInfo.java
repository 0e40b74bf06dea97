/*
 * Holds a public name and a versionCode that starts at -1 rather than 0.
 */
package com.file.function.bean;

public class TabInfo {
    public String name;
    public int versionCode = -1;

    /**
     * Prints only name, so "Home" gives AppInfo{name='Home'}; versionCode is left out.
     */
    @Override
    public String toString() {
        return "AppInfo{"
                + "name='"
                + name
                + '\''
                + '}';
    }
}
