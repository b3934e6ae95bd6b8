/*
 * Loads a typeface for every entry in the preference's fonts list off the main thread and keeps
 * the non-null results in loadedFonts. It then has the list adapter redraw so rows switch to the
 * preloaded typefaces. The list is cleared first and filled by a single addAll at the end, so
 * readers see it empty until loading completes.
 */
package com.hi.screenlock.util;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

final class FontLoadTask extends AsyncTask {
    final FontListPreference preference;

    private FontLoadTask(FontListPreference fontListPreference) {
        this.preference = fontListPreference;
    }

    FontLoadTask(FontListPreference fontListPreference, byte unused) {
        this(fontListPreference);
    }

    protected final Object doInBackground(Object... params) {
        if (this.preference.fonts != null && !this.preference.fonts.isEmpty()) {
            if (this.preference.loadedFonts == null) {
                this.preference.loadedFonts = new ArrayList();
            }
            this.preference.loadedFonts.clear();
            List arrayList = new ArrayList();
            for (int i = 0; i < this.preference.fonts.size(); i++) {
                Typeface typeface = FontRepository.loadTypeface(this.preference.getContext(), ((FontInfo) this.preference.fonts.get(i)).fontName, ((FontInfo) this.preference.fonts.get(i)).fontStyle, ((FontInfo) this.preference.fonts.get(i)).source, ((FontInfo) this.preference.fonts.get(i)).packageName, ((FontInfo) this.preference.fonts.get(i)).path, this.preference.packageManager);
                if (typeface != null) {
                    // An entry whose typeface comes back null gets no PreloadedFont.
                    arrayList.add(new PreloadedFont(this.preference, typeface, FontRepository.getStyle(((FontInfo) this.preference.fonts.get(i)).fontStyle)));
                }
            }
            this.preference.loadedFonts.addAll(arrayList);
        }
        return this.preference.loadedFonts;
    }

    protected final void onPostExecute(Object obj) {
        // The adapter exists only after the dialog was built, and before that there is nothing to
        // refresh.
        if (this.preference.adapter != null) {
            ((BaseAdapter) this.preference.adapter).notifyDataSetChanged();
        }
        super.onPostExecute(obj);
    }
}
