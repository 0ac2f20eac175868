/*
 * Binds and unbinds the list view of HaveCommitFragment. inject looks up the required view by its
 * id in source, casts it and stores it in the fragment's pullToRefreshListView field. reset sets
 * that field back to null.
 */
package com.calravik.qimi.fragment.viewPagerFragment;

import android.view.View;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravik.qimi.R;

public class HaveCommitFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.calravik.qimi.fragment.viewPagerFragment.HaveCommitFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.waimai_pullto_info_listview, "field 'pullToRefreshListView'");
    target.pullToRefreshListView = (PullToRefreshListView) view;
  }

  public static void reset(com.calravik.qimi.fragment.viewPagerFragment.HaveCommitFragment target) {
    target.pullToRefreshListView = null;
  }
}
