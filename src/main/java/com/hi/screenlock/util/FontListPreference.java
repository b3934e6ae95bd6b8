/*
 * Shows a single-choice dialog of fonts and persists the chosen font's value string as this
 * preference. FontRepository supplies the font list when the dialog is first built or after
 * resetEntries. FontLoadTask preloads typefaces in the background so FontListAdapter can draw each
 * row. FontListClickListener records the tapped index and closes the dialog, after which
 * onDialogClosed saves the value and updates the summary. The adapter, listener and task read and
 * write the package-private fields directly.
 */
package com.hi.screenlock.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FontListPreference extends DialogPreference {
    ListAdapter adapter;
    private Context context;
    ArrayList fonts;
    /**
     * Index into fonts of the checked row, or -1 when the saved value matches no entry.
     */
    int selectedIndex;
    private FontLoadTask loadTask;
    /**
     * Filled by FontLoadTask on a background thread, and null or empty until it finishes.
     */
    List loadedFonts;
    private String selectedValue;
    PackageManager packageManager = null;
    /**
     * Makes the next dialog reload both lists, and is cleared once both reload checks have read
     * it.
     */
    private boolean resetRequested = false;

    public FontListPreference(Context context) {
        this(context, null);
    }

    public FontListPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        // The summary is built from the first three ';'-separated parts of the saved font string,
        // so the default "DEFAULT;NORMAL;system;null;null;" gives "DEFAULT[NORMAL][system]". A
        // string with fewer than five parts leaves the summary unchanged.
        String fontPreference = SystemUtils.getFontPreference(context);
        if (fontPreference != null) {
            String[] split = fontPreference.split(";");
            if (split != null && split.length >= 5) {
                StringBuffer stringBuffer = new StringBuffer();
                if (split[0] != null) {
                    stringBuffer.append(split[0]);
                }
                if (split[1] != null) {
                    stringBuffer.append("[");
                    stringBuffer.append(split[1]);
                    stringBuffer.append("]");
                }
                if (split[2] != null) {
                    stringBuffer.append("[");
                    stringBuffer.append(split[2]);
                    stringBuffer.append("]");
                }
                setSummary(stringBuffer.toString());
            }
        }
    }

    public final void resetEntries() {
        this.resetRequested = true;
        DebugLog2.log("FontListPreference", "resetArrayList: " + this.resetRequested);
    }

    /**
     * Persists the value and shows the matching entry's title as the summary. Before fonts is
     * filled the index is -1, so the summary stays as it was.
     */
    private void setValue(String str) {
        selectedValue = str;
        persistString(str);
        int index = findSelectedIndex();
        if (index >= 0) {
            if (fonts == null || fonts.isEmpty() || fonts.size() == 0) {
                setSummary(null);
            } else {
                setSummary(((FontInfo) fonts.get(index)).title);
            }
        }
    }

    private int findSelectedIndex() {
        String str = selectedValue;
        if (str == null || fonts == null || fonts.isEmpty() || fonts.size() == 0) {
            return -1;
        }
        // Scans from the end, so when values repeat, the last matching entry wins.
        for (int i = fonts.size() - 1; i >= 0; i--) {
            if (((FontInfo) fonts.get(i)).getValue().equals(str)) {
                return i;
            }
        }
        return -1;
    }

    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        //getting the list of fonts
        if (resetRequested || fonts == null || fonts.isEmpty()) {
            DebugLog2.log("FontListPreference", "init___GetInstance");
            fonts = FontRepository.getInstance().getFonts(context);
        }
        if (resetRequested || loadedFonts == null || loadedFonts.isEmpty() || loadedFonts.size() == 0) {
            DebugLog2.log("FontListPreference", "init___new ProgressBarAsyncTask");
            loadTask = new FontLoadTask(this, (byte) 0);
            loadTask.execute(new Integer[0]);
        }
        resetRequested = false;
        if (fonts == null || fonts.isEmpty()) {
            throw new IllegalStateException("ListPreference requires an entries array and an entryValues array.");
        }
        //fill in the list dialog with the list of fonts
        selectedIndex = findSelectedIndex();
        adapter = new FontListAdapter(this);
        builder.setSingleChoiceItems(adapter, selectedIndex, new FontListClickListener(this));
        // A null button text drops the positive button, so a choice is made only by tapping a row.
        builder.setPositiveButton(null, null);
    }

    protected void onDialogClosed(boolean positiveResult) {
        super.onDialogClosed(positiveResult);
        // Saves only a positive result with a valid index, and the click listener reports every
        // tap as positive.
        if (positiveResult && selectedIndex >= 0 && fonts != null && !fonts.isEmpty() && fonts.size() != 0) {
            String obj = ((FontInfo) fonts.get(selectedIndex)).getValue();
            DebugLog2.log("FontListPreference", "setValue: " + obj);
            // A change listener that returns false vetoes the value, and the old one stays
            // persisted.
            if (callChangeListener(obj) && obj != null) {
                setValue(obj);//If the value is not null, set value to the selected value.
            }
        }
    }

    protected Object onGetDefaultValue(TypedArray typedArray, int index) {
        return typedArray.getString(index);
    }

    protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
        // When nothing is persisted, the current selectedValue, null at first, is the fallback.
        setValue(restorePersistedValue ? getPersistedString(selectedValue) : (String) defaultValue);
    }

    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // A persistent preference reloads its value from storage, so only a non-persistent one
        // keeps it in the saved state.
        if (isPersistent()) {
            return superState;
        }
        SavedState savedState = new SavedState(superState);
        savedState.value = selectedValue;
        return savedState;
    }

    protected void onRestoreInstanceState(Parcelable parcelable) {
        if (parcelable == null || !parcelable.getClass().equals(SavedState.class)) {
            super.onRestoreInstanceState(parcelable);
            return;
        }
        SavedState savedState = (SavedState) parcelable;
        super.onRestoreInstanceState(savedState.getSuperState());
        setValue(savedState.value);
    }
}
