/*
 * Binds NewSearchActivity's contentFrag to the content_frag view in the given root; unbind is
 * empty, so the field keeps its reference.
 */
package com.file.function.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.file.function.R;

public class NewSearchActivity_ViewBinding implements Unbinder {
  @UiThread
  public NewSearchActivity_ViewBinding(NewSearchActivity target, View source) {
    target.contentFrag = Utils.findRequiredViewAsType(source, R.id.content_frag, "field 'contentFrag'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
