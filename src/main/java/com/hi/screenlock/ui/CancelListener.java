/*
 * Handles a click on the PIN pad's cancel control: it clears the entered digits, switches every
 * indicator off and sends message 0x20 to the PinView's handler.
 */
package com.hi.screenlock.ui;

import android.view.View;
import android.widget.ImageView;

import java.util.Iterator;

final class CancelListener implements View.OnClickListener
{
    final PinView pinView;

    CancelListener(PinView pinView)
    {
        this.pinView = pinView;
    }

    public final void onClick(View view)
    {
        pinView.enteredPin = "";
        Iterator iterator = pinView.indicatorViews.iterator();
        while(iterator.hasNext()) {
            ImageView imageView = (ImageView)iterator.next();
            imageView.setBackgroundDrawable(pinView.stepOffDrawable);
        }
        // Sent after the reset, so whatever reacts to 0x20 finds an empty entry; 0x10 is the
        // message validatePin sends on success.
        pinView.handler.sendEmptyMessage(0x20);
    }
}
