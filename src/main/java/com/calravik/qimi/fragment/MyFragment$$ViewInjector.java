/*
 * Binds MyFragment's annotated view fields and click handlers to views found in an inflated
 * layout, as ButterKnife's generated injector for that class. inject looks up each required view
 * by id through the Finder, casts it into the matching field, and attaches listeners that forward
 * clicks to the fragment's handler methods. reset later nulls the ten fields. inject must run
 * before the fragment touches any of these fields, and reset only once they are no longer needed.
 */
package com.calravik.qimi.fragment;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class MyFragment$$ViewInjector {
  /**
   * findRequiredView fails with an error naming the description string, such as "field 'btn'",
   * when the id is absent from source, so every id listed here must exist in the layout. A view of
   * a different class makes the cast throw instead.
   */
  public static void inject(ButterKnife.Finder finder, final MyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    // The login_btn_into id feeds the field named btn, so renaming either side must keep this
    // pairing.
    view = finder.findRequiredView(source, R.id.login_btn_into, "field 'btn'");
    target.btn = (AppCompatButton) view;
    view = finder.findRequiredView(source, R.id.user1, "field 'user1'");
    target.user1 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.user2, "field 'user2'");
    target.user2 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.user3, "field 'user3'");
    target.user3 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.user4, "field 'user4'");
    target.user4 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.user5, "field 'user5'");
    target.user5 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.user6, "field 'user6'");
    target.user6 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.user7, "field 'user7'");
    target.user7 = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = (AppCompatTextView) view;
    view = finder.findRequiredView(source, R.id.store_info_layout, "method 'storeInfo'");
    // target is declared final so each anonymous listener can capture it. Every click forwards
    // straight to the fragment method and ignores the clicked view p0.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.storeInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.jioabandayin, "method 'jioabandayin'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.jioabandayin();
      }
    });
    view = finder.findRequiredView(source, R.id.printer_settings, "method 'printerSet'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.printerSet();
      }
    });
    view = finder.findRequiredView(source, R.id.tuisong_setting, "method 'tuisongSet'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.tuisongSet();
      }
    });
    view = finder.findRequiredView(source, R.id.reset_password, "method 'resetPassWord'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.resetPassWord();
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "method 'aboutUs'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.aboutUs();
      }
    });
    view = finder.findRequiredView(source, R.id.service_tel, "method 'serviceTel'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.serviceTel();
      }
    });
    view = finder.findRequiredView(source, R.id.check_updata, "method 'upData'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.upData();
      }
    });
  }

  /**
   * Only the fields are cleared; listeners attached in inject stay on their views and keep
   * referencing target.
   */
  public static void reset(MyFragment target) {
    target.title = null;
    target.btn = null;
    target.user1 = null;
    target.user2 = null;
    target.user3 = null;
    target.user4 = null;
    target.user5 = null;
    target.user6 = null;
    target.user7 = null;
    target.user_name = null;
  }
}
