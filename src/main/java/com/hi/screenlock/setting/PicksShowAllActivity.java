package com.hi.screenlock.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.hi.screenlock.R;
import com.hi.screenlock.util.SystemUtils;

import java.util.ArrayList;

/** The apps we recommend; a tap opens one, or its store page when it is not installed. */
public class PicksShowAllActivity extends Activity {
    ArrayList pickItems = new ArrayList();
    LayoutInflater layoutInflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = getLayoutInflater();
        // Rows of R.array.picks_entries: title|icon|summary|target class|package, "null" for none.
        for (String row : getResources().getStringArray(R.array.picks_entries)) {
            String[] fields = row.split("\\|");
            PickEntry entry = new PickEntry();
            entry.titleResName = fields[0];
            entry.iconResName = "null".equals(fields[1]) ? null : fields[1];
            entry.summaryResName = fields[2];
            entry.targetClass = "null".equals(fields[3]) ? null : fields[3];
            entry.packageName = fields[4];
            pickItems.add(new PickItem(this, entry.titleResName, entry.iconResName,
                    entry.summaryResName, entry.targetClass, entry.packageName));
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new PickAdapter(this, (byte) 0));
        setContentView(listView);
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

    /** The package a target class belongs to, or null when the entry names no class. */
    static String resolveTarget(String targetClass) {
        if (targetClass == null || targetClass.lastIndexOf('.') <= 0) {
            return null;
        }
        return targetClass.substring(0, targetClass.lastIndexOf('.'));
    }

    /** Opens the installed app, else its store page. */
    static void openTarget(Activity activity, String packageName) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            activity.startActivity(launchIntent);
        } else {
            SystemUtils.openAppInMarket(activity, packageName);
        }
    }
}
