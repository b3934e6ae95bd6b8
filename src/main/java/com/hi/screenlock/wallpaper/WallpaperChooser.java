/*
 * Shows each name in the builtin_wallpapers array as a drawable thumbnail in a three-column grid;
 * a tap records that name and closes the activity. EasyTracker follows the activity between
 * onStart and onStop.
 */
package com.hi.screenlock.wallpaper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.R;

/**
 * The built-in wallpapers. A pick is stored in wallpaper_perfs (action 1 and the drawable's
 * name), where ScreenLockActivity reads it, and returns RESULT_OK.
 */
public class WallpaperChooser extends Activity {
    /**
     * These are resource names, not IDs: getView resolves each with getIdentifier, and a tap
     * stores the name itself.
     */
    String[] wallpaperNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wallpaper_chooser_title);
        wallpaperNames = getResources().getStringArray(R.array.builtin_wallpapers);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return wallpaperNames.length;
            }

            @Override
            public Object getItem(int position) {
                return wallpaperNames[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled ImageView from the grid is reused; otherwise a new one is made.
                ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(WallpaperChooser.this);
                // Rows are 160 dp tall: at density 2.0 that is 320 pixels, with the cast dropping
                // any fraction.
                image.setLayoutParams(new GridView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (160 * getResources().getDisplayMetrics().density)));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // getIdentifier looks the name up among this package's drawables and gives 0 when
                // none has that name.
                image.setImageResource(getResources().getIdentifier(wallpaperNames[position], "drawable", getPackageName()));
                return image;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // MODE_MULTI_PROCESS has the file rechecked on disk when it is loaded, so readers
                // in other processes see this pick.
                SharedPreferences.Editor editor = getSharedPreferences("wallpaper_perfs", MODE_MULTI_PROCESS).edit();
                editor.putInt("key_wallpaper_action", 1);
                editor.putString("key_wallpaper_imagename", wallpaperNames[position]);
                editor.commit();
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .putBoolean("sys_wallpaper", false).commit();
                // Both commits write synchronously, so the values are stored before the caller
                // receives RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        });
        setContentView(grid);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
