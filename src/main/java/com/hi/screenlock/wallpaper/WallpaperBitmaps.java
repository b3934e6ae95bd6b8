/*
 * Measures the display and decodes wallpaper files at a reduced power-of-two sample size to save
 * memory.
 */
package com.hi.screenlock.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;

import java.io.File;

public final class WallpaperBitmaps {

    public static Point getScreenSize(Display display) {
        Point point = new Point();
        display.getSize(point);
        return point;
    }

    /** Decodes the file scaled down to about the given size; null when the file is missing. */
    public static Bitmap decodeBitmap(String path, int width, int height) {
        if (!new File(path).exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image dimensions into options and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles while the halved image still covers the target. A 4000x3000 file for 1000x700
        // goes 1, 2, 4 and stops there, since 8 would give only 500 wide. A zero or negative
        // target keeps 1.
        while (width > 0 && height > 0
                && options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
