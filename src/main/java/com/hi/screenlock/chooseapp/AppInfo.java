/*
 * Data object for one launchable app in the chooser: its label, icon and component, a checked flag
 * for the radio button, and a position that the loader sets to the item's index in the sorted
 * list.
 */
package com.hi.screenlock.chooseapp;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

/** app信息数据类 */
public final class AppInfo implements Serializable,Comparable {

    /** 是否被选中 */
    public boolean checked;

    public int kind = 4;

    @Override
    public int compareTo(Object other) {
        AppInfo another = (AppInfo) other;
        // Natural order is plain case-sensitive String comparison of labels, unlike the Collator
        // order that AppComparator uses.
        return label.compareTo(another.label);
    }

    public AppInfo(int kind, String packageName, String className,
                   String label, ComponentName component, int position, Drawable icon) {
        super();
        this.packageName = packageName;
        this.activityName = className;
        this.label = label;
        this.component = component;
        this.position = position;
        this.icon = icon;
    }
    public String activityName;
    public String label;
    public ComponentName component;
    public int position;
    public Drawable icon;

    // 应用包名
    public String packageName;
}
