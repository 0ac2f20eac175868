/*
 * Binds the five TuiSongSettingActivity view fields (title, three switches and waimai_layout) to
 * their layout views by resource id, and clears them in reset. inject must run before init reads
 * the switches, and reset drops the references afterwards.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class TuiSongSettingActivity$$ViewInjector {
  /**
   * Each lookup fails if the id is missing from the source, and the quoted text names the field in
   * that failure. The three switches must be SwitchCompat, or the cast fails.
   */
  public static void inject(ButterKnife.Finder finder, final TuiSongSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.switch_compat1, "field 'switch_compat1'");
    target.switch_compat1 = (SwitchCompat) view;
    view = finder.findRequiredView(source, R.id.switch_compat2, "field 'switch_compat2'");
    target.switch_compat2 = (SwitchCompat) view;
    view = finder.findRequiredView(source, R.id.switch_take_away_housekeeper, "field 'switch_take_away_housekeeper'");
    target.switch_take_away_housekeeper = (SwitchCompat) view;
    view = finder.findRequiredView(source, R.id.waimai_layout, "field 'waimai_layout'");
    target.waimai_layout = (LinearLayout) view;
  }

  /**
   * Clears only the references, leaving the views as they are.
   */
  public static void reset(TuiSongSettingActivity target) {
    target.title = null;
    target.switch_compat1 = null;
    target.switch_compat2 = null;
    target.switch_take_away_housekeeper = null;
    target.waimai_layout = null;
  }
}
