/*
 * Flips MainActivity.touchState from 16 to 18 on finger down and from 18 back to 16 on finger up,
 * leaves any other value untouched, and consumes every touch event by returning true.
 */
package com.hi.screenlock;

import android.view.MotionEvent;
import android.view.View;

final class HomeButtonTouchListener
        implements View.OnTouchListener {

    final MainActivity activity;

    HomeButtonTouchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.touchState == 16) {
                    activity.touchState = 18;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activity.touchState == 18) {
                    activity.touchState = 16;
                }
                break;
        }
        return true;
    }
}
