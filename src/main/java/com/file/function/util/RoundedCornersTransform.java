/*
 * A Glide bitmap transformation that center-crops an image to the requested size and then redraws
 * it with rounded corners. The radius is fixed at construction from a dp value, and the rounded
 * copy is taken from Glide's BitmapPool when the pool has one, otherwise newly created.
 */
package com.file.function.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class RoundedCornersTransform extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {

    /**
     * 圆角半径
     */
    private float radius;

    public RoundedCornersTransform(Context apContext, int mdpRadius) {
        // Converts dp to pixels with the system display density; at density 2.0, a radius of 8
        // gives 16 pixels.
        radius = Resources.getSystem().getDisplayMetrics().density * mdpRadius;
    }

    /**
     * 圆角处理
     *
     * @param pool       BitmapPool
     * @param source     原Bitmap
     */
    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // The output has the source's size and ARGB_8888 format, whose alpha channel is what lets
        // the cut corners be transparent.
        Bitmap clipBitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (clipBitmap == null) {
            clipBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(clipBitmap);
        Paint paint = new Paint();
        // CLAMP tiling with a rectangle equal to the bitmap paints each source pixel once at its
        // own position, so only the corners are cut away.
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        return clipBitmap;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // Rounding is applied to the bitmap returned by TransformationUtils.centerCrop for the requested output
        // size, not to toTransform itself.
        return roundBitmap(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

}
