/*
 * Fills ParseManageActivity's title, tips, ruleGrid and update fields from the views in the given
 * root, each looked up by id and cast to the declared type. findRequiredViewAsType throws if an id
 * is missing or the view has another type. unbind does nothing, so the fields stay set.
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

public class ParseManageActivity_ViewBinding implements Unbinder {
  @UiThread
  public ParseManageActivity_ViewBinding(ParseManageActivity target, View source) {
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tips = Utils.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.ruleGrid = Utils.findRequiredViewAsType(source, R.id.rule_grid, "field 'ruleGrid'", AppVerticalGridView.class);
    target.update = Utils.findRequiredViewAsType(source, R.id.update, "field 'update'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
