/*
 * Value object naming a program by url, name and logo, with public fields and value equality over
 * all three.
 */
package com.owen.player.info;

import java.io.Serializable;

import org.apache.commons.lang3.ObjectUtils;

public class ProgramModel implements Serializable {
    public String url;
    public String name;
    public String logo;

    public ProgramModel() {
    }

    public ProgramModel(String url, String name, String logo) {
        this.url = url;
        this.name = name;
        this.logo = logo;
    }

    /**
     * Uses commons-lang3 ObjectUtils.equals, where two nulls match; hashCodeMulti combines the
     * same three fields, so equal models hash alike.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ProgramModel model = (ProgramModel) obj;
        return ObjectUtils.equals(url, model.url) &&
                ObjectUtils.equals(name, model.name) &&
                ObjectUtils.equals(logo, model.logo);
    }

    @Override
    public int hashCode() {
        return ObjectUtils.hashCodeMulti(url, name, logo);
    }
}
