/*
 * Binds JiaoBanPrinterActivity to its layout: inject looks up each view by id, stores the title
 * and both time text views in the activity's fields, and attaches click listeners that call the
 * matching activity methods. reset clears those stored fields.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class JiaoBanPrinterActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, whose description string names the field and method bound
   * to that id.
   */
  public static void inject(ButterKnife.Finder finder, final JiaoBanPrinterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.start_time_jb, "field 'start_time_jb' and method 'selectStartTime'");
    target.start_time_jb = (AppCompatTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.selectStartTime();
        }
      });
    view = finder.findRequiredView(source, R.id.end_time_jb, "field 'end_time_jb' and method 'selectEndTime'");
    target.end_time_jb = (AppCompatTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.selectEndTime();
        }
      });
    // The print button only gets a click handler and is never stored in a field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.printer_jiaoban, "method 'printerJB'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.printerJB();
        }
      });
  }

  public static void reset(JiaoBanPrinterActivity target) {
    target.title = null;
    target.start_time_jb = null;
    target.end_time_jb = null;
  }
}
