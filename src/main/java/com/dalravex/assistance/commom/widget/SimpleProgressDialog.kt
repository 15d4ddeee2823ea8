package com.dalravex.assistance.commom.widget

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.dalravex.assistance.R

/**
 * One waiting dialog for the whole app: showProgress puts it up (replacing one already shown),
 * finishProgress takes it down, from any thread.
 */
class SimpleProgressDialog {
    companion object {
        private var dialog: ProgressBarDialog? = null
        private val main = Handler(Looper.getMainLooper())

        fun showProgress(context: Context) = onMain {
            finishProgress()
            dialog = ProgressBarDialog(context, R.style.progress_bar_dialog).apply { show() }
        }

        fun finishProgress() = onMain {
            dialog?.dismiss()
            dialog = null
        }

        /** Runs now on the main thread, else posts there, so the dialog is only touched on it. */
        private fun onMain(work: () -> Unit) {
            if (Looper.myLooper() == Looper.getMainLooper()) work() else main.post(work)
        }
    }
}
