package com.file.function.bean;

import com.file.function.presenter.TagGridPresenter;

/**
 * One keyword list for TagGridPresenter: its title and the listener that feeds and handles it.
 */
public class VodStrVo {
    public String title;
    public TagGridPresenter.TagListener bindListener;
}
