package com.hi.screenlock.ui;

import android.util.Log;
import android.widget.SeekBar;

import com.hi.screenlock.util.SystemUtils;

final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener
{
    final SwitchPanel panel;

    VolumeSeekListener(SwitchPanel switchpanel)
    {
        panel = switchpanel;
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
            float fraction = (float)progress / 255F;
            Log.v("lhj", (new StringBuilder("onProgressChanged")).append(fraction).toString());
            SystemUtils.setVolumeFraction(panel.context, fraction);
        }
    }
}
