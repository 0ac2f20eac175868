/*
 * Binding code for AccreditWaiMaiAct: inject looks up four text views and the logo image by id,
 * casts them into the activity's fields, and wires the unbind button's click to unBindBtn. Each
 * findRequiredView call gets a description of the field or method, which ButterKnife uses in its
 * error when the id is absent. reset nulls the five view fields but leaves the click listener on
 * the button.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

@SuppressWarnings("unchecked")
public class AccreditWaiMaiAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AccreditWaiMaiAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.name_shop, "field 'name_shop'");
    target.name_shop = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.waimai_name, "field 'waimai_name'");
    target.waimai_name = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.address_text, "field 'address_text'");
    target.address_text = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.image_show, "field 'image_show'");
    target.image_show = (AppCompatImageView) view;
    // The button is not kept in a field; only its anonymous listener holds the target.
    view = finder.findRequiredView(source, R.id.unbind_btn, "method 'unBindBtn'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.unBindBtn();
        }
      });
  }

  public static void reset(AccreditWaiMaiAct target) {
    target.title = null;
    target.name_shop = null;
    target.waimai_name = null;
    target.address_text = null;
    target.image_show = null;
  }
}
