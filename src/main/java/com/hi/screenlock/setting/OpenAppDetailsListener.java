/*
 * Opens the system's app details screen for the package that owns the ResolveInfo's activity, then
 * closes the dialog it belongs to.
 */
package com.hi.screenlock.setting;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.hi.screenlock.dialog.CustomDialog;

final class OpenAppDetailsListener implements View.OnClickListener {
    final BlockHomeActivity activity;
    private final ResolveInfo info;

    private final CustomDialog dialog;

    OpenAppDetailsListener(BlockHomeActivity activity, ResolveInfo info,
            CustomDialog dialog) {
        super();
        this.activity = activity;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        try {
            Intent intent;
            // From Gingerbread on, the public details action with a "package:" URI is used. Older
            // systems get an explicit settings component, with the package name under both extra
            // keys.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:"
                                + this.info.activityInfo.packageName));
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setClassName("com.android.settings",
                        "com.android.settings.InstalledAppDetails");
                intent.putExtra("com.android.settings.ApplicationPkgName",
                        this.info.activityInfo.packageName);
                intent.putExtra("pkg", this.info.activityInfo.packageName);
            }

            // Any failure to start the screen is swallowed, so the dialog below is dismissed in
            // every case.
            this.activity.startActivity(intent);
        } catch (Exception ignored) {
        }

        this.dialog.dismiss();
    }
}
