/*
 * Carries the font preference's value through instance state. writeToParcel appends the string
 * after the parent state, and the Parcel constructor, reached through CREATOR, reads it back in
 * that same order.
 */
package com.hi.screenlock.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;

class SavedState extends Preference.BaseSavedState {
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        public SavedState createFromParcel(Parcel parcel) {
            return new SavedState(parcel);
        }

        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
    String value;

    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(value);
    }

    public SavedState(Parcelable parcelable) {
        super(parcelable);
    }

    SavedState(Parcel parcel) {
        super(parcel);
        value = parcel.readString();
    }
}
