package com.dalravex.assistance.commom.widget

import android.content.Context

import com.dalravex.assistance.R

/**
 * One waiting dialog for the whole app: showProgress puts it up (replacing one already shown),
 * finishProgress takes it down, from any thread.
 */
class SimpleProgressDialog {
    companion object {
        private var dialog: ProgressBarDialog? = null

        fun showProgress(context: Context) {
            finishProgress()
            dialog = ProgressBarDialog(context, R.style.progress_bar_dialog).apply { show() }
        }

        fun finishProgress() {
            dialog?.dismiss()
            dialog = null
        }
    }
}
