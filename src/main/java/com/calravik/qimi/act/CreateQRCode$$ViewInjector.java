/*
 * Binds CreateQRCode's views: inject looks up each required view by id in source, casts it to the
 * field's type and stores it on target, then wires the scan layout's click to
 * target.scanTakenMoney(); reset clears the stored views again.
 */
package com.calravik.qimi.act;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calravik.qimi.R;

public class CreateQRCode$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.calravik.qimi.act.CreateQRCode target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout, and the quoted text names
        // the field in that failure.
        view = finder.findRequiredView(source, R.id.title, "field 'textTitle'");
        target.textTitle = (TextView) view;
        view = finder.findRequiredView(source, R.id.qr_image, "field 'qRIamge'");
        target.qRIamge = (AppCompatImageView) view;
        view = finder.findRequiredView(source, R.id.total_money, "field 'moneyStr'");
        target.moneyStr = (AppCompatTextView) view;
        // The target parameter is final so the anonymous listener can capture it; reset leaves
        // this listener attached.
        view = finder.findRequiredView(source, R.id.scan_layout_int_one_code, "method 'scanTakenMoney'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View view) {
                        target.scanTakenMoney();
                    }
                });
    }

    public static void reset(com.calravik.qimi.act.CreateQRCode target) {
        target.textTitle = null;
        target.qRIamge = null;
        target.moneyStr = null;
    }
}
