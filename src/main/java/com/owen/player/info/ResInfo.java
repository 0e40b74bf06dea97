package com.owen.player.info;

import java.util.List;

/**
 * Answer of the URL check service: {"ret":..,"msg":..,"data":{"result":[..]}}; each result entry
 * is an encrypted "name##url".
 */
public class ResInfo {
    private int ret;
    private String msg;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> result;

        public List<String> getResult() {
            return result;
        }
    }
}
