/*
 * ListPreference that reads icon and tag arrays from its XML attributes at construction and shows
 * them through IconListAdapter in a single-choice dialog. onPrepareDialogBuilder captures entries,
 * values and the index of the current value; IconListClickListener updates selectedIndex and
 * closes the dialog, and onDialogClosed turns that index into a stored value once the change
 * listener agrees. showPrime is a plain field that callers may change between dialogs, as
 * MainSettingActivity does.
 */
package com.hi.screenlock.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.hi.screenlock.R;

/**
 * A ListPreference whose rows carry an icon, and a premium badge on entries tagged isPrime
 * (attributes entryIcons, entryTags, showPrime, styleMode from the preference XML).
 */
public class IconListPreference extends ListPreference {
    CharSequence[] entryTitles;
    CharSequence[] entryKeys;
    Drawable[] entryIcons;
    String[] entryTags;
    boolean showPrime;
    boolean styleMode;
    /**
     * -1 means no entry matches the stored value; onDialogClosed then stores nothing.
     */
    int selectedIndex = -1;
    Context appContext;

    public IconListPreference(Context context) {
        this(context, null);
    }

    public IconListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        appContext = context.getApplicationContext();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IconListPreference);
        int iconsId = a.getResourceId(R.styleable.IconListPreference_entryIcons, 0);
        int tagsId = a.getResourceId(R.styleable.IconListPreference_entryTags, 0);
        showPrime = a.getBoolean(R.styleable.IconListPreference_showPrime, false);
        styleMode = a.getBoolean(R.styleable.IconListPreference_styleMode, false);
        a.recycle();
        // Resource id 0 means the attribute was absent, and entryIcons or entryTags then stays
        // null.
        if (iconsId != 0) {
            TypedArray icons = context.getResources().obtainTypedArray(iconsId);
            entryIcons = new Drawable[icons.length()];
            for (int i = 0; i < entryIcons.length; i++) {
                // Each drawable is loaded here, before recycle releases the typed array.
                entryIcons[i] = icons.getDrawable(i);
            }
            icons.recycle();
        }
        if (tagsId != 0) {
            entryTags = context.getResources().getStringArray(tagsId);
        }
    }

    public final void setSelectedIndex(int index) {
        selectedIndex = index;
        // Also writes the value at once through setValueIndex, without asking the change listener.
        setValueIndex(index);
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        entryTitles = getEntries();
        entryKeys = getEntryValues();
        if (entryTitles == null || entryKeys == null) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }
        // Recomputed each time the dialog opens, so a value changed elsewhere shows as checked.
        selectedIndex = findIndexOfValue(getValue());
        // IconListClickListener sets selectedIndex and closes the dialog as a positive click.
        builder.setSingleChoiceItems(new IconListAdapter(this), selectedIndex, new IconListClickListener(this));
        // With no positive button, only the item click listener can close the dialog as a positive
        // result.
        builder.setPositiveButton(null, null);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // A cancelled dialog, an index of -1 or a dialog never prepared leaves the value as it
        // was; so does a change listener returning false.
        if (positiveResult && selectedIndex >= 0 && entryKeys != null) {
            String value = entryKeys[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // A persistent preference keeps its value in shared preferences, so only a non-persistent
        // one writes the value into SavedState.
        if (isPersistent()) {
            return superState;
        }
        SavedState savedState = new SavedState(superState);
        savedState.value = getValue();
        return savedState;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Anything other than this exact class, such as the plain state of a persistent
        // preference, goes to the superclass untouched.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(state);
            return;
        }
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setValue(savedState.value);
    }

    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        String value;

        SavedState(Parcel source) {
            super(source);
            value = source.readString();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(value);
        }
    }
}
