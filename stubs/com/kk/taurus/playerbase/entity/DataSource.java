// Stand-in for playerbase's DataSource (com.kk.taurus.playerbase.entity): what a player plays.
package com.kk.taurus.playerbase.entity;

public class DataSource {

    private String data;

    public DataSource(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
