/*
 * Presents a one-column list of ParseResult entries and reports the one the user clicks. The
 * constructor sets the content view before initViews, which finds the grid, wraps a
 * ParseStatusPresenter-backed ArrayObjectAdapter in a BridgeAdapter and loads the items after
 * resetting their position and checked flags. A click passes the entry's url and headers to the
 * listener and closes the dialog, while selectByName marks the entry whose url matches the given
 * text.
 */
package com.file.function.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.DiffCallback;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;

import com.file.function.R;
import com.file.function.presenter.ParseStatusPresenter;
import com.file.function.widgets.adapter.BridgeAdapter;
import com.owen.player.utils.ParseResult;

import java.util.ArrayList;
import java.util.Map;

public class ChoiceListDialog extends Dialog {

    private ArrayObjectAdapter adapter;
    private ArrayList<ParseResult> items;
    private VerticalGridView gridView;
    private OnItemSelectListener listener;
    public interface OnItemSelectListener {
        void onItemSelected(String url, Map<String, String> headers);
    }

    public ChoiceListDialog(@NonNull Context context, ArrayList<ParseResult> items, OnItemSelectListener listener) {
        super(context, 2131951855);
        setContentView(2131558462);
        this.items = items;
        this.listener = listener;
        initViews();
    }

    public static ChoiceListDialog create(Context context, ArrayList<ParseResult> items, OnItemSelectListener listener) {
        return new ChoiceListDialog(context, items, listener);
    }

    private void initViews() {
        gridView = findViewById(R.id.recycler_container);
        gridView.setNumColumns(1); // 设置为1列，实际是垂直列表
        gridView.setVerticalSpacing(20);

        // 创建适配器
        adapter = new ArrayObjectAdapter(new ParseStatusPresenter());

        // 使用Bridge适配器包装
        BridgeAdapter bridgeAdapter = new BridgeAdapter(adapter) {
            @Override
            public OnItemClickListener createItemClickListener() {
                return this::handleItemClick;
            }

            // Clicks on anything that is not a ParseResult, and any click when no listener was
            // given, are ignored and the dialog stays open.
            private void handleItemClick(View view, Presenter.ViewHolder viewHolder, Object item, int position) {
                if (item instanceof ParseResult && listener != null) {
                    listener.onItemSelected(((ParseResult) item).getUrl(), ((ParseResult) item).getHeaders());
                    dismiss();
                }
            }
        };

        FocusHighlightHelper.setupBrowseItemFocusHighlight(bridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);

        // Each entry gets its list index as position and is unchecked, so the list starts with no
        // mark: entries [A, B] get positions 0 and 1. These are the caller's ParseResult objects,
        // changed in place.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setPosition(i);
            items.get(i).setChecked(false);
        }

        // Both callbacks return false, so no entry is ever treated as matching an existing one.
        adapter.setItems(items, new DiffCallback<ParseResult>() {
            @Override
            public boolean areItemsTheSame(@NonNull ParseResult oldItem, @NonNull ParseResult newItem) {
                return false;
            }

            @Override
            public boolean areContentsTheSame(@NonNull ParseResult oldItem, @NonNull ParseResult newItem) {
                return false;
            }
        });
        gridView.setAdapter(bridgeAdapter);

    }

    /**
     * Matches each entry's url against the given text. The match is scrolled to and checked, and
     * every other entry is unchecked: with urls [u0, u1, u2] and name u1, only index 1 ends up
     * checked. If several urls match, all are checked and the scroll ends on the last one. Empty
     * or null text changes nothing.
     */
    public void selectByName(String name) {
        if (TextUtils.isEmpty(name))
            return;
        if (items != null && items.size() > 0 && null != adapter && null != gridView) {
            for (int i = 0; i < items.size(); i++) {
                // Reads from the adapter rather than items. After initViews both hold the same
                // entries in the same order, so index i refers to the same entry in each.
                ParseResult item = (ParseResult) adapter.get(i);
                if (item.getUrl().equals(name)) {
                    gridView.smoothScrollToPosition(i);
                    item.setChecked(true);
                } else
                    item.setChecked(false);
            }

        }
    }
}
