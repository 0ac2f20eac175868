/*
 * Shows a modal loading dialog with a spinner and a message line, inflated from
 * custom_dialog_layout. Only the one-argument constructor builds that view and sets the cancel
 * toast. setMessage therefore needs an instance made through that constructor.
 */
package com.calravik.qimi.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calravik.qimi.R;
import com.calravik.qimi.tool.SDToast;

public class CustomProgressDialog extends AlertDialog {


    private ProgressBar progressBar;
    private TextView tv_msg;


    public CustomProgressDialog(@NonNull Context context) {
        // Applies the transparent_dialog style, then inflates the content and attaches it.
        super(context, R.style.transparent_dialog);
        createLoadingDialog(context);
    }

    protected CustomProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected CustomProgressDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

    }


    private void createLoadingDialog(Context context) {
        View v = View.inflate(getContext(), R.layout.custom_dialog_layout, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        progressBar = (ProgressBar) v.findViewById(R.id.pb_Circle);
        tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        // Touching outside the dialog does not close it, but a back press still cancels it and
        // fires the listener below.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Shown only when the dialog is cancelled, not when code dismisses it.
                SDToast.showToast("加载取消");
            }
        });
        setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setView(v);
    }

    public void setMessage(String msg) {
        // A null or empty message keeps whatever text is already shown.
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(msg);
        }
    }

}
