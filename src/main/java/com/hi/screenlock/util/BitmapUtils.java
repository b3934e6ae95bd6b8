package com.hi.screenlock.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

public final class BitmapUtils {
    private static Drawable cachedDrawable = null;

    /**
     * The first decode reads only bounds. The larger rounded ratio against width x height becomes
     * the sample size, never below 1. For example, 1080x1920 against 161x286 gives 7. Returns null
     * on OutOfMemoryError or any other failure.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int widthScale = (int) ((((double) options.outWidth) / width) + 0.5d);
        int sampleSize = (int) ((((double) options.outHeight) / height) + 0.5d);
        if (sampleSize <= widthScale) {
            sampleSize = widthScale;
        }
        if (sampleSize <= 1) {
            sampleSize = 1;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            options.inSampleSize = sampleSize;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
        } catch (Exception e) {
        }
        return bitmap;
    }
}
