/*
 * Assigns HistoryActivity's four view fields by finding each id under the given root view and
 * casting the result to the field's type.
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

public class HistoryActivity_ViewBinding implements Unbinder {
  /**
   * Each lookup throws if the id is absent or the view has another type; the quoted text names the
   * field in that error.
   */
  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target, View source) {
    target.searchTitle = Utils.findRequiredViewAsType(source, R.id.search_title, "field 'searchTitle'", TextView.class);
    target.vgVodList = Utils.findRequiredViewAsType(source, R.id.vg_vod_list, "field 'vgVodList'", AppVerticalGridView.class);
    target.statusview = Utils.findRequiredViewAsType(source, R.id.statusview, "field 'statusview'", MultipleStatusView.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", TextView.class);
  }

  /**
   * Releases nothing, so the bound fields keep their views after unbind.
   */
  @Override
  public void unbind() {
  }
}
