/*
 * Dialog with a fixed layout and theme, whose title, prompt, buttons and custom content area are
 * each filled in and made visible by a setter. Most setters return the dialog, so calls can be
 * chained before show(). The dialog closes itself as soon as its window loses focus.
 */
package com.hi.screenlock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hi.screenlock.R;

public final class CustomDialog extends Dialog {

    private View customView;
    Context context;

    public CustomDialog(Context context) {
        this(context, R.style.CustomAlertDialog);
    }


    private CustomDialog(Context context, int theme) {
        super(context, R.style.CustomAlertDialog);
        this.context = context;
        this.setContentView(R.layout.customalertdialog);
        // Centers the dialog window on screen.
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    public CustomDialog setPrompt(int descriptionRes) {
        TextView descriptionTextView = (TextView) this.findViewById(R.id.prompt);
        // This method and the button setters skip a missing view, while setTitleRes and
        // setTitleText need the title layout to exist.
        if (descriptionTextView != null) {
            descriptionTextView.setText(context.getResources()
                    .getString(descriptionRes));
            descriptionTextView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public CustomDialog setTitleRes(int titleId) {
        View titleBarLayout = this.findViewById(R.id.title_layout);
        titleBarLayout.setVisibility(View.VISIBLE);
        TextView titleTextView = (TextView) titleBarLayout
                .findViewById(R.id.custom_title);
        if (titleTextView != null) {
            titleTextView.setText(context.getResources().getString(titleId));
        }
        return this;
    }

    public CustomDialog setTitleText(String title) {
        View titleBarLayout = this.findViewById(R.id.title_layout);
        titleBarLayout.setVisibility(View.VISIBLE);
        TextView titleTextView = (TextView) titleBarLayout
                .findViewById(R.id.custom_title);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
        return this;
    }

    /**
     * Shared by the Cancel, OK and Play Store setters: shows the button with the given id, sets
     * its text from a string resource and attaches the listener.
     */
    private CustomDialog setButton(int id, int res, View.OnClickListener listener) {
        Button button = (Button) this.findViewById(id);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(context.getResources().getString(res));
            button.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Each call adds another child to the custom frame, so two calls show both views. It returns
     * nothing, so it must come last in a chain.
     */
    public void setCustomView(View v) {
        FrameLayout customLayout = (FrameLayout) this.findViewById(R.id.custom);
        customLayout.setVisibility(View.VISIBLE);
        customLayout.addView(v);
        this.customView = v;
    }

    public CustomDialog setCancelButton(int res, View.OnClickListener listener) {
        return setButton(R.id.btn_cancel, res, listener);
    }

    public CustomDialog setOkButton(int res, View.OnClickListener listener) {
        return setButton(R.id.btn_ok, res, listener);
    }

    /**
     * Works like setOkButton but takes literal text instead of a string resource.
     */
    public CustomDialog setOkButtonText(String text, View.OnClickListener listener) {
        Button button = (Button) this.findViewById(R.id.btn_ok);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(listener);
        }
        return this;
    }

    public CustomDialog setPlayStoreButton(int res, View.OnClickListener listener) {
        return setButton(R.id.btn_play_store, res, listener);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus, for example when another window comes to the front, dismisses the dialog
        // instead of leaving it behind.
        if (!hasFocus) {
            this.dismiss();
        }
    }
}
