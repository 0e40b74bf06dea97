/*
 * Holds an envelope of an error code, a timestamp, a data string and a sign string, with plain
 * getters and setters and no validation.
 */
package com.owen.player.rule.bean;

public class HuayangModel {

    private int errcode;
    /**
     * An int, so a value past 2147483647 cannot be stored here.
     */
    private int timestamp;
    private String data;
    private String sign;

    public String getData() {
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getSign() {
        return sign;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }
}
