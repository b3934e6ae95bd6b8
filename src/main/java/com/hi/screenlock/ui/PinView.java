/*
 * Builds a four-digit PIN pad from the pin_view layout, tints its text, digit buttons and
 * indicators with the pre_textcolor preference, and checks each completed entry against the saved
 * PIN hash. PinButtonListener and CancelListener work on this view's package-private fields: they
 * append to or clear enteredPin and repaint indicatorViews with stepOnDrawable or stepOffDrawable.
 * Results go to the Handler passed in as empty messages, 0x10 for an accepted PIN and 0x20 for
 * cancel; a wrong PIN only shows a toast. setupKeyboard has to run after inflation, because every
 * findViewById lookup depends on the inflated layout.
 */
package com.hi.screenlock.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hi.screenlock.R;
import com.hi.screenlock.setting.ScreenSecuritySettingActivity;
import com.hi.screenlock.util.DebugLog;
import com.hi.screenlock.util.HashUtils;
import com.hi.screenlock.util.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class PinView extends LinearLayout
{
    /**
     * The four indicator images in display order; PinButtonListener indexes into it by digit
     * count, so it must hold at least four entries.
     */
    List indicatorViews;
    /**
     * Background for an empty slot; the same tinted instance is set on every indicator that is
     * off.
     */
    Drawable stepOffDrawable;
    /**
     * Background for a filled slot, tinted the same way as stepOffDrawable.
     */
    Drawable stepOnDrawable;
    Context context;
    /**
     * Digits typed so far. It is never null, and cancel and every validation reset it to the empty
     * string, so it holds at most four characters.
     */
    String enteredPin;
    Handler handler;
    /**
     * The ten digit buttons, in numeric order unless the random keyboard has shuffled them.
     */
    private List digitButtons;
    private View.OnClickListener digitClickListener;
    /**
     * One background per button, each loaded separately from num_button_selector and tinted;
     * onDetachedFromWindow clears their callbacks.
     */
    private Drawable digitBackground0;
    private Drawable digitBackground1;
    private Drawable digitBackground2;
    private Drawable digitBackground3;
    private Drawable digitBackground4;
    private Drawable digitBackground5;
    private Drawable digitBackground6;
    private Drawable digitBackground7;
    private Drawable digitBackground8;
    private Drawable digitBackground9;
    private LayoutInflater inflater;
    private boolean randomKeyboard;
    /**
     * Colour for text and tints. The preference default of -1 is opaque white as an ARGB int.
     */
    private int textColor;

    public PinView(Context context, Handler handler)
    {
        super(context);
        enteredPin = "";
        randomKeyboard = false;
        this.context = context;
        this.handler = handler;
        // Inflating with this view as root attaches the layout's children to this LinearLayout,
        // which the findViewById calls rely on.
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pin_view, this);
        textColor = PreferenceManager.getDefaultSharedPreferences(context).getInt("pre_textcolor", -1);
        TextView textview = (TextView)findViewById(R.id.enter_pincode_textview);
        textview.setTextColor(textColor);
        SystemUtils.applyFont(getContext(), textview);
        // One listener is shared by all ten buttons, so what each button enters comes only from
        // its tag.
        digitClickListener = new PinButtonListener(this);
        setupKeyboard();
    }

    /**
     * Clears each digit background's callback so the drawables stop referring to their buttons
     * once the view leaves the window.
     */
    protected final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        digitBackground0.setCallback(null);
        digitBackground1.setCallback(null);
        digitBackground2.setCallback(null);
        digitBackground3.setCallback(null);
        digitBackground4.setCallback(null);
        digitBackground5.setCallback(null);
        digitBackground6.setCallback(null);
        digitBackground7.setCallback(null);
        digitBackground8.setCallback(null);
        digitBackground9.setCallback(null);
    }

    /**
     * Does nothing on an empty entry. Otherwise it compares HashUtils.hash of the entry with the
     * stored hash from getSavedPin: a match posts 0x10, a mismatch shows a toast, and in both
     * cases the entry is cleared.
     */
    protected final void validatePin()
    {
        if(!enteredPin.equals("")) {
            String correctPin = ScreenSecuritySettingActivity.getSavedPin(context);
            // With no saved PIN nothing is accepted; the entry is dropped and only a debug log
            // records it.
            if(correctPin == null) {
                DebugLog.log("PinView", "validate_pinIsNull");
                enteredPin = "";
                return;
            }
            // the built-in default password is accepted only when that option is enabled
            if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("enable_default_password", false) && "992D8BFC20559BD4AD58B406FEC1F908".equals(HashUtils.hash(enteredPin)))
                handler.sendEmptyMessage(0x10);
            else if(correctPin.equals(HashUtils.hash(enteredPin)))
                handler.sendEmptyMessage(0x10);
            else
                Toast.makeText(context, R.string.wrong_pin, Toast.LENGTH_SHORT).show();
            // A wrong entry has to be cleared as well, or the next digit would make five and the
            // length-four check in PinButtonListener would never match again.
            enteredPin = "";
            return;
        }
    }

    private void setupKeyboard()
    {
        // Read once at construction, so a change to random_keyboard affects only a newly built
        // PinView.
        randomKeyboard = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("random_keyboard", false);
        digitButtons = new ArrayList();
        Button button0 = (Button)findViewById(R.id.num_0);
        Button button1 = (Button)findViewById(R.id.num_1);
        Button button2 = (Button)findViewById(R.id.num_2);
        Button button3 = (Button)findViewById(R.id.num_3);
        Button button4 = (Button)findViewById(R.id.num_4);
        Button button5 = (Button)findViewById(R.id.num_5);
        Button button6 = (Button)findViewById(R.id.num_6);
        Button button7 = (Button)findViewById(R.id.num_7);
        Button button8 = (Button)findViewById(R.id.num_8);
        Button button9 = (Button)findViewById(R.id.num_9);
        button0.setTextColor(textColor);
        button1.setTextColor(textColor);
        button2.setTextColor(textColor);
        button3.setTextColor(textColor);
        button4.setTextColor(textColor);
        button5.setTextColor(textColor);
        button6.setTextColor(textColor);
        button7.setTextColor(textColor);
        button8.setTextColor(textColor);
        button9.setTextColor(textColor);
        SystemUtils.applyFont(getContext(), button0);
        SystemUtils.applyFont(getContext(), button1);
        SystemUtils.applyFont(getContext(), button2);
        SystemUtils.applyFont(getContext(), button3);
        SystemUtils.applyFont(getContext(), button4);
        SystemUtils.applyFont(getContext(), button5);
        SystemUtils.applyFont(getContext(), button6);
        SystemUtils.applyFont(getContext(), button7);
        SystemUtils.applyFont(getContext(), button8);
        SystemUtils.applyFont(getContext(), button9);
        int pinButton = R.drawable.num_button_selector;
        digitBackground0 = getResources().getDrawable(pinButton);
        // SRC_IN keeps each drawable's shape but paints it entirely in textColor, so the pad
        // follows the chosen text colour.
        digitBackground0.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        digitBackground1 = getResources().getDrawable(pinButton);
        digitBackground1.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        digitBackground2 = getResources().getDrawable(pinButton);
        digitBackground2.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        digitBackground3 = getResources().getDrawable(pinButton);
        digitBackground3.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        digitBackground4 = getResources().getDrawable(pinButton);
        digitBackground4.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        digitBackground5 = getResources().getDrawable(pinButton);
        digitBackground5.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        digitBackground6 = getResources().getDrawable(pinButton);
        digitBackground6.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        digitBackground7 = getResources().getDrawable(pinButton);
        digitBackground7.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        digitBackground8 = getResources().getDrawable(pinButton);
        digitBackground8.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        digitBackground9 = getResources().getDrawable(pinButton);
        digitBackground9.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        pinButton = R.drawable.pin_step_on;
        stepOnDrawable = getResources().getDrawable(pinButton);
        stepOnDrawable.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        pinButton = R.drawable.pin_step_off;
        stepOffDrawable = getResources().getDrawable(pinButton);
        stepOffDrawable.setColorFilter(textColor, android.graphics.PorterDuff.Mode.SRC_IN);
        button0.setBackgroundDrawable(digitBackground0);
        button1.setBackgroundDrawable(digitBackground1);
        button2.setBackgroundDrawable(digitBackground2);
        button3.setBackgroundDrawable(digitBackground3);
        button4.setBackgroundDrawable(digitBackground4);
        button5.setBackgroundDrawable(digitBackground5);
        button6.setBackgroundDrawable(digitBackground6);
        button7.setBackgroundDrawable(digitBackground7);
        button8.setBackgroundDrawable(digitBackground8);
        button9.setBackgroundDrawable(digitBackground9);
        digitButtons.add(button0);
        digitButtons.add(button1);
        digitButtons.add(button2);
        digitButtons.add(button3);
        digitButtons.add(button4);
        digitButtons.add(button5);
        digitButtons.add(button6);
        digitButtons.add(button7);
        digitButtons.add(button8);
        digitButtons.add(button9);
        if(randomKeyboard) {
            // shuffle the buttons, then relabel them so each shows the digit it enters
            Collections.shuffle(digitButtons);
            // Example: if the shuffle puts num_7 first, it gets tag and label 0, so pressing it
            // enters 0; buttons keep their layout positions while the digits move between them.
            for(int i = 0; i < digitButtons.size(); i++) {
                ((Button)digitButtons.get(i)).setTag(i+"");
                ((Button)digitButtons.get(i)).setText(i+"");
            }
        }
        // Registers the shared listener on every button; tags are read at click time, so the
        // relabelling above takes effect.
        for(Iterator i = digitButtons.iterator(); i.hasNext(); ((Button)i.next()).setOnClickListener(digitClickListener));
        // The order here decides which indicator lights for each digit count, with indicate_1
        // first.
        indicatorViews = new ArrayList();
        ImageView indicateImageView = (ImageView)findViewById(R.id.indicate_1);
        ImageView indicateImageView1 = (ImageView)findViewById(R.id.indicate_2);
        ImageView indicateImageView2 = (ImageView)findViewById(R.id.indicate_3);
        ImageView indicateImageView3 = (ImageView)findViewById(R.id.indicate_4);
        indicatorViews.add(indicateImageView);
        indicatorViews.add(indicateImageView1);
        indicatorViews.add(indicateImageView2);
        indicatorViews.add(indicateImageView3);
        // This asset typeface is used for the cancel label only when the font preference equals
        // the exact string checked below.
        Typeface cancelTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/hlul.ttf");
        TextView textView = (TextView)findViewById(R.id.cancel);
        textView.setTextColor(textColor);
        // Any other font preference goes through SystemUtils.applyFont, like the rest of the pad.
        if(SystemUtils.getFontPreference(getContext()).equals("DEFAULT;NORMAL;system;null;null;"))
            textView.setTypeface(cancelTypeface);
        else
            SystemUtils.applyFont(getContext(), textView);
        // Cancel is a TextView, not a digit button, so its clicks never reach the digit listener.
        textView.setOnClickListener(new CancelListener(this));
    }
}
