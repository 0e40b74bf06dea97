/*
 * Holds one public title given at construction. There is no no-argument constructor, so every
 * instance needs a title argument, which may be null.
 */
package com.file.function.bean;

public class VodDecor {
    public String title;

    public VodDecor(String title){
        this.title = title;
    }
}
