/*
 * Builds paths inside the app folder on external storage.
 */
package com.hi.screenlock.util;

import android.os.Environment;

import java.io.File;

//HiScreenLock folder on external storage
public final class StoragePaths {
    public static String getAppDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/HiScreenLock/";
    }

    public static File getWallpaperDirectory() {
        File file = new File(getAppDirectory() + ".Wallpapers/");
        if (!file.exists()) {
            // mkdir creates only the last folder, and the File is returned even if creation fails.
            file.mkdir();
        }
        return file;
    }
}
