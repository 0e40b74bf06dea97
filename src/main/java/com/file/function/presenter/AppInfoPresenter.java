/*
 * Inflates an app card and binds an AppInfo item to it. The icon drawable is drawn into a bitmap,
 * wrapped with rounded corners and set on the icon view, and the name goes to the title view. The
 * Context is captured in onCreateViewHolder on first use and reused by onBindViewHolder, so a view
 * holder must be created before any bind. Focus on a card toggles the selected state of its title
 * view.
 */
package com.file.function.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.leanback.widget.Presenter;

import com.file.function.R;
import com.file.function.util.DensityUtils;
import com.file.function.bean.AppInfo;

public class AppInfoPresenter extends Presenter {
    /**
     * Taken from the first parent ViewGroup seen in onCreateViewHolder and kept for the
     * presenter's life; binding reads resources from it.
     */
    private Context context;

    /**
     * Renders the drawable at its intrinsic size into a new ARGB_8888 bitmap, and setBounds makes
     * it fill the whole canvas. A drawable with no intrinsic size reports -1, which makes
     * createBitmap throw.
     */
    private Bitmap toBitmap(@NonNull Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object o) {
        if (o instanceof AppInfo) {
            AppViewHolder mediaViewHolder = (AppViewHolder) viewHolder;
            AppInfo appInfo = (AppInfo) o;
            Drawable drawable = appInfo.icon;
            // A null icon or an empty name leaves whatever the recycled view showed last, because
            // neither branch clears the view.
            if (drawable!=null) {
                Bitmap bitmap = toBitmap(drawable);
                // Building the rounded drawable from the context's resources sets its target
                // density, so the bitmap is scaled for the screen.
                RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(
                        context.getResources(), bitmap);
                roundedBitmapDrawable.setCornerRadius(DensityUtils.dp2px(context,10f));
                mediaViewHolder.iconView.setImageDrawable(roundedBitmapDrawable);
            }
            if (!TextUtils.isEmpty(appInfo.name)) {
                mediaViewHolder.nameView.setText(appInfo.name);
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        if (context == null) {
            context = viewGroup.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.card_app, viewGroup, false);
        // Marking the title view selected on focus lets selector-based styling on the title follow
        // the card's focus.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                View viewById = v.findViewById(R.id.title);
                viewById.setSelected(hasFocus);
            }
        });
        return new AppViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Looks up the icon and title views once per inflated card, so binding avoids repeated
     * findViewById calls.
     */
    public static class AppViewHolder extends Presenter.ViewHolder {
        private final ImageView iconView;
        private final TextView nameView;
        public AppViewHolder(View view) {
            super(view);
            iconView =  view.findViewById(R.id.icon);
            nameView =  view.findViewById(R.id.title);
        }
    }
}
