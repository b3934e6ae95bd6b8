/*
 * Opens the update's market link with SystemUtils.openMarketUrl, then finishes the
 * CheckUpdateActivity; it is attached only when the result carries a non-empty market_url.
 */
package com.hi.screenlock.update;

import android.view.View;

import com.hi.screenlock.util.SystemUtils;

final class PlayStoreClickListener implements View.OnClickListener
{
    final CheckUpdateActivity activity;
    private final String url;

    PlayStoreClickListener(CheckUpdateActivity checkupdateactivity, String str)
    {
        activity = checkupdateactivity;
        url = str;
    }

    public final void onClick(View view)
    {
        SystemUtils.openMarketUrl(activity, url);
        activity.finish();
    }
}
