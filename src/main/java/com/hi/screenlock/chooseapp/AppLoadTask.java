/*
 * Background task that lists every launcher activity through the package manager and wraps each
 * one in an AppInfo. It marks the app saved in preferences as checked and sorts the list with that
 * app first. doInBackground builds a private list, and onPostExecute copies it into the activity's
 * list on the main thread, so the adapter's list only changes on that thread.
 */
package com.hi.screenlock.chooseapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/** app加载任务 */

final class AppLoadTask extends AsyncTask{

    final ChoseAppActivity activity;

    @Override
    protected final Object doInBackground(Object[] arg0) {
        return loadApps();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // Runs on the main thread: the loaded apps go into the adapter's list, setting loaded makes
        // the Done button take effect, and the progress dialog is removed.
        super.onPostExecute(result);
        activity.appList.addAll(apps);
        activity.adapter.notifyDataSetChanged();
        activity.loaded = true;
        activity.progressDialog.dismiss();
    }

    private ArrayList apps;

    AppLoadTask(ChoseAppActivity activity) {
        super();
        this.activity = activity;
        apps= new ArrayList();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        apps.clear();
    }

    private Integer loadApps() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos;
        PackageManager pm = null;
        // A failing package query is caught and treated as no results, which leaves the list empty
        // instead of crashing the task.
        try {
            pm = activity.getPackageManager();
            resolveInfos = pm
                    .queryIntentActivities(mainIntent, 0);
        } catch (Exception e) {
            resolveInfos = null;
        }

        if (pm != null && resolveInfos != null) {
            // Icons and labels are loaded one entry at a time on this worker thread.
            int listCapacity = resolveInfos.size();
            for (int i = 0; i < listCapacity; i++) {
                publishProgress(i);
                ResolveInfo resolveInfo = resolveInfos
                        .get(i);
                Drawable icon = resolveInfo.loadIcon(activity.getPackageManager());
                String pName = resolveInfo.activityInfo.packageName;
                String aName = resolveInfo.activityInfo.name;
                ComponentName componentName = new ComponentName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                String label = resolveInfo.activityInfo.loadLabel(pm)
                        .toString();
                AppInfo app = new AppInfo(4, pName, aName, label,
                        componentName, i, icon);
                apps.add(app);
            }

            // Reads the component string that the Done button stored, so the previously chosen app
            // starts checked and becomes the activity's selection.
            String phoneCompName = activity.getSharedPreferences(
                    "sp_lock",
                    Context.MODE_MULTI_PROCESS).getString(
                    "key_phone_app_compinent_name", null);
            if (phoneCompName != null) {
                Iterator ite = apps.iterator();
                while (ite.hasNext()) {
                    AppInfo appInfo = (AppInfo) ite.next();
                    // The stored value is compared with the full flattened component, so only that
                    // exact activity matches.
                    if (appInfo.component.flattenToString().equals(
                            phoneCompName)) {
                        appInfo.checked = true;
                        activity.selectedItem = appInfo;
                    }
                }

            }
            // Passing the saved name puts the saved app first. Positions are then renumbered so
            // each item's position equals its index, which ItemClick relies on when it looks items
            // up by position.
            Collections.sort(apps, new AppComparator(this, phoneCompName));
            for (int i = 0; i < apps.size(); i++) {
                ((AppInfo) apps.get(i)).position = i;
            }
        }
        // Always 0; onPostExecute does not use the result.
        return 0;
    }
}
