package com.file.function.bean;

/**
 * The parse-line file: encrypted data and its version.
 */
public class ParseLineFile {
    private String data;
    private int ver;

    public String getData() {
        return data;
    }

    public int getVer() {
        return ver;
    }
}
