/*
 * Binds DetailsTakeAwayHouseKeeperAct's views: inject finds each required view by id in source,
 * casts it to the field type and assigns it on target, then makes a tap on the call_phone view run
 * target.callPhone(); reset nulls the eight fields but leaves that listener in place.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class DetailsTakeAwayHouseKeeperAct$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.calravik.qimi.act.DetailsTakeAwayHouseKeeperAct target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (AppCompatTextView) view;
        // Each lookup fails with the quoted field name if the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.phone_num, "field 'phone_num'");
        target.phone_num = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.adress_text, "field 'adress_text'");
        target.adress_text = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.get_order_time, "field 'get_order_time'");
        target.get_order_time = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.remarks_my, "field 'remarks_my'");
        target.remarks_my = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.total_money_show, "field 'total_money_show'");
        target.total_money_show = (AppCompatTextView) view;
        // Unlike the text fields above, this is a LinearLayout that bindData clears and refills
        // with item rows.
        view = finder.findRequiredView(source, R.id.container_layout, "field 'container_layout'");
        target.container_layout = (LinearLayout) view;
        // call_phone has no field; the view is looked up only to attach the listener, and target
        // is final so the listener can capture it.
        view = finder.findRequiredView(source, R.id.call_phone, "method 'callPhone'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view) {
                        target.callPhone();
                    }
                });
    }

    public static void reset(com.calravik.qimi.act.DetailsTakeAwayHouseKeeperAct target) {
        target.title = null;
        target.name = null;
        target.phone_num = null;
        target.adress_text = null;
        target.get_order_time = null;
        target.remarks_my = null;
        target.total_money_show = null;
        target.container_layout = null;
    }
}
