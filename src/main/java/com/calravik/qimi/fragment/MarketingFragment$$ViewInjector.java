/*
 * Binding code for MarketingFragment. inject looks up each required view in the given source,
 * stores the title text view in the fragment field, and attaches click listeners that call the
 * three printer test methods. reset clears only the title field, because the clickable views are
 * not stored on the target.
 */
package com.calravik.qimi.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class MarketingFragment$$ViewInjector {
    public static void inject(final ButterKnife.Finder finder, final MarketingFragment target, Object source) {
        // A single local is reused for every lookup, and only the title view is kept after inject
        // returns.
        View view;
        // findRequiredView fails if the id is missing, and the quoted string names the field or
        // method in that error.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        // The cast assumes the layout declares this id as a TextView; any other view type fails
        // here.
        target.title = (TextView) view;
        view = finder.findRequiredView(source, R.id.test_printer, "method 'testPrinter'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        // Each listener captures the final target, so clicks call into that same
                        // fragment instance.
                        target.testPrinter();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.test_printer1, "method 'testPrinter1'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.testPrinter1();
                    }
                }
        );
        view = finder.findRequiredView(source, R.id.test_printer2, "method 'testPrinter2'");
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View p0
                    ) {
                        target.testPrinter2();
                    }
                }
        );
    }

    public static void reset(MarketingFragment target) {
        target.title = null;
    }
}
