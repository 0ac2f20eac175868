/*
 * Binds the view with id title from the source to AboutUsAct.title during injection, and reset
 * clears that reference again.
 */
package com.calravik.qimi.act;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

@SuppressWarnings("unchecked")
public class AboutUsAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AboutUsAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
  }

  public static void reset(AboutUsAct target) {
    target.title = null;
  }
}
