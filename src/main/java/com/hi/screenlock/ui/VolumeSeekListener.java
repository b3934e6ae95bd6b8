package com.hi.screenlock.ui;

import android.util.Log;
import android.widget.SeekBar;

import com.hi.screenlock.util.SystemUtils;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final SwitchPanel panel;

    VolumeSeekListener(SwitchPanel panel)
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
        if(fromUser) {
            float fraction = progress / 255F;
            Log.v("lhj", "onProgressChanged" + fraction);
            SystemUtils.setVolumeFraction(panel.context, fraction);
        }
    }
}
