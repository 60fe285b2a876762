/*
 * Encodes text as a square QR matrix with ZXing, turns that matrix into an ARGB bitmap of black
 * and white pixels and sets it on the image view.
 */
package com.prinora.jieke.erweima;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Draws a QR code of the given text into an ImageView.
 */
public class ErWeiMaNews {
    private static final int SIZE = 400;

    public static void newEr(String content, ImageView target) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, SIZE, SIZE);
            // Pixels are row-major: cell (x, y) lands at y * SIZE + x, so (3, 2) goes to index
            // 803.
            int[] pixels = new int[SIZE * SIZE];
            for (int y = 0; y < SIZE; y++) {
                for (int x = 0; x < SIZE; x++) {
                    pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            target.setImageBitmap(Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888));
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
