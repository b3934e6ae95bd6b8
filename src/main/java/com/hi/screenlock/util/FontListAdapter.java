/*
 * Feeds the font picker dialog of FontListPreference with one row per entry in its fonts list,
 * each titled and drawn in its own font. When typefaces preloaded into loadedFonts are present, a
 * row uses the one at its position. Otherwise, or if that lookup throws, the typeface is loaded on
 * the spot from the FontInfo fields. The check mark follows the preference's selectedIndex.
 */
package com.hi.screenlock.util;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.hi.screenlock.R;

final class FontListAdapter extends BaseAdapter {
    final FontListPreference preference;

    FontListAdapter(FontListPreference fontListPreference) {
        this.preference = fontListPreference;
    }

    public final int getCount() {
        // The row count follows fonts rather than loadedFonts, so rows appear before preloading
        // ends.
        return this.preference.fonts.size();
    }

    public final Object getItem(int i) {
        return getTitle(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = view;
        CheckedTextView checkedTextView = null;
        TextView textView = null;
        // A new row is inflated unless the recycled view is a CheckedTextView, and only a freshly
        // inflated row gets its title, typeface and check mark set below.
        if (view == null || !(view instanceof CheckedTextView)) {
            view2 = LayoutInflater.from(this.preference.getContext()).inflate(R.layout.font_listview_row, viewGroup, false);
            textView = (TextView) view2.findViewById(R.id.titleId);
            checkedTextView = (CheckedTextView) view2.findViewById(R.id.checkboxId);
        }
        if (textView != null) {
            textView.setText(getTitle(i));
            if (this.preference.loadedFonts == null || this.preference.loadedFonts.isEmpty() || this.preference.loadedFonts.size() == 0) {
                applyFontToView(textView, i);
            } else {
                try {
                    // An index past the end of the loaded list throws, and the catch falls back to
                    // a direct load.
                    textView.setTypeface(((PreloadedFont) this.preference.loadedFonts.get(i)).typeface, ((PreloadedFont) this.preference.loadedFonts.get(i)).style);
                } catch (Exception e) {
                    applyFontToView(textView, i);
                }
            }
            checkedTextView.setChecked(this.preference.selectedIndex == i);
        }
        return view2;
    }

    private void applyFontToView(TextView textView, int i) {
        // This runs on the thread calling getView, and a null typeface leaves the row in its
        // default font.
        Typeface typeface = FontRepository.loadTypeface(this.preference.getContext(), ((FontInfo) this.preference.fonts.get(i)).fontName, ((FontInfo) this.preference.fonts.get(i)).fontStyle, ((FontInfo) this.preference.fonts.get(i)).source, ((FontInfo) this.preference.fonts.get(i)).packageName, ((FontInfo) this.preference.fonts.get(i)).path, this.preference.packageManager);
        if (typeface != null) {
            textView.setTypeface(typeface, FontRepository.getStyle(((FontInfo) this.preference.fonts.get(i)).fontStyle));
        }
    }

    private CharSequence getTitle(int i) {
        return ((FontInfo) this.preference.fonts.get(i)).title;
    }
}
