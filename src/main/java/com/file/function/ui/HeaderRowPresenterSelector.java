/*
 * Sets up the selector so that list rows of six widget or image card types are drawn by one header
 * row presenter. Rows of ImageDescPresenter items get a link row presenter with a title header,
 * and Footer items get a category header presenter.
 */
package com.file.function.ui;

import androidx.leanback.widget.ListRow;

import com.file.function.base.PresenterMapSelector;
import com.file.function.bean.Footer;
import com.file.function.presenter.CategoryHeaderPresenter;
import com.file.function.presenter.ImageDescPresenter;
import com.file.function.presenter.ImageTitlePresenter;
import com.file.function.presenter.SimpleImagePresenter;
import com.file.function.presenter.TitleHeaderPresenter;
import com.file.function.presenter.WidgetLargePresenter;
import com.file.function.presenter.WidgetPosterPresenter;
import com.file.function.presenter.WidgetPresenter;
import com.file.function.presenter.WidgetThumbPresenter;
import com.file.function.rows.ResultHeaderRowPresenter;
import com.file.function.rows.ResultLinkRowPresenter;

public class HeaderRowPresenterSelector extends PresenterMapSelector {

    public HeaderRowPresenterSelector(){
        // Shadow, select effect and keeping the child in the foreground are all turned off, the
        // same setup as the link row presenter below.
        ResultHeaderRowPresenter headerRowPresenter = new ResultHeaderRowPresenter();
        headerRowPresenter.setShadowEnabled(false);
        headerRowPresenter.setSelectEffectEnabled(false);
        headerRowPresenter.setKeepChildForeground(false);

        // Because ListRow ends up with seven subtype entries, each list row is resolved by its
        // adapter's presenter class, and a row whose items use another presenter makes the lookup
        // throw.
        addSubtypePresenter(ListRow.class, headerRowPresenter, WidgetPosterPresenter.class);
        addSubtypePresenter(ListRow.class, headerRowPresenter, WidgetPresenter.class);
        addSubtypePresenter(ListRow.class, headerRowPresenter, WidgetLargePresenter.class);
        addSubtypePresenter(ListRow.class, headerRowPresenter, WidgetThumbPresenter.class);
        addSubtypePresenter(ListRow.class, headerRowPresenter, ImageTitlePresenter.class);
        addSubtypePresenter(ListRow.class, headerRowPresenter, SimpleImagePresenter.class);

        ResultLinkRowPresenter linkRowPresenter = new ResultLinkRowPresenter();
        linkRowPresenter.setShadowEnabled(false);
        linkRowPresenter.setSelectEffectEnabled(false);
        linkRowPresenter.setKeepChildForeground(false);
        // Only link rows get a title header presenter. Header rows keep the default from their own
        // class.
        linkRowPresenter.setHeaderPresenter(new TitleHeaderPresenter());
        addSubtypePresenter(ListRow.class, linkRowPresenter, ImageDescPresenter.class);

        // Footer matches by exact class, which is checked before any subtype lookup.
        addPresenter(Footer.class,new CategoryHeaderPresenter());
    }
}
