/*
 * Decides whether a new locker style may be stored. Users who are not premium are always refused,
 * and the list snaps back to index 0. For premium users, "kk_widget" is applied through the
 * activity only when widgetInstalled is true. Otherwise a dialog offers install or cancel, and the
 * stored style is set to "normal". Any other value is written straight to "key_locker_style" and
 * accepted.
 */
package com.hi.screenlock.setting;

import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.PreferenceManager;

import com.hi.screenlock.R;
import com.hi.screenlock.util.SystemUtils;

final class LockerStyleChangeListener
  implements Preference.OnPreferenceChangeListener
{
  final PremiumFeaturesSettingActivity activity;

  LockerStyleChangeListener(PremiumFeaturesSettingActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object newValue)
  {
    // Returning false makes the preference framework drop newValue, so a refused choice is not
    // saved by the preference itself.
    boolean accepted = false;
    if (!SystemUtils.isPremium(this.activity))
    {
      this.activity.lockerStylePreference.setSelectedIndex(0);
    }
    else
    {
      String style = newValue.toString();
      if (style.equals("kk_widget"))
      {
        this.activity.lockerStylePreference.setSelectedIndex(0);
        if (this.activity.widgetInstalled)
        {
          this.activity.applyLockerStyle(style);
          accepted = true;
        }
        else
        {
          // Widget style is unavailable: show a dialog and fall back to the normal style
          new AlertDialog.Builder(this.activity).setTitle(this.activity.getResources().getString(R.string.add_kkwidget_dialog_title)).setMessage(this.activity.getResources().getString(R.string.add_kkwidget_not_install_dialog_content)).setPositiveButton(this.activity.getResources().getString(R.string.add_kkwidget_not_install_dialog_PositiveButton), new WidgetInstallClickListener(this)).setNegativeButton(this.activity.getResources().getString(R.string.cancel), new WidgetCancelClickListener(this)).show();
          // Writing "normal" directly keeps the stored style in step with the refusal, since
          // accepted stays false on this path.
          PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit().putString("key_locker_style", "normal").commit();
        }
      }
      else
      {
        if (style.equals("weather"))
          PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit().putString("key_locker_style", newValue.toString()).commit();
        else
          PreferenceManager.getDefaultSharedPreferences(this.activity.getApplicationContext()).edit().putString("key_locker_style", newValue.toString()).commit();
        // Returning true lets the preference save newValue as well, matching what was just
        // committed.
        accepted = true;
      }
    }
    return accepted;
  }
}
