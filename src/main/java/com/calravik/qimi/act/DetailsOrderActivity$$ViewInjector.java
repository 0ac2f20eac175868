/*
 * Binds DetailsOrderActivity's twelve views: inject finds each by id in source, casts it to the
 * field's declared type and assigns it on target, while reset sets the same twelve fields back to
 * null. No click handler is bound here; DetailsOrderActivity attaches its own listener to
 * drawb_back_btn in initView.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class DetailsOrderActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.calravik.qimi.act.DetailsOrderActivity target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name when the id is absent, and the cast
        // fails if the view has another type, so layout and field types must match.
        view = finder.findRequiredView(source, R.id.status_text, "field 'statusText'");
        target.statusText = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.money_show_text, "field 'money_show_text'");
        target.money_show_text = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.user_info, "field 'user_info'");
        target.user_info = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.liushui_code, "field 'liushui_code'");
        target.liushui_code = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.order_code, "field 'order_code'");
        target.order_code = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.tra_type, "field 'tra_type'");
        target.tra_type = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.tra_time, "field 'tra_time'");
        target.tra_time = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.get_user_name, "field 'get_user_name'");
        target.get_user_name = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.mac_code, "field 'mac_code'");
        target.mac_code = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.tra_status_str, "field 'tra_status_str'");
        target.tra_status_str = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (AppCompatTextView) view;
        // The button is typed AppCompatButton, unlike the eleven text views before it.
        view = finder.findRequiredView(source, R.id.drawb_back_btn, "field 'drawb_back_btn'");
        target.drawb_back_btn = (AppCompatButton) view;
    }

    /**
     * Dropping these references lets the views be released; the listener the activity set on the
     * button is not removed.
     */
    public static void reset(com.calravik.qimi.act.DetailsOrderActivity target) {
        target.statusText = null;
        target.money_show_text = null;
        target.user_info = null;
        target.liushui_code = null;
        target.order_code = null;
        target.tra_type = null;
        target.tra_time = null;
        target.get_user_name = null;
        target.mac_code = null;
        target.tra_status_str = null;
        target.title = null;
        target.drawb_back_btn = null;
    }
}
