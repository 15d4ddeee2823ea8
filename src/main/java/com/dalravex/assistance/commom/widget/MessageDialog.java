/*
 * Wraps one AlertDialog.Builder to show non-cancelable notices with a confirm button and,
 * optionally, a cancel button, forwarding only the confirm click to a listener.
 */
package com.dalravex.assistance.commom.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message Dialog
 */
public class MessageDialog implements DialogInterface.OnClickListener {
    private AlertDialog.Builder builder;
    private OnDialogClickListener listener;//对话框OnClick监听

    public MessageDialog(Context context) {
        this.builder = new AlertDialog.Builder(context);
        // Back presses and outside taps do not close the dialog; only the buttons do.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", this);
        builder.setTitle("注意");
    }

    /**
     * show message
     */
    public void show(String message, boolean isCancelable) {
        if (isCancelable) {
            // The builder is kept, so once added the cancel button stays for later show calls.
            builder.setNegativeButton("取消", this);
        }
        builder.setMessage(message);
        // Each call builds and shows a new dialog from the same builder.
        builder.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            // Cancel only dismisses; the listener is not told.
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // Without a listener the confirm click does nothing extra.
                if (listener != null)
                    listener.OnDialogClick(dialog, which);
                break;
        }
    }

    /**
     * 对话框监听回调
     */
    public interface OnDialogClickListener {
        void OnDialogClick(DialogInterface dialog, int which);
    }

    /**
     * 设置对话框监听
     *
     * @param listener 监听器
     */
    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }
}
