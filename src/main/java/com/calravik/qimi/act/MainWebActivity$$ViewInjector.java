/*
 * Binds the web screen's title, progress bar, back icon, right-hand button, its text and the
 * WebView container to MainWebActivity fields, looking each up by id in the source and casting it;
 * reset clears the same six fields to null.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class MainWebActivity$$ViewInjector {
    /**
     * Each lookup must succeed and match its cast type, so the layout that MainWebActivity sets
     * has to contain all six ids with these widget classes.
     */
    public static void inject(ButterKnife.Finder finder, final MainWebActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.web_progress, "field 'web_progress'");
        target.web_progress = (ProgressBar) view;
        view = finder.findRequiredView(source, R.id.finish_back, "field 'finish_back'");
        target.finish_back = (AppCompatImageView) view;
        view = finder.findRequiredView(source, R.id.right_botton, "field 'right_botton'");
        target.right_botton = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.title_right_text, "field 'title_right_text'");
        target.title_right_text = (AppCompatTextView) view;
        view = finder.findRequiredView(source, R.id.webview_layout, "field 'webview_layout'");
        target.webview_layout = (LinearLayout) view;
    }

    /**
     * Meant to follow inject; it drops the references so the activity no longer holds its views.
     */
    public static void reset(MainWebActivity target) {
        target.title = null;
        target.web_progress = null;
        target.finish_back = null;
        target.right_botton = null;
        target.title_right_text = null;
        target.webview_layout = null;
    }
}
