/*
 * Holds one named rule with a description, an enabled flag and an int ruleType, and defines
 * equality over name, desc and the flag only.
 */
package com.file.function.bean;

import com.owen.player.utils.ObjectUtils2;

public class RuleData {
    private String name;
    private String desc;
    private boolean isEnable;

    private int ruleType;

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public int getRuleType() {
        return ruleType;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The parameter is named enable, so the field isEnable is assigned without this.
     */
    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRuleType(int ruleType) {
        this.ruleType = ruleType;
    }

    /**
     * ruleType takes no part in equality, so two rules differing only in type are equal. The
     * exact-class check means a subclass instance never equals a plain RuleData.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RuleData ruleData = (RuleData) o;
        return isEnable == ruleData.isEnable && ObjectUtils2.equal(name, ruleData.name) && ObjectUtils2.equal(desc, ruleData.desc);
    }

    /**
     * Hashes exactly the three fields equals compares, so equal objects get equal hashes.
     */
    @Override
    public int hashCode() {
        return ObjectUtils2.hashAll(name, desc, isEnable);
    }
}
