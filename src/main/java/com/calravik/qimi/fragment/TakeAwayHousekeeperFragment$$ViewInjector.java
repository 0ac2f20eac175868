/*
 * Copies the sixteen view references that the fragment declares out of an inflated layout, and
 * later clears them. inject looks up each widget by resource id and casts it into the matching
 * field of the target. reset sets the same fields back to null, so inject must run before the
 * fragment touches any of these views.
 */
package com.calravik.qimi.fragment;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravik.qimi.R;

/**
 * A static helper that holds no state; both methods act only on the target passed in.
 */
public class TakeAwayHousekeeperFragment$$ViewInjector {
  /**
   * findRequiredView throws, naming the field from its description, when the id is absent from
   * source, so a layout missing any one of these ids stops injection at that lookup. Each cast
   * also assumes the layout's widget has the field's declared type, or it throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final TakeAwayHousekeeperFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.title_right_text, "field 'title_right_text'");
    target.title_right_text = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.meituanwaimai_textview, "field 'meituanwaimai_textview'");
    target.meituanwaimai_textview = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.elemewaimai_textview, "field 'elemewaimai_textview'");
    target.elemewaimai_textview = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.baiduwaimai_textview, "field 'baiduwaimai_textview'");
    target.baiduwaimai_textview = (AppCompatTextView) view;
    // The id and the field name differ here, so the description string carries the field name
    // rather than the id.
    view = finder.findRequiredView(source, R.id.waimai_pullto_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.meituan_onclick, "field 'meituan_onclick'");
    target.meituan_onclick = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.eleme_click, "field 'eleme_click'");
    target.eleme_click = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.baidu_click, "field 'baidu_click'");
    target.baidu_click = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.yingyee_cishu_layout, "field 'yingyee_cishu_layout'");
    target.yingyee_cishu_layout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.taday_all_money, "field 'taday_all_money'");
    target.taday_all_money = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.today_all_danshu, "field 'today_all_danshu'");
    target.today_all_danshu = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.meituan_number, "field 'meituan_number'");
    target.meituan_number = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.eleme_number, "field 'eleme_number'");
    target.eleme_number = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.baidu_number, "field 'baidu_number'");
    target.baidu_number = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.empty_textview, "field 'empty_textview'");
    target.empty_textview = (AppCompatTextView) view;
  }

  /**
   * Clears every field that inject set, so the fragment keeps no references to the old views; code
   * that reads these fields afterwards gets null.
   */
  public static void reset(TakeAwayHousekeeperFragment target) {
    target.title = null;
    target.title_right_text = null;
    target.meituanwaimai_textview = null;
    target.elemewaimai_textview = null;
    target.baiduwaimai_textview = null;
    target.pullToRefreshListView = null;
    target.meituan_onclick = null;
    target.eleme_click = null;
    target.baidu_click = null;
    target.yingyee_cishu_layout = null;
    target.taday_all_money = null;
    target.today_all_danshu = null;
    target.meituan_number = null;
    target.eleme_number = null;
    target.baidu_number = null;
    target.empty_textview = null;
  }
}
