/*
 * Fills a ProgramsAdapter$ProHolder's tvName and llRoot by looking up views of the required types
 * inside the row view; unbind clears nothing, so the holder keeps its references.
 */
package com.file.function.live;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Implementation of {@link Unbinder}.
 */

public class ProgramsAdapter$ProHolder_ViewBinding implements Unbinder {

  @UiThread
  public ProgramsAdapter$ProHolder_ViewBinding(ProgramsAdapter$ProHolder holder, View view) {
    // findRequiredViewAsType fails if the id is absent or the view has a different type.
    holder.tvName = Utils.findRequiredViewAsType(view, 2131362748, "field 'tvName'", TextView.class);
    holder.llRoot =
        Utils.findRequiredViewAsType(view, 2131362207, "field 'llRoot'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
