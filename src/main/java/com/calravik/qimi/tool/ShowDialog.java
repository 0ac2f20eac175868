/*
 * Shows a two-button confirm dialog built with the support-library AlertDialog and forwards each
 * button press to an optional DialogClickListener. The shared instance keeps no state, so each
 * call builds and shows a new dialog.
 */
package com.calravik.qimi.tool;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * 提示对话框，"确定"和"取消"两个按钮。listener为null时按钮只关闭对话框
 */
public class ShowDialog {
    private static ShowDialog showDialog;

    public static synchronized ShowDialog instance() {
        if (showDialog == null)
            showDialog = new ShowDialog();
        return showDialog;
    }

    /**
     * The context must be able to host a window with an AppCompat theme, as the support
     * AlertDialog requires. Either button also dismisses the dialog. Closing it with the back key
     * calls neither listener method.
     */
    public void showDialog(Context context, String title, String message, final DialogClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.positiveListener();
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (listener != null) {
                            listener.negativeListener();
                        }
                    }
                })
                .show();
    }

    public interface DialogClickListener {
        void positiveListener();

        void negativeListener();
    }
}
