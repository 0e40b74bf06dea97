package com.file.function.fragment;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;

import com.file.function.bean.Content;
import com.file.function.presenter.SimpleImagePresenter;
import com.file.function.presenter.WidgetLargePresenter;
import com.file.function.presenter.WidgetPosterPresenter;
import com.file.function.presenter.WidgetPresenter;
import com.file.function.presenter.WidgetThumbPresenter;
import com.file.function.ui.HeaderRowPresenterSelector;

/**
 * Home tabs 1 to 4 (movies, series, shows, anime). The page works as ContentFragment; its tab
 * codes are fetched by VideoFetcher and laid out by ContentBuilder, whose rows use content codes
 * 100 (top carousel), 101 (four items), 105 (three), 106 (six) and 107 (five). Its rows are
 * presented by HeaderRowPresenterSelector, so a tile opens the search results for its title.
 */
public class CategoryFragment extends ContentFragment {

    public static CategoryFragment newInstance(int position, String tabCode) {
        CategoryFragment fragment = new CategoryFragment();
        fragment.setArguments(ContentFragment.newInstance(position, tabCode).getArguments());
        return fragment;
    }

    @Override
    protected PresenterSelector createPresenterSelector() {
        return new HeaderRowPresenterSelector();
    }

    @Override
    protected void addRow(Content.DataBean data) {
        Presenter presenter;
        switch (data.getContentCode()) {
            case 100:
                presenter = new WidgetLargePresenter();
                break;
            case 101:
                presenter = new WidgetThumbPresenter();
                break;
            case 105:
                presenter = new WidgetPresenter();
                break;
            case 106:
                presenter = new WidgetPosterPresenter();
                break;
            case 107:
                presenter = new SimpleImagePresenter();
                break;
            default:
                super.addRow(data);
                return;
        }
        if (data.getWidgets() == null) {
            return;
        }
        ArrayObjectAdapter items = new ArrayObjectAdapter(presenter);
        items.addAll(0, data.getWidgets());
        addItem(new ListRow(data.getShowTitle() ? new HeaderItem(data.getTitle()) : null, items));
    }
}
