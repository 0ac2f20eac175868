/*
 * Binds the reset-password screen's views to the activity's fields and connects the commit button
 * to the activity's handler. inject looks up each view by resource id in the given source, casts
 * it to its widget type and assigns it. reset sets the four view fields back to null.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class ResetPassWordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ResetPassWordActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.old_password, "field 'old_password'");
    target.old_password = (AppCompatEditText) view;
    view = finder.findRequiredView(source, R.id.new_password1, "field 'new_password1'");
    target.new_password1 = (AppCompatEditText) view;
    view = finder.findRequiredView(source, R.id.new_password2, "field 'new_password2'");
    target.new_password2 = (AppCompatEditText) view;
    // The button is looked up only so a listener can be attached; no field keeps it, so reset has
    // nothing to clear for it, and the listener stays on the view.
    view = finder.findRequiredView(source, R.id.commit_btn, "method 'commitBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.commitBtn();
        }
      });
  }
  public static void reset(ResetPassWordActivity target) {
    target.title = null;
    target.old_password = null;
    target.new_password1 = null;
    target.new_password2 = null;
  }
}
