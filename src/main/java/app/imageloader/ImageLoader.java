package app.imageloader;

import android.graphics.Bitmap;

public class ImageLoader {

    /**
     * Turns the bytes of an image response into a Bitmap; null when they are no image.
     */
    public interface BitmapDecoder {
        Bitmap decode(byte[] data);
    }
}
