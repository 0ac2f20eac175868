/*
 * Binds each view field of TurnoverFragment to the view with the matching layout id inside source,
 * and later clears those fields. The fragment's onCreateView and onDestroyView reach inject and
 * reset through ButterKnife, so the fields are usable only between those two calls.
 */
package com.calravik.qimi.fragment;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calravik.qimi.R;

public class TurnoverFragment$$ViewInjector {
    /**
     * Each findRequiredView call fails when its id is not found, with the quoted field name in the
     * message. Each cast needs the found view to be of that field's type, or it throws
     * ClassCastException. A missing or mistyped view stops the binding at that step.
     */
    public static void inject(ButterKnife.Finder finder, TurnoverFragment target, Object source) {
        View view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (AppCompatTextView)view;
        view = finder.findRequiredView(source, R.id.title_right_text, "field 'title_right_text'");
        target.title_right_text = (AppCompatTextView)view;
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'empty_layout'");
        target.empty_layout = (FrameLayout)view;
        view = finder.findRequiredView(source, R.id.finish_back, "field 'finishBack'");
        target.finishBack = (AppCompatImageView)view;
        view = finder.findRequiredView(source, R.id.tongbu, "field 'tongbu'");
        target.tongbu = (AppCompatTextView)view;
        view = finder.findRequiredView(source, R.id.tra_money, "field 'traMoney'");
        target.traMoney = (AppCompatTextView)view;
        view = finder.findRequiredView(source, R.id.tra_num, "field 'traNum'");
        target.traNum = (AppCompatTextView)view;
        view = finder.findRequiredView(source, R.id.pull_to_refresh_listview, "field 'listView'");
        target.listView = (PullToRefreshListView)view;
        view = finder.findRequiredView(source, R.id.right_image_view, "field 'right_image_view'");
        target.right_image_view = (AppCompatImageView)view;
        view = finder.findRequiredView(source, R.id.right_botton, "field 'right_botton'");
        target.right_botton = (LinearLayout)view;
    }

    /**
     * Sets all ten bound fields to null. Network callbacks that finish after this must check a
     * field such as listView before using it.
     */
    public static void reset(TurnoverFragment target) {
        target.title = null;
        target.title_right_text = null;
        target.empty_layout = null;
        target.finishBack = null;
        target.tongbu = null;
        target.traMoney = null;
        target.traNum = null;
        target.listView = null;
        target.right_image_view = null;
        target.right_botton = null;
    }
}
