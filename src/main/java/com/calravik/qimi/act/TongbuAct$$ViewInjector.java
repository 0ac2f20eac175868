/*
 * Binds the seven TongbuAct view fields to the views in its layout by resource id, and clears them
 * again. inject looks up each id through the Finder and casts the view to the field's widget type.
 * reset sets the same fields back to null so the activity stops holding the views. inject must run
 * before the fields are read, and reset undoes it.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravik.qimi.R;

public class TongbuAct$$ViewInjector {
  /**
   * findRequiredView fails if the id is not in the source's hierarchy, and the quoted field text
   * names the field in that failure. A view of the wrong widget class fails at the cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final TongbuAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.finish_back, "field 'finishBack'");
    target.finishBack = (AppCompatImageView) view;
    view = finder.findRequiredView(source, R.id.tongbu, "field 'tongbu'");
    target.tongbu = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.right_image_view, "field 'rightImageView'");
    target.rightImageView = (AppCompatImageView) view;
    view = finder.findRequiredView(source, R.id.title_right_text, "field 'titleRightText'");
    target.titleRightText = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.right_botton, "field 'rightBotton'");
    target.rightBotton = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.pull_to_refresh_listview_tongbu, "field 'pullToRefreshListviewTongbu'");
    target.pullToRefreshListviewTongbu = (PullToRefreshListView) view;
  }

  /**
   * Only nulls the references; the views themselves are untouched.
   */
  public static void reset(TongbuAct target) {
    target.finishBack = null;
    target.tongbu = null;
    target.title = null;
    target.rightImageView = null;
    target.titleRightText = null;
    target.rightBotton = null;
    target.pullToRefreshListviewTongbu = null;
  }
}
