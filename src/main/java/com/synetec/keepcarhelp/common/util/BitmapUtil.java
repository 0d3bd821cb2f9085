/*
 * Turns text into a QR code bitmap. The two public methods differ only in the colour used for
 * empty modules, and both use one private renderer that asks zxing for a UTF-8 code with a
 * one-module quiet zone.
 */
package com.synetec.keepcarhelp.common.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码图片: QR codes (UTF-8 text) as square bitmaps of the given size in pixels.
 */
public class BitmapUtil {

    /** Black modules on a transparent background, with a one-module margin; null for empty text. */
    public static Bitmap createQRCode(String content, int size) {
        return createQRCode(content, size, Color.TRANSPARENT);
    }

    /** Black modules on white, for showing on any background; null for empty text. */
    public static Bitmap createQRCodeBgWhite(String content, int size) {
        return createQRCode(content, size, Color.WHITE);
    }

    private static Bitmap createQRCode(String content, int size, int background) {
        // Empty text or a non-positive size gives null instead of an exception.
        if (content == null || content.length() == 0 || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            // An encoding failure, such as text too long for a QR code, also gives null.
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            return null;
        }
        // The matrix is usually size x size, but it can be larger when size is smaller than the
        // code itself, so the bitmap takes its size from the matrix.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Set modules become opaque black, and all others take the background colour.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : background;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
