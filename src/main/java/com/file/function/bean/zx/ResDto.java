/*
 * Wraps a response in an int Code, a String Msg and a DataBean of three string lists, all plain
 * fields with unchecked getters and setters.
 */
package com.file.function.bean.zx;

import java.util.List;

public class ResDto {

    /**
     * Fields start with a capital letter while accessors follow the usual bean pattern, so binding
     * by field name sees Code, Data and Msg, whereas binding by property sees code, data and msg.
     */
    private int Code;
    private DataBean Data;
    private String Msg;

    public int getCode() {
        return Code;
    }

    public DataBean getData() {
        return Data;
    }

    public String getMsg() {
        return Msg;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public void setMsg(String Msg) {
        this.Msg = Msg;
    }

    public static class DataBean {
        /**
         * Nothing keeps these three lists the same length or non-null, so matching entries across
         * them by index requires checking each size first.
         */
        private List<String> parser;
        private List<String> resname;
        private List<String> resurl;

        public List<String> getParser() {
            return parser;
        }

        public List<String> getResname() {
            return resname;
        }

        public List<String> getResurl() {
            return resurl;
        }

        public void setParser(List<String> parser) {
            this.parser = parser;
        }

        public void setResname(List<String> resname) {
            this.resname = resname;
        }

        public void setResurl(List<String> resurl) {
            this.resurl = resurl;
        }
    }
}
