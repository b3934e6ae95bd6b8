package com.hi.screenlock.ui;

import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import java.util.Iterator;

final class PinButtonListener implements View.OnClickListener
{
    final PinView pinView;

    PinButtonListener(PinView pinview)
    {
        pinView = pinview;
    }

    public final void onClick(View view)
    {
        if(PreferenceManager.getDefaultSharedPreferences(pinView.context).getBoolean("enable_vibrate_button", false))
            ((Vibrator)pinView.context.getSystemService("vibrator")).vibrate(30L);
        String tag = (String)view.getTag();
        pinView.enteredPin = (new StringBuilder(String.valueOf(pinView.enteredPin))).append(tag).toString();
        if(pinView.enteredPin.length() == 4)
            pinView.validatePin();
        // validation clears the entered pin, so the indicators are reset afterwards
        int i = pinView.enteredPin.length();
        if(i == 0) {
            Iterator iterator = pinView.indicatorViews.iterator();
            while(iterator.hasNext()) {
                ImageView imageView2 = (ImageView)iterator.next();
                imageView2.setBackgroundDrawable(pinView.stepOffDrawable);
            }
            return;
        }
        for(int j = 0; j < i; j++) {
            ImageView imageView = (ImageView)pinView.indicatorViews.get(j);
            imageView.setBackgroundDrawable(pinView.stepOnDrawable);
        }
    }
}
