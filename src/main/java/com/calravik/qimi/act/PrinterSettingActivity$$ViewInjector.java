/*
 * Binds PrinterSettingActivity's views: each required view is looked up in source by resource id,
 * cast to its widget type and stored in the matching activity field, so inject must run before the
 * activity reads those fields. The refresh and save buttons also get click listeners that call
 * refrshBlue and setTuiSBtn on the target. reset sets the seven view fields back to null.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.ListViewCompat;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class PrinterSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PrinterSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.printer_num, "field 'printer_num'");
    target.printer_num = (AppCompatEditText) view;
    view = finder.findRequiredView(source, R.id.bluetooth_listview, "field 'listViewCompat'");
    target.listViewCompat = (ListViewCompat) view;
    view = finder.findRequiredView(source, R.id.blue_tooth_switch, "field 'blueSwitch'");
    target.blueSwitch = (SwitchCompat) view;
    view = finder.findRequiredView(source, R.id.blue_tooth_layout, "field 'blue_tooth_layout'");
    target.blue_tooth_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.blue_switch_text, "field 'blue_switch_text'");
    target.blue_switch_text = (AppCompatTextView) view;
    // The refresh button is the only view that gets both a field and a click handler, so its
    // description names both.
    view = finder.findRequiredView(source, R.id.refrsh_blue_tooth, "field 'refrsh_blue_tooth' and method 'refrshBlue'");
    target.refrsh_blue_tooth = (AppCompatButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.refrshBlue();
        }
      });
    // The save button is bound for its click only; the activity keeps no field for it, so reset
    // has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.printer_save_btn, "method 'setTuiSBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.setTuiSBtn();
        }
      });
  }

  /**
   * Only fields are nulled here; the click listeners set in inject stay on their views and still
   * point at target.
   */
  public static void reset(PrinterSettingActivity target) {
    target.title = null;
    target.printer_num = null;
    target.listViewCompat = null;
    target.blueSwitch = null;
    target.blue_tooth_layout = null;
    target.blue_switch_text = null;
    target.refrsh_blue_tooth = null;
  }
}
