/*
 * Closes the owning CheckUpdateActivity on click; it is attached to the close button while an
 * update check runs.
 */
package com.hi.screenlock.update;

import android.view.View;

final class FinishClickListener implements View.OnClickListener
{
    final CheckUpdateActivity activity;

    FinishClickListener(CheckUpdateActivity checkupdateactivity)
    {
        activity = checkupdateactivity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
