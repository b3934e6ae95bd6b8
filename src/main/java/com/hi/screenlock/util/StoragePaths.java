package com.hi.screenlock.util;

import android.os.Environment;

import java.io.File;

//HiScreenLock folder on external storage
public final class StoragePaths {
    public static String getAppDirectory() {
        return new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getAbsolutePath())).append("/HiScreenLock/").toString();
    }

    public static File getWallpaperDirectory() {
        // mkdir creates only the last path segment. The File is returned whether creation
        // succeeded or not.
        File file = new File(new StringBuilder(String.valueOf(getAppDirectory())).append(".Wallpapers/").toString());
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }
}
