/*
 * Binds the views of TakeMoneySucceedAct's layout to its fields and wires up its refund button.
 * inject finds each id in source through the Finder, casts the view to the field's type and stores
 * it on target. reset clears those fields again.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class TakeMoneySucceedAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TakeMoneySucceedAct target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every bound view must exist. A view of another type fails at the cast.
    view = finder.findRequiredView(source, R.id.order_code_pay, "field 'order_code_pay'");
    target.order_code_pay = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.order_code_time, "field 'order_code_time'");
    target.order_code_time = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.tra_money, "field 'tra_money'");
    target.tra_money = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.tra_type, "field 'tra_type'");
    target.tra_type = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.get_user_name, "field 'get_user_name'");
    target.get_user_name = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (AppCompatTextView) view;
    // The refund button gets no field. Its click listener holds target and calls drawbBack.
    view = finder.findRequiredView(source, R.id.drawb_back_btn, "method 'drawbBack'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.drawbBack();
        }
      });
  }
  /**
   * Only the six text fields are cleared here; the click listener set in inject stays on the
   * button.
   */
  public static void reset(TakeMoneySucceedAct target) {
    target.order_code_pay = null;
    target.order_code_time = null;
    target.tra_money = null;
    target.tra_type = null;
    target.get_user_name = null;
    target.title = null;
  }
}
