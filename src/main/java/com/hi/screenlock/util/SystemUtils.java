/*
 * Static helpers that launch other apps (camera, dialer, clock, calculator, store, browser, mail,
 * share) and read or change device settings (Wi-Fi, Bluetooth, airplane mode, volume, brightness).
 * They also keep app flags in default shared preferences. Several launch helpers catch failures,
 * and some show a toast when no app handles the intent. Version name and code are cached in static
 * fields after the first successful lookup, so later calls skip the package manager.
 */
package com.hi.screenlock.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.AlarmClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.TextView;
import android.widget.Toast;

import com.hi.screenlock.R;

import java.util.Locale;

//Systems functions here
public final class SystemUtils {
    public static final String[] DESK_CLOCK_PACKAGES = new String[]{"com.google.android.deskclock", "com.android.deskclock"};
    public static final String[] CLOCK_PACKAGES = new String[]{"com.htc.android.worldclock", "com.android.deskclock", "com.google.android.deskclock", "com.motorola.blur.alarmclock", "com.sec.android.app.clockpackage", "com.android.deskclock", "com.android.alarmclock", "com.android.alarmclock", "com.android.clock", "com.android.deskclock", "zte.com.cn.alarmclock", "com.google.android.deskclock", "com.motorola.blur.alarmclock", "com.sonyericsson.organizer"};
    /**
     * Stays -1 until a lookup succeeds, and getCachedVersionCode looks again while it is not
     * positive.
     */
    private static int cachedVersionCode = -1;
    /**
     * "unknown" marks an unresolved name, so getVersionName retries until a real name is read.
     */
    private static String cachedVersionName = "unknown";

