/*
 * Opens the update's HTTP download link through SystemUtils.openUrl, then closes the
 * CheckUpdateActivity that created this listener.
 */
package com.hi.screenlock.update;

import android.view.View;

import com.hi.screenlock.util.SystemUtils;

final class DownloadClickListener implements View.OnClickListener
{
    final CheckUpdateActivity activity;
    private final String url;

    DownloadClickListener(CheckUpdateActivity checkupdateactivity, String str)
    {
        activity = checkupdateactivity;
        url = str;
    }

    public final void onClick(View view)
    {
        SystemUtils.openUrl(activity, url);
        activity.finish();
    }
}
