/*
 * Shows an AppCompat alert dialog whose text and button listeners are set through setters before
 * showDialog is called. onCreateDialog builds the dialog from those fields. An empty title falls
 * back to the application label and empty button texts fall back to default labels. A button is
 * added only when its listener is set, and showDialog declines once saved state has been recorded.
 */
package com.dalravex.assistance.commom.basefragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v4.app.FragmentManager;

import com.dalravex.assistance.commom.AppContext;

/**
 * Dialog configured through chained setters before showDialog. Values live only in fields, so a
 * new instance created by the system has neither text nor listeners and removes itself.
 */
public class AlertDialogFragment extends AppCompatDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // With showsDialog false the fragment creates no Dialog from its empty fields.
            // dismissAllowingStateLoss removes it without throwing if state is already saved.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    /**
     * Set in onSaveInstanceState and never cleared, so once this instance has saved state,
     * showDialog on it never shows anything again.
     */
    private boolean mStateSaved = false;

    private String title = "";
    private String message = "";
    private String positiveText = "";
    private String negativeText = "";
    DialogInterface.OnClickListener onPositiveClickListener = null;
    DialogInterface.OnClickListener onNegativeClickListener = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(!TextUtils.isEmpty(title) ? title : AppContext.getInstance().getApplicationLabel())
                .setMessage(message)
                .setCancelable(false);
        // If neither listener is set, the dialog has no buttons at all.
        if (onPositiveClickListener != null) {
            builder.setPositiveButton(TextUtils.isEmpty(positiveText) ? "确定" : positiveText, onPositiveClickListener);
        }
        if (onNegativeClickListener != null) {
            builder.setNegativeButton(TextUtils.isEmpty(negativeText) ? "取消" : negativeText, onNegativeClickListener);
        }
        return builder.create();
    }

    /**
     * Returns void, unlike the other setters, so it cannot be part of a chain.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public AlertDialogFragment setMessage(String message) {
        this.message = message;
        return this;
    }

    public AlertDialogFragment setPositiveText(String positiveText) {
        this.positiveText = positiveText;
        return this;
    }

    public AlertDialogFragment setNegativeText(String negativeText) {
        this.negativeText = negativeText;
        return this;
    }


    public AlertDialogFragment setOnPositiveClickListener(DialogInterface.OnClickListener onPositiveClickListener) {
        this.onPositiveClickListener = onPositiveClickListener;
        return this;
    }

    public AlertDialogFragment setOnNegativeClickListener(DialogInterface.OnClickListener onNegativeClickListener) {
        this.onNegativeClickListener = onNegativeClickListener;
        return this;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        mStateSaved = true;
        super.onSaveInstanceState(outState);
    }

    /**
     * Either guard silently drops the request, since show() commits a transaction that throws
     * after state is saved. isStateSaved exists only from API 26, while the instance flag is
     * checked on every level.
     */
    public void showDialog(FragmentManager fragmentManager, String tag) {
        //在android8.0版本以上时,状态已保存则不显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (fragmentManager.isStateSaved()) {
                return;
            }
        }

        if (mStateSaved) {
            return;
        }
        show(fragmentManager, tag);
    }
}
