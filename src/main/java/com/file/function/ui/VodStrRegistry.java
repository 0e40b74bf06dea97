/*
 * A presenter selector that renders VodStrVo items with TagGridPresenter, registered when it is
 * constructed.
 */
package com.file.function.ui;

import com.file.function.base.PresenterMapSelector;
import com.file.function.presenter.TagGridPresenter;
import com.file.function.bean.VodStrVo;

public class VodStrRegistry extends PresenterMapSelector {

    public VodStrRegistry() {
        addPresenter(VodStrVo.class, new TagGridPresenter());
    }
}
