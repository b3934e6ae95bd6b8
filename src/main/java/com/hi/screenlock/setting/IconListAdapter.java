/*
 * Feeds the rows of an IconListPreference dialog from the preference's arrays, indexed by
 * position: entryTitles, entryIcons and entryTags. The row count comes from entryTitles, so the
 * icon and tag arrays, when present, must be at least that long. Each row shows a title, an
 * optional icon and a check box that is ticked only for the preference's selectedIndex. When
 * showPrime is on, rows tagged "isPrime" show a prime badge in place of the check box.
 */
package com.hi.screenlock.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.hi.screenlock.R;

final class IconListAdapter extends BaseAdapter {
    final IconListPreference preference;

    IconListAdapter(IconListPreference preference) {
        super();
        this.preference = preference;
    }

    @Override
    public final Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A layout is chosen only when a new row is inflated, so a recycled convertView keeps the
        // layout it was built with.
        if (row == null) {
            int layout;
            if (this.preference.styleMode) {
                layout = R.layout.style_listview_row;
            } else {
                layout = R.layout.wallpaper_list_row;
            }

            row = LayoutInflater.from(this.preference.getContext()).inflate(
                    layout, parent, false);
        }
        ImageView iconView = (ImageView) row.findViewById(R.id.iconId);
        TextView text1View = (TextView) row.findViewById(R.id.titleId);
        CheckedTextView checkTextView = (CheckedTextView) row
                .findViewById(R.id.checkboxId);
        ImageView primeView = (ImageView) row.findViewById(R.id.list_prime);
        // If the inflated layout has no titleId view, the row is returned without being filled in.
        if (text1View != null) {
            // A null icon array hides the icon view, and a null element clears that row's
            // background.
            if (this.preference.entryIcons == null) {
                iconView.setVisibility(View.GONE);
            } else if (this.preference.entryIcons[position] != null) {
                iconView.setBackgroundDrawable(this.preference.entryIcons[position]);
            } else {
                iconView.setBackgroundDrawable(null);
            }

            text1View.setText(this.getEntry(position));
            // With showPrime on, non-prime rows make the badge INVISIBLE so it keeps its space;
            // with showPrime off it is GONE.
            if (preference.showPrime) {
                if (preference.entryTags != null) {
                    if (preference.entryTags[position] != null
                            && preference.entryTags[position].equals("isPrime")) {
                        primeView.setVisibility(View.VISIBLE);
                        checkTextView.setVisibility(View.GONE);
                    } else {
                        primeView.setVisibility(View.INVISIBLE);
                        checkTextView.setVisibility(View.VISIBLE);
                    }
                } else {
                    primeView.setVisibility(View.INVISIBLE);
                    checkTextView.setVisibility(View.VISIBLE);
                }
            } else {
                primeView.setVisibility(View.GONE);
                checkTextView.setVisibility(View.VISIBLE);
            }
            // Only one row is ticked: with selectedIndex 2, only the third row's check box is
            // checked.
            checkTextView.setChecked(this.preference.selectedIndex == position);
        }
        return row;
    }

    @Override
    public final long getItemId(int position) {
        // The position itself is the id, so ids stay stable only while entry order does not
        // change.
        return (long) position;
    }

    private CharSequence getEntry(int position) {
        return this.preference.entryTitles[position];
    }

    @Override
    public final int getCount() {
        return this.preference.entryTitles.length;
    }
}
