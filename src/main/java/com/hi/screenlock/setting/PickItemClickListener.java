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
  public final void onClick(View paramView)
  {
    String str = PicksShowAllActivity.resolveTarget(this.item.targetClass);
    if (str != null)
      PicksShowAllActivity.openTarget(this.adapter.activity, str);
    else
      PicksShowAllActivity.openTarget(this.adapter.activity, this.item.packageName);
  }
}
