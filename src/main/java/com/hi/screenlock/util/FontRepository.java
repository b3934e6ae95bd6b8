/*
 * Keeps the lock screen's font list and loads its typefaces. getFonts returns five fixed system
 * entries followed by the UserFontsTable rows. startScan fills that table on a worker thread: it
 * opens each installed package's APK as a zip, stores its .ttf and .otf entries and posts progress
 * to the caller's Handler. loadTypeface turns an entry back into a Typeface, copying a package's
 * font file into the cache directory the first time. The getSelected methods parse the
 * semicolon-separated preference value in the form FontInfo.getValue builds.
 */
package com.hi.screenlock.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The fonts offered for the lock screen: the system's, and those a scan found in installed
 * packages (kept in FontDatabaseHelper's UserFontsTable).
 */
public final class FontRepository {
    private static FontRepository instance;
    /**
     * Name and style pairs: loadTypeface maps the names to Typeface families, and getStyle maps
     * the styles.
     */
    private static final String[][] SYSTEM_FONTS = { { "DEFAULT", "NORMAL" }, { "DEFAULT", "BOLD" },
            { "SANS_SERIF", "NORMAL" }, { "SERIF", "NORMAL" }, { "MONOSPACE", "NORMAL" } };
    /**
     * Volatile because cancelScan sets it on the caller's thread while the scan thread reads it
     * between packages and between zip entries.
     */
    private volatile boolean cancelled;

    private FontRepository() {
    }

    public static synchronized FontRepository getInstance() {
        if (instance == null) {
            instance = new FontRepository();
        }
        return instance;
    }

    /** The system fonts, then the stored ones. */
    public ArrayList getFonts(Context context) {
        ArrayList fonts = new ArrayList();
        for (String[] font : SYSTEM_FONTS) {
            fonts.add(new FontInfo(font[0], font[1], "system", null, null));
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = new FontDatabaseHelper(context).getReadableDatabase();
            // Columns are read by position below: 0 pkgName, 1 appName, 2 FontName, 3 path.
            // Ordering by _id keeps the order in which the scan stored them.
            cursor = db.query("UserFontsTable", new String[] { "pkgName", "appName", "FontName", "path" },
                    null, null, null, null, "_id");
            while (cursor.moveToNext()) {
                // Stored fonts are always NORMAL, and the app's label becomes the source shown in
                // the title.
                fonts.add(new FontInfo(cursor.getString(2), "NORMAL", cursor.getString(1),
                        cursor.getString(0), cursor.getString(3)));
            }
        } catch (Exception e) {
            // On a database error the caller still gets the system fonts plus any rows read before
            // the failure.
            DebugLog2.log("FontRepository", "getFonts: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return fonts;
    }

    /**
     * Scans the installed packages for font files off the UI thread. The handler gets arg1 1 (the
     * package being scanned), 2 (the font count) and 3 (finished), each with a ScanProgress.
     */
    public void startScan(Activity activity, final Handler handler) {
        // Reset before the thread starts, so a cancel left over from an earlier scan does not stop
        // this one at once.
        cancelled = false;
        final Context context = activity.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                scan(context, handler);
            }
        }).start();
    }

    public void cancelScan() {
        cancelled = true;
    }

    private void scan(Context context, Handler handler) {
        int count = 0;
        boolean changed = false;
        SQLiteDatabase db = null;
        try {
            db = new FontDatabaseHelper(context).getWritableDatabase();
            PackageManager pm = context.getPackageManager();
            List<ApplicationInfo> apps = pm.getInstalledApplications(0);
            // The cancelled test stops the scan before the next package, and the stage-3 report is
            // still sent afterwards.
            for (int i = 0; i < apps.size() && !cancelled; i++) {
                ApplicationInfo app = apps.get(i);
                // Stage 1 goes out for every package, including those skipped below, and carries
                // the running totals.
                report(handler, 1, app.packageName, count, changed);
                if (app.sourceDir == null || !new File(app.sourceDir).isFile()) {
                    continue;
                }
                ZipFile zip = null;
                try {
                    zip = new ZipFile(app.sourceDir);
                    Enumeration entries = zip.entries();
                    while (entries.hasMoreElements() && !cancelled) {
                        ZipEntry entry = (ZipEntry) entries.nextElement();
                        String path = entry.getName();
                        String lower = path.toLowerCase(Locale.ENGLISH);
                        // The extension is tested on an English-locale lower-case copy, so
                        // "Font.TTF" matches, while the stored path keeps its case.
                        if (entry.isDirectory() || !(lower.endsWith(".ttf") || lower.endsWith(".otf"))) {
                            continue;
                        }
                        // count includes fonts already stored, while changed only turns true when
                        // a row is inserted.
                        count++;
                        report(handler, 2, app.packageName, count, changed);
                        // For "assets/fonts/Roboto.ttf" the file name is "Roboto.ttf" and the font
                        // name is "Roboto".
                        String fileName = path.substring(path.lastIndexOf('/') + 1);
                        String fontName = fileName.substring(0, fileName.lastIndexOf('.'));
                        if (storeFont(db, app.packageName, String.valueOf(app.loadLabel(pm)), fontName, path)) {
                            changed = true;
                        }
                    }
                } catch (Exception e) {
                    // A package whose APK cannot be read is logged and skipped, and the scan goes
                    // on with the next one.
                    DebugLog2.log("FontRepository", "scan " + app.packageName + ": " + e);
                } finally {
                    if (zip != null) {
                        try {
                            zip.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog2.log("FontRepository", "scan: " + e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        // Sent after a finish, a cancel or a caught failure alike, so the handler learns that the
        // scan ended.
        report(handler, 3, null, count, changed);
    }

    /** Stores a font once per package and path; true when it was new. */
    private static boolean storeFont(SQLiteDatabase db, String packageName, String appName, String fontName, String path) {
        // A font is identified by package and path, so a rescan inserts nothing for fonts it has
        // already found.
        Cursor cursor = db.query("UserFontsTable", new String[] { "_id" }, "pkgName=? AND path=?",
                new String[] { packageName, path }, null, null, null);
        boolean exists = cursor.moveToFirst();
        cursor.close();
        if (exists) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("pkgName", packageName);
        values.put("appName", appName);
        values.put("FontName", fontName);
        values.put("path", path);
        return db.insert("UserFontsTable", null, values) != -1;
    }

    private static void report(Handler handler, int stage, String packageName, int count, boolean changed) {
        ScanProgress progress = new ScanProgress();
        progress.packageName = packageName;
        progress.fontCount = count;
        progress.fontsChanged = changed;
        // The stage travels in arg1 and the ScanProgress in obj; what and arg2 are always 0.
        handler.obtainMessage(0, stage, 0, progress).sendToTarget();
    }

    /**
     * A system font by name, or a font file inside another package's APK (copied to the cache
     * once). Null when it cannot be loaded.
     */
    public static Typeface loadTypeface(Context context, String fontName, String fontStyle, String source,
            String packageName, String path, PackageManager packageManager) {
        try {
            if ("system".equals(source)) {
                // System names other than the three below, such as DEFAULT, stay Typeface.DEFAULT.
                Typeface base = Typeface.DEFAULT;
                if ("SANS_SERIF".equals(fontName)) {
                    base = Typeface.SANS_SERIF;
                } else if ("SERIF".equals(fontName)) {
                    base = Typeface.SERIF;
                } else if ("MONOSPACE".equals(fontName)) {
                    base = Typeface.MONOSPACE;
                }
                return Typeface.create(base, getStyle(fontStyle));
            }
            if (packageManager == null) {
                // getSelectedTypeface passes null here, so the context's own package manager is
                // used.
                packageManager = context.getPackageManager();
            }
            // The path is flattened into the cache name: package pkg with "assets/a.ttf" gives
            // "font_pkg_assets_a.ttf".
            File file = new File(context.getCacheDir(), "font_" + packageName + "_" + path.replace('/', '_'));
            if (!file.exists()) {
                ZipFile zip = new ZipFile(packageManager.getApplicationInfo(packageName, 0).sourceDir);
                try {
                    InputStream in = zip.getInputStream(zip.getEntry(path));
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                } finally {
                    zip.close();
                }
            }
            // An uninstalled package, a missing entry or an unreadable file ends up in the catch
            // and yields null.
            return Typeface.createFromFile(file);
        } catch (Exception e) {
            DebugLog2.log("FontRepository", "loadTypeface: " + e);
            return null;
        }
    }

    public static int getStyle(String fontStyle) {
        if ("BOLD".equals(fontStyle)) {
            return Typeface.BOLD;
        } else if ("ITALIC".equals(fontStyle)) {
            return Typeface.ITALIC;
        } else if ("BOLD_ITALIC".equals(fontStyle)) {
            return Typeface.BOLD_ITALIC;
        }
        return Typeface.NORMAL;
    }

    /** The typeface of the font stored under pref_theme_select_font. */
    public static Typeface getSelectedTypeface(Context context) {
        // A value like "DEFAULT;NORMAL;system;null;null;" splits into five fields, because the
        // trailing empty field is dropped. Package and path are then the text "null", which is
        // unused for system fonts.
        String[] fields = SystemUtils.getFontPreference(context).split(";");
        if (fields.length < 5) {
            return null;
        }
        return loadTypeface(context, fields[0], fields[1], fields[2], fields[3], fields[4], null);
    }

    public static int getSelectedStyle(Context context) {
        String[] fields = SystemUtils.getFontPreference(context).split(";");
        // Only the style is needed, so two fields are enough here.
        return fields.length < 2 ? Typeface.NORMAL : getStyle(fields[1]);
    }
}
