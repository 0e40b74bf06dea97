// Stand-in for the Volley-style HTTP client's bitmap decoder (lib.ads.adnet.network.util), which
// no registry serves: decodes image bytes with BitmapFactory, scaled down (never up) to fit
// maxWidth x maxHeight (0 = no limit on that side), or to cover it for CENTER_CROP.
package lib.ads.adnet.network.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.imageloader.ImageLoader;

/**
 * Decodes image bytes in two passes: a bounds-only pass gives the size (null if unknown), then a
 * power-of-two sample size that stays at or above the target size, followed by an exact rescale
 * that recycles the intermediate bitmap. CENTER_CROP takes the larger ratio.
 */
public class NotificationClickListener implements ImageLoader.BitmapDecoder {
    private final int maxWidth;
    private final int maxHeight;
    private final ImageView.ScaleType scaleType;
    private final Bitmap.Config config;

    public NotificationClickListener(int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config config) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
        this.config = config;
    }

    @Override
    public Bitmap decode(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int width = options.outWidth;
        int height = options.outHeight;
        options.inJustDecodeBounds = false;
        if (width <= 0 || height <= 0) {
            return null;
        }
        float sx = maxWidth > 0 ? (float) maxWidth / width : Float.NaN;
        float sy = maxHeight > 0 ? (float) maxHeight / height : Float.NaN;
        float scale;
        if (Float.isNaN(sx) || Float.isNaN(sy)) {
            scale = Float.isNaN(sx) ? (Float.isNaN(sy) ? 1f : sy) : sx;
        } else {
            scale = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
        }
        if (scale >= 1f) {
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        }
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));
        int sample = 1;
        while (width / (sample * 2) >= targetWidth && height / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap != null && (bitmap.getWidth() > targetWidth || bitmap.getHeight() > targetHeight)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
