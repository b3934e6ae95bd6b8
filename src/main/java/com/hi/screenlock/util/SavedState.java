package com.hi.screenlock.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

/**
 * Carries the selected font value through instance state when the preference is not persistent.
 */
class SavedState extends Preference.BaseSavedState {
    String value;

    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(value);
    }

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }
}
