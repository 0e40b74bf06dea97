/*
 * Shows a single bitmap in a dialog with a close button. The layout is set in onCreate, while the
 * image and the close handler are bound in show after super.show() has run, since Dialog runs
 * onCreate on the first show and the views only exist from then on.
 */
package com.file.function.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.file.function.R;

public class BitmapPreviewDialog extends Dialog {

    /**
     * Kept from construction and assigned to the image view again on every call to show.
     */
    private Bitmap bitmap;

    public BitmapPreviewDialog(@NonNull Context context, Bitmap bitmap) {
        super(context, 2131951855);
        this.bitmap=bitmap;
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    public static BitmapPreviewDialog create(Context context, Bitmap bitmap) {
        return new BitmapPreviewDialog(context, bitmap);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558468);
    }

    @Override
    public void show() {
        super.show();
        ImageView imageView = findViewById(R.id.preview_image);
        imageView.setImageBitmap(bitmap);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
    }
}
