/*
 * Sets RuleManageActivity's title, ruleGrid and update fields from the views with matching ids in
 * the given root, casting each to its declared type. A missing id or a wrong view type throws.
 * unbind is empty and leaves the fields set.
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
import com.file.function.widgets.AppVerticalGridView;

public class RuleManageActivity_ViewBinding implements Unbinder {
  @UiThread
  public RuleManageActivity_ViewBinding(RuleManageActivity target, View source) {
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.ruleGrid = Utils.findRequiredViewAsType(source, R.id.rule_grid, "field 'ruleGrid'", AppVerticalGridView.class);
    target.update = Utils.findRequiredViewAsType(source, R.id.update, "field 'update'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
