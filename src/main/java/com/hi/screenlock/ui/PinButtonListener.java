/*
 * Handles a digit press on the PIN pad: it vibrates if that option is on, appends the button's tag
 * to PinView.enteredPin, validates once four digits are collected, then redraws the indicators to
 * match the new length.
 */
package com.hi.screenlock.ui;

import android.content.Context;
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
        // The 30 ms vibration happens only when the enable_vibrate_button preference is on, and it
        // defaults to off.
        if(PreferenceManager.getDefaultSharedPreferences(pinView.context).getBoolean("enable_vibrate_button", false))
            ((Vibrator)pinView.context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(30L);
        String tag = (String)view.getTag();
        pinView.enteredPin = pinView.enteredPin + tag;
        if(pinView.enteredPin.length() == 4)
            pinView.validatePin();
        // validation clears the entered pin, so the indicators are reset afterwards
        int enteredLength = pinView.enteredPin.length();
        if(enteredLength == 0) {
            Iterator iterator = pinView.indicatorViews.iterator();
            while(iterator.hasNext()) {
                ImageView indicator = (ImageView)iterator.next();
                indicator.setBackgroundDrawable(pinView.stepOffDrawable);
            }
            return;
        }
        // Example: after two digits, indicators 0 and 1 turn on; the others keep the off drawable,
        // because the entry grows by one digit at a time or is cleared along with every indicator.
        for(int j = 0; j < enteredLength; j++) {
            ImageView indicator = (ImageView)pinView.indicatorViews.get(j);
            indicator.setBackgroundDrawable(pinView.stepOnDrawable);
        }
    }
}
