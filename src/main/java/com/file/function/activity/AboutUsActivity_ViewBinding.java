/*
 * Fills each annotated view field of AboutUsActivity by finding its id under the given root view
 * and casting it to the field's type. ButterKnife.bind in the activity creates this object by its
 * naming convention.
 */
package com.file.function.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.file.function.R;

public class AboutUsActivity_ViewBinding implements Unbinder {

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity aboutUsActivity, View view) {
        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name is used in that error message.
        aboutUsActivity.code = Utils.findRequiredViewAsType(view, R.id.code, "field 'code'", ImageView.class);
        aboutUsActivity.desc = Utils.findRequiredViewAsType(view, R.id.desc, "field 'desc'", TextView.class);
        aboutUsActivity.codec = Utils.findRequiredViewAsType(view, R.id.codec, "field 'codec'", TextView.class);
        aboutUsActivity.switchCodec = Utils.findRequiredViewAsType(view, R.id.switch_codec, "field 'switchCodec'", LinearLayout.class);
        aboutUsActivity.core = Utils.findRequiredViewAsType(view, R.id.core, "field 'core'", TextView.class);
        aboutUsActivity.switchCore = Utils.findRequiredViewAsType(view, R.id.switch_core, "field 'switchCore'", LinearLayout.class);
        aboutUsActivity.aboutVer = Utils.findRequiredViewAsType(view, R.id.about_ver, "field 'aboutVer'", TextView.class);
    }

    /**
     * Clears nothing, so the activity's view fields keep their references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
