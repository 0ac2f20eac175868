/*
 * Binds FilterOrderActivity's ten view fields from a layout source and wires its back image to
 * backFun. inject looks up each id through the Finder, casts the view to the field's widget type
 * and stores it, then puts a click listener on the back view. reset nulls the same ten fields.
 * inject has to run before the activity touches the fields or the back button.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class FilterOrderActivity$$ViewInjector
{
    /**
     * target is final so that the anonymous listener below can call backFun on it.
     */
    public static void inject(ButterKnife.Finder finder, final FilterOrderActivity target, Object source)
    {
        // Here the field name differs from the id, so the message passed to findRequiredView names
        // the field, not the id.
        View view = finder.findRequiredView(source, R.id.select_time1, "field 'selectTime1'");
        target.selectTime1 = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.select_time2, "field 'selectTime2'");
        target.selectTime2 = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.weixn_btn, "field 'weixn_btn'");
        target.weixn_btn = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.zhifubao_btn, "field 'zhifubao_btn'");
        target.zhifubao_btn = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.pay_succeed, "field 'pay_succeed'");
        target.pay_succeed = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.pay_tuikuan, "field 'pay_tuikuan'");
        target.pay_tuikuan = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.order_num_editext, "field 'orderNum'");
        target.orderNum = ((AppCompatEditText)view);
        view = finder.findRequiredView(source, R.id.filter_commit_btn, "field 'commitbtn'");
        target.commitbtn = ((AppCompatButton)view);
        view = finder.findRequiredView(source, R.id.pay_all_btn, "field 'pay_all_btn'");
        target.pay_all_btn = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.take_all_btn, "field 'take_all_btn'");
        target.take_all_btn = ((AppCompatTextView)view);
        // The back view is not kept in a field; it is found only to attach a listener that
        // forwards each click to backFun.
        view = finder.findRequiredView(source, R.id.image_back, "method 'backFun'");
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View clickedView)
            {
                target.backFun();
            }
        });
    }

    /**
     * The back view's listener is not removed here, because no field holds that view.
     */
    public static void reset(FilterOrderActivity target)
    {
        target.selectTime1 = null;
        target.selectTime2 = null;
        target.weixn_btn = null;
        target.zhifubao_btn = null;
        target.pay_succeed = null;
        target.pay_tuikuan = null;
        target.orderNum = null;
        target.commitbtn = null;
        target.pay_all_btn = null;
        target.take_all_btn = null;
    }
}
