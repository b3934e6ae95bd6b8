/*
 * Pairs a preloaded typeface with the style passed alongside it to setTypeface when
 * FontListAdapter draws a row.
 */
package com.hi.screenlock.util;

import android.graphics.Typeface;

final class PreloadedFont {
    final FontListPreference preference;
    int style;
    Typeface typeface;

    public PreloadedFont(FontListPreference fontListPreference, Typeface typeface, int style) {
        this.preference = fontListPreference;
        this.typeface = typeface;
        this.style = style;
    }
}
