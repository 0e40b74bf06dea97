/*
 * Holds one selectable label: its display text, an int index and a selected flag, which start as
 * null, 0 and false.
 */
package com.file.function.bean;

public class TagVo {
    private boolean selected;
    private int index;
    private String showText;

    public int getIndex() {
        return index;
    }

    public String getShowText() {
        return showText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShowText(String showText) {
        this.showText = showText;
    }
}
