/*
 * Opens the version 1 font.db database, whose UserFontsTable holds user font rows with package,
 * app name, font name and path. An upgrade reruns onCreate, where IF NOT EXISTS leaves an existing
 * table untouched, and SQL errors are swallowed.
 */
package com.hi.screenlock.util;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FontDatabaseHelper extends SQLiteOpenHelper {
    public FontDatabaseHelper(Context context) {
        super(context, "font.db", null, 1);
    }

    public final void onCreate(SQLiteDatabase db) {
        try {
            FontRepository.getInstance();
            db.execSQL("CREATE TABLE IF NOT EXISTS UserFontsTable(_id INTEGER PRIMARY KEY,pkgName VARCHAR,appName NVARCHAR,FontName VARCHAR,path VARCHAR)");
        } catch (SQLException e) {
        }
    }

    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
