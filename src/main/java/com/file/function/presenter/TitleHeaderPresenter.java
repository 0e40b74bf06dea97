/*
 * Row header presenter that inflates a configurable layout and writes the row's header name into
 * the view with the Leanback row_header id, when the layout has one. Rows without a header item
 * are hidden with GONE and have their text and content description cleared, so a recycled header
 * never shows stale text. The no-argument constructor uses the app's default title header layout
 * and makes headers selectable.
 */
package com.file.function.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RestrictTo;
import androidx.leanback.R;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;

public class TitleHeaderPresenter extends RowHeaderPresenter {
    private final int layoutResId;
    private final boolean selectable;
    public TitleHeaderPresenter() {
        this(com.file.function.R.layout.default_title_header);
    }
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public TitleHeaderPresenter(int layoutResId) {
        this(layoutResId, true);
    }
    /**
     * Marked for library-group use only; lint flags callers outside that group, but the compiler
     * does not.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
    public TitleHeaderPresenter(final int layoutResId, final boolean selectable) {
        this.layoutResId = layoutResId;
        this.selectable = selectable;
    }
    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        // A null item gives a null header and takes the hide branch. A non-null item must be a
        // Row, or the cast throws ClassCastException.
        HeaderItem headerItem = item == null ? null : ((Row) item).getHeaderItem();
        if (headerItem == null) {
            if (holder.view.findViewById(R.id.row_header) != null) {
                ((TextView) holder.view.findViewById(R.id.row_header)).setText(null);
            }
            holder.view.setContentDescription(null);
            holder.view.setVisibility(View.GONE);
        } else {
            // Layouts without a row_header view skip the text, but they still get their content
            // description and visibility updated.
            if (holder.view.findViewById(R.id.row_header) != null) {
                ((TextView) holder.view.findViewById(R.id.row_header)).setText(headerItem.getName());
            }
            holder.view.setContentDescription(headerItem.getContentDescription());
            holder.view.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        TitleHeaderViewHolder vh = new TitleHeaderViewHolder(view);
        // Level 0 puts the header in its unselected state from the start. Non-selectable headers
        // skip this and keep their inflated look.
        if (selectable) {
            setSelectLevel(vh, 0f);
        }
        return vh;
    }
    public static class TitleHeaderViewHolder extends ViewHolder {
        public TitleHeaderViewHolder(View root) {
            super(root);
        }
    }
}
