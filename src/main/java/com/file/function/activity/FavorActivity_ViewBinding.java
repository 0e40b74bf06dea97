/*
 * Fills FavorActivity's annotated view fields by looking up each id under the given root view and
 * casting it to the field's type. ButterKnife.bind in the activity creates this object by naming
 * convention.
 */
package com.file.function.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.file.function.R;
import com.file.function.widgets.AppVerticalGridView;
import com.file.function.widgets.MultipleStatusView;

public class FavorActivity_ViewBinding implements Unbinder {

    @UiThread
    public FavorActivity_ViewBinding(FavorActivity favorActivity, View view) {
        // A missing id or a view of another type makes the lookup throw, with the quoted field
        // name in the error.
        favorActivity.searchTitle = Utils.findRequiredViewAsType(view, R.id.search_title, "field 'searchTitle'", TextView.class);
        favorActivity.vgVodList = Utils.findRequiredViewAsType(view, R.id.vg_vod_list, "field 'vgVodList'", AppVerticalGridView.class);
        favorActivity.statusview = Utils.findRequiredViewAsType(view, R.id.statusview, "field 'statusview'", MultipleStatusView.class);
        favorActivity.clear = Utils.findRequiredViewAsType(view, R.id.clear, "field 'clear'", TextView.class);
    }

    /**
     * Clears nothing, so the activity keeps its view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
