/*
 * Feeds the activity's pickItems list into a list view, one row per item. The item whose package
 * is "com.kk.launcher" gets a header layout, with its image sized to the list width. Every other
 * row shows the item's icon. Each row shows a title and summary, and a tap opens the item through
 * PickItemClickListener.
 */
package com.hi.screenlock.setting;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hi.screenlock.R;

final class PickAdapter extends BaseAdapter
{
  final PicksShowAllActivity activity;

  private PickAdapter(PicksShowAllActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The byte argument is ignored; this constructor only delegates to the private one.
   */
  PickAdapter(PicksShowAllActivity activity, byte paramByte)
  {
    this(activity);
  }

  @Override
  public final int getCount()
  {
    return this.activity.pickItems.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.activity.pickItems.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The position doubles as the id, so an id stays with its item only while the list order is
    // unchanged.
    return position;
  }

  @Override
  public final View getView(int position, View view, ViewGroup parent)
  {
    PickItem localPickItem = (PickItem)this.activity.pickItems.get(position);
    // The recycled view argument is ignored and a fresh row is inflated on each call, so a header
    // row is never handed to a normal position.
    View localView;
    if (TextUtils.equals(localPickItem.packageName, "com.kk.launcher"))
      localView = this.activity.layoutInflater.inflate(R.layout.pick_listview_row_first, parent, false);
    else
      localView = this.activity.layoutInflater.inflate(R.layout.pick_listview_row, parent, false);
    if (!TextUtils.equals(localPickItem.packageName, "com.kk.launcher"))
    {
      ImageView localImageView = (ImageView)localView.findViewById(R.id.iconId);
      // A layout without iconId leaves the icon unset instead of failing; a null icon simply shows
      // no image.
      if (localImageView != null)
        localImageView.setImageDrawable(localPickItem.icon);
    }
    else
    {
      // Scale the header image to the list width, keeping its aspect ratio
      ImageView localImageView = (ImageView)localView.findViewById(R.id.pick_first_img);
      Drawable localDrawable = localImageView.getDrawable();
      int i = localDrawable.getIntrinsicWidth();
      int j = localDrawable.getIntrinsicHeight();
      LinearLayout.LayoutParams localLayoutParams = (LinearLayout.LayoutParams)localImageView.getLayoutParams();
      // Minimum height = (list width − both margins) × intrinsic height / intrinsic width; e.g.
      // width 720, margins 16 each and a 400×200 image give 688×200/400 = 344.
      localImageView.setMinimumHeight((parent.getMeasuredWidth() - localLayoutParams.leftMargin - localLayoutParams.rightMargin) * j / i);
    }
    TextView localTextView1 = (TextView)localView.findViewById(R.id.titleId);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.summaryId);
    localTextView1.setText(localPickItem.title);
    localTextView2.setText(localPickItem.summary);
    localView.setOnClickListener(new PickItemClickListener(this, localPickItem));
    return localView;
  }
}
