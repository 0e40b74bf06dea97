package com.file.function.bean;

/**
 * Marks the last row of a content page, shown by CategoryHeaderPresenter.
 */
public class Footer {
}
