/*
 * Binds two views of the search screen by id into VideoSearchActivity's searchCode image and ipTip
 * text fields through ButterKnife's required-view lookup.
 */
package com.file.function.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.file.function.R;

public class VideoSearchActivity_ViewBinding implements Unbinder {
    /**
     * Runs after the layout exists; a missing id or a view of the wrong type makes the lookup
     * throw instead of leaving a field null.
     */
    @UiThread
    public VideoSearchActivity_ViewBinding(VideoSearchActivity target, View source) {
        target.searchCode = Utils.findRequiredViewAsType(source, R.id.search_code, "field 'searchCode'", ImageView.class);
        target.ipTip = Utils.findRequiredViewAsType(source, R.id.ip_tip, "field 'ipTip'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
