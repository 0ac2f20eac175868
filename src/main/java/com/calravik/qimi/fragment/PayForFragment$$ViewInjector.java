/*
 * Binds the views of PayForFragment's layout to its fields and clears them again. inject looks up
 * each id in the source through the ButterKnife finder, casts the view to the field's declared
 * type and stores it on the target. reset sets the same nineteen fields back to null. inject has
 * to run once the layout exists and before the fragment uses any of these fields; after reset,
 * those fields are null until inject runs again.
 */
package com.calravik.qimi.fragment;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

// Generated code from Butter Knife. Do not modify!
public class PayForFragment$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an id is absent, and its last argument
   * is the text used in that failure. A cast fails if the layout gives the id a different view
   * class than the field expects.
   */
  public static void inject(ButterKnife.Finder finder, final PayForFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_right_text, "field 'title_right_text'");
    target.title_right_text = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.right_botton, "field 'right_botton'");
    target.right_botton = (LinearLayout) view;
    // The description names the field textTitle while the id is title, so a failure here mentions
    // textTitle.
    view = finder.findRequiredView(source, R.id.title, "field 'textTitle'");
    target.textTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_1, "field 'btn1'");
    target.btn1 = (AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.btn_2, "field 'btn2'");
    target.btn2 = (AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.btn_3, "field 'btn3'");
    target.btn3 = (AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.btn_4, "field 'btn4'");
    target.btn4 = (AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.btn_5, "field 'btn5'");
    target.btn5 = (AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.btn_6, "field 'btn6'");
    target.btn6 = (AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.btn_7, "field 'btn7'");
    target.btn7 = (AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.btn_8, "field 'btn8'");
    target.btn8 = (AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.btn_9, "field 'btn9'");
    target.btn9 = (AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.btn_0, "field 'btn0'");
    target.btn0 = (AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.btn_point, "field 'btnPoint'");
    target.btnPoint = (AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'btnDelete'");
    target.btnDelete = (AppCompatImageButton) view;
    // This edit text is the amount display that the fragment writes through setNum and trims with
    // its text watcher.
    view = finder.findRequiredView(source, R.id.edittext_num, "field 'appCompatEditText'");
    target.appCompatEditText = (AppCompatEditText) view;
    view = finder.findRequiredView(source, R.id.money_image, "field 'money_image'");
    target.money_image = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.scan_layout, "field 'scan'");
    target.scan = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.test, "field 'test'");
    target.test = (LinearLayout) view;
  }

  /**
   * The fields must match inject one for one; a field bound in inject but missing here would keep
   * its view after reset.
   */
  public static void reset(PayForFragment target) {
    target.title_right_text = null;
    target.right_botton = null;
    target.textTitle = null;
    target.btn1 = null;
    target.btn2 = null;
    target.btn3 = null;
    target.btn4 = null;
    target.btn5 = null;
    target.btn6 = null;
    target.btn7 = null;
    target.btn8 = null;
    target.btn9 = null;
    target.btn0 = null;
    target.btnPoint = null;
    target.btnDelete = null;
    target.appCompatEditText = null;
    target.money_image = null;
    target.scan = null;
    target.test = null;
  }
}
