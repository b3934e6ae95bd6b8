/*
 * Opens a pick when its row is tapped. resolveTarget maps targetClass to a package, and when it
 * returns null the item's own packageName is opened instead.
 */
package com.hi.screenlock.setting;

import android.view.View;

final class PickItemClickListener
  implements View.OnClickListener
{
  final PickAdapter adapter;
  private final PickItem item;

  PickItemClickListener(PickAdapter paramPickAdapter, PickItem paramPickItem)
  {
    this.adapter = paramPickAdapter;
    this.item = paramPickItem;
  }

  @Override
  public final void onClick(View view)
  {
    String targetPackage = PicksShowAllActivity.resolveTarget(this.item.targetClass);
    if (targetPackage != null)
      PicksShowAllActivity.openTarget(this.adapter.activity, targetPackage);
    else
      PicksShowAllActivity.openTarget(this.adapter.activity, this.item.packageName);
  }
}
