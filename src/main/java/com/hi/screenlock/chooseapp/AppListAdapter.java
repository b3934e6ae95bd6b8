/*
 * Binds a list of AppInfo rows to the chooser's ListView. It keeps the list it was given rather
 * than a copy. The activity can therefore add items or change checked flags in place, then call
 * notifyDataSetChanged to redraw.
 */
package com.hi.screenlock.chooseapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hi.screenlock.R;

import java.util.ArrayList;
import java.util.HashMap;

/** 应用程序列表适配器 */
public final class AppListAdapter extends BaseAdapter {

    protected LayoutInflater inflater;

    private ArrayList items;

    private Context context;

    HashMap itemCache;

    public AppListAdapter(Context context, ArrayList items) {
        super();
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        itemCache = new HashMap();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when the ListView supplies one and inflates a new one otherwise.
        // Every field below is reset, so a recycled row shows no stale data.
        if (convertView == null)
        	convertView = inflater.inflate(R.layout.app_list_item,
                    parent, false);

        AppInfo appInfo = (AppInfo) items.get(position);

        ImageView icon = (ImageView) convertView.findViewById(R.id.iconNotification);

        TextView name = (TextView) convertView.findViewById(R.id.appNameNotification);

        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.markNotification);//得到单选按钮，用于指示选定的项
        radioButton.setChecked(appInfo.checked);

        icon.setImageDrawable(appInfo.icon);

        name.setText(appInfo.label);

        // The row's tag is the AppInfo itself, which ItemClick reads back to learn which app was
        // tapped.
        convertView.setTag(appInfo);
        return convertView;
    }
}
