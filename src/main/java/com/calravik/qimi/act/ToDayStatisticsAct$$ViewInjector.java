/*
 * Binds ToDayStatisticsAct's title, pull-to-refresh list and two total text views to its fields.
 * inject finds each required id in source and casts it; reset sets the same four fields back to
 * null. A missing id or a view of another type fails during inject.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravik.qimi.R;

public class ToDayStatisticsAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ToDayStatisticsAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.today_statistics_list, "field 'today_statistics_list'");
    target.today_statistics_list = (PullToRefreshListView) view;
    view = finder.findRequiredView(source, R.id.data_money, "field 'data_money'");
    target.data_money = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.data_content, "field 'data_content'");
    target.data_content = (AppCompatTextView) view;
  }
  public static void reset(ToDayStatisticsAct target) {
    target.title = null;
    target.today_statistics_list = null;
    target.data_money = null;
    target.data_content = null;
  }
}
