/*
 * Runs in the background to fetch a JSON configuration over HTTP, save its raw text under the app
 * directory's .info folder, and download the image it names if none is saved yet.
 * requestInformation queues the work with the caller's current version, and onHandleIntent runs it
 * on the IntentService worker thread. readConfigLine reads the saved text back, and two static
 * helpers read and clear a new-information flag in the PrefsProvider preferences. Errors on the
 * fetch path are caught and dropped.
 */
package com.hi.screenlock.update;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.hi.screenlock.util.NetUtils;
import com.hi.screenlock.util.StoragePaths;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class InfoCenterConfigService extends IntentService
{
    public InfoCenterConfigService()
    {
        super("InfoCenterConfigService");
    }

    protected void onHandleIntent(Intent intent)
    {
        if(intent == null) return;
        String action = intent.getAction();
        // requestInformation sets exactly this action; intents with any other action do nothing.
        if(!"com.kk.launcher.ACTION_GET_INFORMATION_CONFIG".equals(action)) return;
        try {
            int curVersion = intent.getIntExtra("extra_information_version", 0);
            Bundle bundle = new Bundle();
            String config = NetUtils.httpGet("http://203.0.113.10/hi_ios_locker/message_notify/message_config.txt", bundle);
            // A response that is not a JSON object, or that lacks message_version, throws and ends
            // the work quietly through the outer catch.
            JSONObject json = new JSONObject(config);
            int newVersion = json.getInt("message_version");
            // Example: caller 3 and server 3 saves, since equal versions pass; caller 4 and server
            // 3 returns early. A missing extra reads as 0.
            if(curVersion > newVersion) return;
            String configFile = getConfigFilePath();
            File file = new File(configFile);
            // Creating the parent directories first lets the FileWriter open a path inside a fresh
            // .info folder.
            if(!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            BufferedWriter bufferedWriter = null;
            try {
                // FileWriter without append truncates the file, so each save replaces the previous
                // config in full.
                bufferedWriter = new BufferedWriter(new FileWriter(file));
                bufferedWriter.write(config);
                bufferedWriter.flush();
            } finally {
                bufferedWriter.close();
            }
            // optString returns the empty string when content_image is absent, which skips the
            // image download.
            String imageUrl = json.optString("content_image");
            if(!imageUrl.equals(""))
                loadContentImage(imageUrl);
        } catch(Exception e) { }
    }

    /**
     * Downloads the image from the URL after NetUtils.toServerUrl, decodes it and writes it as PNG
     * to the fixed content image path. It returns the bitmap, or null when the file already
     * existed, the URL is empty or decoding failed; an exception deletes the file.
     */
    private static Bitmap loadContentImage(String imageUrl) {
        InputStream in = null;
        OutputStream out = null;
        Bitmap data = null;
        try {
            String fileName = getContentImagePath();
            File file = new File(fileName);
            // an already existing image file means the image is not downloaded again; a failed
            // download leaves none
            if(!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            } else {
                return null;
            }
            if(imageUrl.equals("")) return null;
            URL url = new URL(NetUtils.toServerUrl(imageUrl));
            HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
            httpConnection.setDoInput(true);
            httpConnection.connect();
            in = httpConnection.getInputStream();
            out = new FileOutputStream(file);
            data = BitmapFactory.decodeStream(in);
            if(data != null) {
                data.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                // An undecodable response leaves no file, so the next run tries again instead of
                // stopping at the exists check.
                file.delete();
            }
            out.close();
        } catch(Exception e) {
            e.printStackTrace();
            new File(getContentImagePath()).delete();
        } finally {
            try {
                in.close();
            } catch(Exception ignored) {
            }
            try {
                out.close();
            } catch(Exception ignored) {
            }
        }
        return data;
    }

    /**
     * Returns only the first line of the saved config, or null for an empty file; a file that was
     * never written makes FileReader throw.
     */
    public static String readConfigLine() throws IOException {
        String configFile = getConfigFilePath();
        File file = new File(configFile);
        BufferedReader reader = null;
        String line =  null;
        try {
            reader = new BufferedReader(new FileReader(file));
            line = reader.readLine();
        } finally {
            if(reader != null) reader.close();
        }
        return line;
    }

    public static String getContentImagePath() {
        return getInfoDirectory() + "icon/contain_image";
    }

    public static String getConfigFilePath() {
        return getInfoDirectory() + "information_center_config";
    }

    private static String getInfoDirectory() {
    	return StoragePaths.getAppDirectory() + "/.info/";
    }

    /**
     * Entry point for callers: it queues one fetch, and the version given is compared with the
     * server's before anything is saved.
     */
    public static void requestInformation(Context context, int curVersion) {
        Intent intent = new Intent(context, InfoCenterConfigService.class);
        intent.setAction("com.kk.launcher.ACTION_GET_INFORMATION_CONFIG");
        intent.putExtra("extra_information_version", curVersion);
        context.startService(intent);
    }

    /**
     * Reads the flag from the PrefsProvider preferences; false when it was never set.
     */
    public static boolean hasNewInformation(Context context) {
        SharedPreferences prefs = PrefsProvider.getInstance(context).getPreferences();
        return prefs.getBoolean("pref_information_center_new", false);
    }

    public static void clearNewInformationFlag(Context context, boolean value) {
        PrefsProvider.getInstance(context).getPreferences().edit().putBoolean("pref_information_center_new", false).commit();
    }
}
