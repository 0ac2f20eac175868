/*
 * Binds the store-info screen's title and ten text views to the activity's fields by resource id.
 * reset clears those same eleven fields. inject looks up each view in the given source, casts it
 * to AppCompatTextView and assigns it. The description string passed with each lookup names the
 * field, for the error raised when a required view is absent from the layout.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class StoreInfoActivity$$ViewInjector {
  /**
   * Only fields are filled here; no listeners are attached, so the order of the lookups has no
   * effect on the result.
   */
  public static void inject(ButterKnife.Finder finder, final StoreInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.text1, "field 'text1'");
    target.text1 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.text2, "field 'text2'");
    target.text2 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.text3, "field 'text3'");
    target.text3 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.text4, "field 'text4'");
    target.text4 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.text5, "field 'text5'");
    target.text5 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.text6, "field 'text6'");
    target.text6 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.text7, "field 'text7'");
    target.text7 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.text8, "field 'text8'");
    target.text8 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.text9, "field 'text9'");
    target.text9 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.text10, "field 'text10'");
    target.text10 = (AppCompatTextView) view;
  }
  /**
   * Every field that inject sets is cleared here, so after this call the activity no longer refers
   * to any of the bound views.
   */
  public static void reset(StoreInfoActivity target) {
    target.title = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.text4 = null;
    target.text5 = null;
    target.text6 = null;
    target.text7 = null;
    target.text8 = null;
    target.text9 = null;
    target.text10 = null;
  }
}