    /**
     * No try surrounds the call, so an ActivityNotFoundException from startActivity reaches the
     * caller.
     */
    public static void startCamera(Context context) {
        context.startActivity(new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA));
    }

    /**
     * Opens the dialer with no number, and when no app handles it only a stack trace is printed.
     */
    public static void openDialer(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Launches the Google clock app when it is installed, otherwise asks for the set-alarm screen,
     * and ignores any failure.
     */
    public static void openClock(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent launchIntent = packageManager.getLaunchIntentForPackage("com.google.android.deskclock");
            if (launchIntent != null) {
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                context.startActivity(launchIntent);
            } else {
                context.startActivity(new Intent(AlarmClock.ACTION_SET_ALARM));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every installed package whose lowercased name contains "calcul" is launched in turn, so
     * several matches start several activities. The context must be an Activity because of the
     * cast.
     */
    public static void openCalculator(Context context) {
        PackageManager packageManager = context.getPackageManager();
        for (PackageInfo packageInfo : packageManager.getInstalledPackages(0)) {
            if (packageInfo.packageName.toLowerCase(Locale.ENGLISH).contains("calcul")) {
                Activity activity = (Activity) context;
                String packageName = packageInfo.packageName;
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    activity.startActivity(launchIntent);
                }
            }
        }
    }

    public static void setWifiEnabled(Context context, boolean enabled) {
        ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(enabled);
    }

    public static boolean isWifiEnabled(Context context) {
        return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    public static boolean isWifiConnected(Context context) {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    /**
     * Does nothing on a device without a Bluetooth adapter.
     */
    public static void setBluetoothEnabled(boolean enable) {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null) {
            if (enable) {
                defaultAdapter.enable();
            } else {
                defaultAdapter.disable();
            }
        }
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without an adapter reports false.
        return defaultAdapter != null && defaultAdapter.isEnabled();
    }

    public static boolean isAirplaneModeOn(Context context) {
        // From API 17 the flag is read from Settings.Global, and older releases compare the
        // Settings.System string with "1".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
        }
        return Settings.System.getString(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON).equals("1");
    }

    /**
     * Writes "1" or "0" to Settings.System, then broadcasts ACTION_AIRPLANE_MODE_CHANGED.
     */
    public static void setAirplaneMode(Context context, boolean enable) {
        String value = "0";
        if (enable) {
            value = "1";
        }
        Settings.System.putString(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, value);
        context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
    }

    /**
     * Reads only an app preference, false by default, with no audio state consulted.
     */
    public static boolean isSilentMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_silent_mode", false);
    }

    /**
     * Only stores the flag, and no audio setting is changed here.
     */
    public static void setSilentMode(Context context, boolean enable) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_silent_mode", enable).commit();
    }

    // system stream volume scaled to 0..255
    public static int getVolumeLevel(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        // For example, volume 4 of max 7 gives 4/7*255 = 145.7, which
        // truncates to 145.
        return (int) ((((float) audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)) / ((float) streamMaxVolume)) * 255.0f);
    }

    /**
     * The fraction scales the stream maximum and is truncated, so 0.5 of a maximum of 7 sets 3.
     * Flags of 0 show no volume UI.
     */
    public static void setVolumeFraction(Context context, float volumeFraction) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, (int) (((float) audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)) * volumeFraction), 0);
    }

    /**
     * Returns 50 when the setting cannot be read.
     */
    public static int getScreenBrightness(Context context) {
        int brightness = 50;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            return Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
            return brightness;
        }
    }

    public static void setScreenBrightness(ContentResolver contentResolver, int brightness) {
        Uri brightnessUri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
        // Manual mode is set first so that automatic brightness does not override the new
        // value.
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        // Observers of the brightness URI are told that the value changed.
        contentResolver.notifyChange(brightnessUri, null);
    }

    /**
     * Tries the Play Store app with a market link first, then any app that opens the web details
     * page for the package id, and shows a toast when neither can start.
     */
    public static void openAppInMarket(Context context, String str) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + str));
        intent.setPackage("com.android.vending");
        if (!tryStartActivity(context, intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + str));
            intent.setPackage(null);
            if (!tryStartActivity(context, intent)) {
                Toast.makeText(context, context.getString(R.string.no_google_play_toast), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only ActivityNotFoundException becomes false, so other exceptions reach the caller.
     */
    private static boolean tryStartActivity(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /**
     * A mailto URI with ACTION_SENDTO targets apps that handle mail links. A missing mail app
     * shows a toast, and other errors are ignored.
     */
    public static void sendEmail(Context context, String address, String subject, String text) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + address));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, context.getString(R.string.no_email_app_toast), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when str names an activity that answers the home intent.
     */
    public static boolean isHomeApp(Context context, String str) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // This app's own package never counts, so passing it returns
        // false.
        for (ResolveInfo resolveInfo : context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
            if (!resolveInfo.activityInfo.packageName.equals(context.getPackageName()) && resolveInfo.activityInfo.packageName.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks up the version code on every call and returns 0 on any failure, unlike
     * getCachedVersionCode.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
            return 0;
        } catch (Throwable e) {
            return 0;
        }
    }

    public static void shareApp(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
            intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_message));
            context.startActivity(Intent.createChooser(intent, context.getString(R.string.btn_share)));
        } catch (Exception e) {
        }
    }

    public static void openMarketUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage("com.android.vending");
        intent.setData(Uri.parse(url));
        intent.setPackage(null);
        if (!tryStartActivity(context, intent)) {
            // Shows a toast when no app can open the URL.
            Toast.makeText(context, context.getString(R.string.no_google_play_toast), Toast.LENGTH_SHORT).show();
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the browser.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!tryStartActivity(context, intent)) {
            Toast.makeText(context, context.getString(R.string.no_browser_app_toast), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the first real name. A null versionName or a failed lookup leaves "unknown", so the
     * next call looks again.
     */
    public static String getVersionName(Context context) {
        if (cachedVersionName != null && !cachedVersionName.equals("unknown")) {
            return cachedVersionName;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                cachedVersionName = packageInfo.versionName;
            }
        } catch (Throwable th) {
        }
        if (cachedVersionName == null) {
            cachedVersionName = "unknown";
        }
        return cachedVersionName;
    }

    /**
     * A failed lookup returns -1 and is retried on the next call, while a success stays in the
     * static field.
     */
    public static int getCachedVersionCode(Context context) {
        if (cachedVersionCode > 0) {
            return cachedVersionCode;
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                cachedVersionCode = packageInfo.versionCode;
            }
        } catch (Throwable th) {
        }
        return cachedVersionCode;
    }

    public static String getFontPreference(Context context) {
        // The default has five ';'-separated fields, the form FontListPreference parses for its
        // summary.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("pref_theme_select_font", "DEFAULT;NORMAL;system;null;null;");
    }

    /**
     * Leaves the view unchanged when the selected typeface is null.
     */
    public static void applyFont(Context context, TextView textView) {
        Typeface typeface = FontRepository.getSelectedTypeface(context);
        if (typeface != null) {
            textView.setTypeface(typeface, FontRepository.getSelectedStyle(context));
        }
    }

    public static void markPremium(Context context, boolean isPremium) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_ispremium", true).commit();
    }

    public static boolean isPremium(Context context) {
        // False until a premium flag has been stored.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_ispremium", false);
    }

    public static void setSupportsIab(Context context, boolean supportsIAB) {
        // The stored flag is read back by supportsIab, which defaults to false when it was never
        // written.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("key_support_iab", supportsIAB).commit();
    }

    public static boolean supportsIab(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("key_support_iab", false);
    }

}
