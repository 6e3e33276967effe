package com.sylefen.pwhal.common.util;

import android.graphics.Bitmap;

/**
 * An ARGB image as the engine hands it over: its pixels, row by row, and its size.
 */
public class BitmapHolder {
    private final int[] pixels;
    private final int width;
    private final int height;

    public BitmapHolder(int[] pixels, int width, int height) {
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    /**
     * Each call builds a new Bitmap. The array needs at least width * height entries, e.g. 240 *
     * 240 = 57600.
     */
    public Bitmap toBitmap() {
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }
}
