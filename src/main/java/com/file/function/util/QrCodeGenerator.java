/*
 * Builds QR code bitmaps with ZXing. createQrCode encodes text at high error correction into a
 * black-and-white pixel array and can stamp a logo at the center through overlayLogo. It then
 * either returns the bitmap or writes it to a JPEG file and decodes it back. Empty content and any
 * exception thrown while encoding, drawing or saving end in a null return.
 */
package com.file.function.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QrCodeGenerator {
    /**
     * Returns null for a null or zero-sized code bitmap, and returns the input unchanged when the
     * logo is null or zero-sized. Otherwise it draws both onto a new bitmap, and an exception
     * while drawing also gives null.
     */
    private static Bitmap overlayLogo(Bitmap bitmap, Bitmap logo) {
        if (bitmap == null) {
            return null;
        }
        if (logo == null) {
            return bitmap;
        }
        // 获取二维码图片的宽和高
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        int logoW = logo.getWidth();
        int logoH = logo.getHeight();
        if (bitmapW == 0 || bitmapH == 0) {
            return null;
        }
        if (logoW == 0 || logoH == 0) {
            return bitmap;
        }
        // logo大小为二维码整体大小的1/5
        float scaleFactor = bitmapW * 1.0f / 5 / logoW;
        Bitmap mBitmap = Bitmap
                .createBitmap(bitmapW, bitmapH, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(mBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // Scaling about the center and then drawing at the unscaled centered offset keeps the
            // logo centered. With a 500 px code and a 200 px logo, x = 150 maps to 250 + 0.5 ×
            // (150 − 250) = 200, so the logo spans 200 to 300.
            canvas.scale(scaleFactor, scaleFactor, bitmapW / 2, bitmapH / 2);
            canvas.drawBitmap(logo, (bitmapW - logoW) / 2,
                    (bitmapH - logoH) / 2, null);
            canvas.save();
            canvas.restore();
        } catch (Exception e) {
            mBitmap = null;
            e.getStackTrace();
        }
        return mBitmap;
    }
    /*** 生成二维码 * * @param content 二维码内容 * @param width 二维码宽度 * @param height 二维码高度 * @param logo 中心logo图片，null则不生成logo图 * @param save_path 生成二维码保存路径，null则不保存直接返回生成的图片 */
    public static Bitmap createQrCode(String content, int width, int height, Bitmap logo, String save_path) {
        try {
            if (null == content || "".equals(content)) {
                return null;
            }
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H can recover about 30% of damaged modules, which leaves room for a logo
            // covering the center.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            // Quiet zone of 2 modules instead of ZXing's default of 4.
            hints.put(EncodeHintType.MARGIN, 2);
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            // content为二维码内容,二维码图片宽为width，高为height。
            BitMatrix bm = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height,hints);
            int[] pixels = new int[width * height];
            // 下面这里按照二维码的算法，逐个生成二维码的图片，两个for循环是图片横列扫描的结果
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Set modules become opaque black and clear ones opaque white. The index y *
                    // width + x lays the rows end to end, which matches setPixels with a stride of
                    // width.
                    if (bm.get(x, y)) pixels[y * width + x] = 0xff000000;
                    else pixels[y * width + x] = 0xffffffff;
                }
            }
            Bitmap bitmapResource = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmapResource.setPixels(pixels, 0, width, 0, 0, width, height);
            // 生成二维码logo点缀
            if (logo != null) {
                bitmapResource = overlayLogo(bitmapResource, logo);
            }
            // With no save path, the in-memory bitmap is returned, which is null if overlayLogo
            // failed.
            if (save_path == null) {
                return bitmapResource;
            } else {
                // 二维码保存到手机路径
                if (bitmapResource!=null) {
                    boolean saved;
                    // Try-with-resources closes the file before it is decoded back.
                    try (FileOutputStream fos = new FileOutputStream(save_path)) {
                        saved = bitmapResource.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    }
                    // On success, the caller gets the bitmap decoded from the written JPEG rather
                    // than bitmapResource. A failed compress falls through to the null return.
                    if (saved) {
                        // 存储成功
                        return BitmapFactory.decodeFile(save_path);
                    }
                } }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
