/*
 * Parcelable creator that rebuilds IconListPreference.SavedState from a Parcel and allocates typed
 * SavedState arrays.
 */
package com.hi.screenlock.setting;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        return new IconListPreference.SavedState(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IconListPreference.SavedState[size];
    }
}
