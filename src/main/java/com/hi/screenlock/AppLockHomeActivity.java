/*
 * Forwards a HOME press to a real launcher, so this activity can hold the home role without
 * keeping the user on it. onCreate either finishes at once while ScreenLockActivity reports itself
 * active, clearing that activity's enabled flag, or takes the candidates from queryHomeActivities
 * and starts one through launchHome. The candidate is chosen in this order: the only one, then the
 * package saved under "home_selector", then the first one. An empty list or a failure only
 * finishes the activity.
 */
package com.hi.screenlock;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class AppLockHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While the lock screen is up, a HOME press is absorbed here instead of leaving it.
        if (ScreenLockActivity.active) {
            ScreenLockActivity.enabled = false;
            finish();
        } else {
            List<ResolveInfo> list = queryHomeActivities(this);
            try {
                // A single remaining launcher needs no stored preference and is started directly.
                if (list.size() == 1) {
                    ResolveInfo ri = list.get(0);
                    launchHome(ri.activityInfo.packageName, ri.activityInfo.name);
                    finish();
                    return;
                } else if (list.size() == 0) {
                	finish();
                	return;
				}
            } catch (Throwable e) {
                finish();
                return;
            }
            String pkg = PreferenceManager.getDefaultSharedPreferences(this).getString("home_selector", null);
            // With a saved "home_selector", that package is launched. If it is no longer in the
            // list, the first one is used as below.
            if (pkg != null) {
                for (int i = 0; i < list.size(); i++) {
                    ResolveInfo ri = list.get(i);
                    if (ri.activityInfo.packageName.equals(pkg)) {
                        launchHome(ri.activityInfo.packageName, ri.activityInfo.name);
                        finish();
                        return;
                    }
                }
            }
            // With no usable saved choice and several candidates, the first one in the list is used.
            try {
            	ResolveInfo ri = list.get(0);
                launchHome(ri.activityInfo.packageName, ri.activityInfo.name);
				finish();
			} catch (Exception e) {
				finish();
				return;
			}
        }
    }

    /**
     * Asks the package manager for every MAIN/HOME activity and removes entries from this app and
     * from two hard-coded packages. A query failure yields an empty list, so callers never get
     * null from this method. Each removal steps the index back by one so the entry that shifts
     * into that slot is checked next.
     */
    public static List<ResolveInfo> queryHomeActivities(Context context) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN,null);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> list;
        try {
        	list = packageManager.queryIntentActivities(intent, 0);
		} catch (Exception e) {
			list = new ArrayList<ResolveInfo>();
		}
        for (int index = 0; index < list.size(); index++) {
            ResolveInfo resolveInfo = list.get(index);
            if (resolveInfo.activityInfo.packageName.equals(context.getPackageName())) {
                list.remove(index);
                index--;
            }
            if (resolveInfo.activityInfo.packageName.equals("com.jiubang.goscreenlock")) {
                list.remove(index);
                index--;
            } else if (resolveInfo.activityInfo.packageName.equals("mobi.lockscreen.magiclocker")) {
                list.remove(index);
                index--;
            }
        }
        return list;
    }

    /**
     * Targets the exact component so the system chooser is not shown. SINGLE_TOP and
     * REORDER_TO_FRONT bring an existing launcher instance forward instead of stacking a new one.
     */
    private void launchHome(String pkg, String cls) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setComponent(new ComponentName(pkg, cls));
        startActivity(intent);
    }
}
