/*
 * Fills ShowResultActivity's vgVodList, pbLoading, searchWd and searchNum fields from the views
 * with those ids in the given root, each cast to its declared class. findRequiredViewAsType throws
 * when an id is missing or has another type, so the layout must contain all four. unbind is empty.
 */
package com.file.function.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.file.function.R;
import com.wang.avi.AVLoadingIndicatorView;

public class ShowResultActivity_ViewBinding implements Unbinder {
  @UiThread
  public ShowResultActivity_ViewBinding(ShowResultActivity target, View source) {
    target.vgVodList = Utils.findRequiredViewAsType(source, R.id.vg_vod_list, "field 'vgVodList'", FrameLayout.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", AVLoadingIndicatorView.class);
    target.searchWd = Utils.findRequiredViewAsType(source, R.id.search_wd, "field 'searchWd'", TextView.class);
    target.searchNum = Utils.findRequiredViewAsType(source, R.id.search_num, "field 'searchNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
