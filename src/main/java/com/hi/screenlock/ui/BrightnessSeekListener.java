/*
 * Passes each user-made seek bar change to SwitchPanel.applyBrightness for the panel given at
 * construction; touch start and stop do nothing.
 */
package com.hi.screenlock.ui;

import android.widget.SeekBar;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final SwitchPanel panel;

    BrightnessSeekListener(SwitchPanel panel)
    {
        this.panel = panel;
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        // Progress set from code is ignored, so only the user's drags change brightness.
        if(fromUser)
            SwitchPanel.applyBrightness(panel, progress);
    }
}
