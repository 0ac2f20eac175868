/*
 * Copies the eight views DrawbackAct uses into its fields and clears them again. inject looks up
 * each id in the given source through the Finder and casts it to the field's widget type, and
 * reset sets the same eight fields to null. inject has to run before DrawbackAct reads any of
 * these fields, because they start out null.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class DrawbackAct$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, DrawbackAct target, Object source)
    {
        // The last argument names the field in the error findRequiredView raises when the layout
        // has no view with this id, so a renamed or removed id fails here, at binding time.
        View view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.order_code_draw, "field 'order_code_draw'");
        target.order_code_draw = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.tra_time_1, "field 'tra_time_1'");
        target.tra_time_1 = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.tra_money_2, "field 'tra_money_2'");
        target.tra_money_2 = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.tra_type_2, "field 'tra_type_2'");
        target.tra_type_2 = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.pay_status_2, "field 'pay_status_2'");
        target.pay_status_2 = ((AppCompatTextView)view);
        view = finder.findRequiredView(source, R.id.drawb_btn, "field 'drawb_btn'");
        target.drawb_btn = ((AppCompatButton)view);
        view = finder.findRequiredView(source, R.id.pass_word_edittetx, "field 'pass_word_edittetx'");
        target.pass_word_edittetx = ((AppCompatEditText)view);
    }

    /**
     * Only the references are dropped; the views and any listeners set on them are left as they
     * are.
     */
    public static void reset(DrawbackAct target)
    {
        target.title = null;
        target.order_code_draw = null;
        target.tra_time_1 = null;
        target.tra_money_2 = null;
        target.tra_type_2 = null;
        target.pay_status_2 = null;
        target.drawb_btn = null;
        target.pass_word_edittetx = null;
    }
}
