package com.hi.screenlock.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The handler PinView reports to: 0x10 when the PIN is right, 0x20 on cancel.
 */
public abstract class OnPinwordResultListener extends Handler {

    @Override
    public void handleMessage(Message msg) {
        onResult(msg.what == 0x10);
    }

    public abstract void onResult(boolean success);
}
