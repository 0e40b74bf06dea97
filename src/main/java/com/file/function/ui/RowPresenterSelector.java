/*
 * Sets up the selector so that list rows using any of eight card presenters are drawn by one
 * shared nav row presenter. Footer items and TypeSeven items each get their own presenter by exact
 * class. getPresenters therefore reports three distinct presenters.
 */
package com.file.function.ui;

import androidx.leanback.widget.ListRow;

import com.file.function.base.PresenterMapSelector;
import com.file.function.bean.Footer;
import com.file.function.bean.TypeSeven;
import com.file.function.presenter.CategoryHeaderPresenter;
import com.file.function.presenter.ImageTitlePresenter;
import com.file.function.presenter.SimpleImagePresenter;
import com.file.function.presenter.WidgetLargePresenter;
import com.file.function.presenter.WidgetPosterPresenter;
import com.file.function.presenter.WidgetPresenter;
import com.file.function.presenter.WidgetRowPresenter;
import com.file.function.presenter.WidgetThumbPresenter;
import com.file.function.rows.NavRowPresenter;
import com.file.function.presenter.video.WidgetCardPresenter;
import com.file.function.presenter.video.WidgetIconPresenter;

public class RowPresenterSelector extends PresenterMapSelector {

    public RowPresenterSelector(){
        // One instance serves all eight card types, so its shadow and selection settings apply to
        // every such row.
        NavRowPresenter categoryRowPresenter = new NavRowPresenter();
        categoryRowPresenter.setShadowEnabled(false);
        categoryRowPresenter.setSelectEffectEnabled(false);
        categoryRowPresenter.setKeepChildForeground(false);

        // With several subtypes on ListRow, the row adapter's presenter class, or one of its
        // superclasses, must be among these eight, or the lookup throws.
        addSubtypePresenter(ListRow.class, categoryRowPresenter, WidgetPosterPresenter.class);
        addSubtypePresenter(ListRow.class, categoryRowPresenter, WidgetPresenter.class);
        addSubtypePresenter(ListRow.class, categoryRowPresenter, WidgetThumbPresenter.class);
        addSubtypePresenter(ListRow.class, categoryRowPresenter, ImageTitlePresenter.class);
        addSubtypePresenter(ListRow.class, categoryRowPresenter, SimpleImagePresenter.class);
        addSubtypePresenter(ListRow.class, categoryRowPresenter, WidgetLargePresenter.class);
        addSubtypePresenter(ListRow.class, categoryRowPresenter, WidgetCardPresenter.class);
        addSubtypePresenter(ListRow.class, categoryRowPresenter, WidgetIconPresenter.class);

        addPresenter(Footer.class,new CategoryHeaderPresenter());
        // TypeSeven items are matched only by their exact class and never go through the ListRow
        // lookup.
        addPresenter(TypeSeven.class,new WidgetRowPresenter(null));
    }
}
