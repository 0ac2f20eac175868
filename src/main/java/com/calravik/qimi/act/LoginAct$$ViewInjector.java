/*
 * Binds the login screen's widgets to the fields of a LoginAct: inject looks up each view by id in
 * the given source and casts it to the field's widget type, and reset sets the same five fields
 * back to null so the views are no longer referenced.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class LoginAct$$ViewInjector {
    /**
     * findRequiredView fails when an id is absent, naming the field from its third argument; a
     * view of another class fails at the cast instead.
     */
    public static void inject(ButterKnife.Finder finder, final LoginAct target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.user_name_editext, "field 'userNameEditext'");
        target.userNameEditext = (AppCompatEditText) view;
        view = finder.findRequiredView(source, R.id.password_editext, "field 'passwordEditext'");
        target.passwordEditext = (AppCompatEditText) view;
        view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn'");
        target.loginBtn = (AppCompatButton) view;
        view = finder.findRequiredView(source, R.id.save_password_checkbox, "field 'checkBox'");
        target.checkBox = (AppCompatCheckBox) view;
    }

    public static void reset(LoginAct target) {
        target.title = null;
        target.userNameEditext = null;
        target.passwordEditext = null;
        target.loginBtn = null;
        target.checkBox = null;
    }
}
