package com.dalvirex.android.presentation.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle

import com.dalvirex.android.R

class NotBeforeDialogFragment : DalvirexDialogFragment() {

    companion object {
        private const val EXTRA_TIME_STRING = "time"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param timeString time shown in the dialog message
         * @return A new instance of fragment NotBeforeDialogFragment.
         */
        fun newInstance(timeString: String?): NotBeforeDialogFragment {
            val fragment = NotBeforeDialogFragment()
            val args = Bundle()
            args.putString(EXTRA_TIME_STRING, timeString)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        retainInstance = true
        // Only the OK button closes this dialog; back press and outside touches are ignored.
        isCancelable = false

        // newInstance accepts a null time string, but a null here throws when the dialog is built.
        val timeString = arguments!!.getString(EXTRA_TIME_STRING)!!

        val builder = AlertDialog.Builder(activity!!)
            .setTitle(R.string.error_title)
            .setMessage(getString(R.string.notbefore_dialog_message, timeString))
            .setPositiveButton(android.R.string.ok) { _, _ ->
                dismiss()
            }

        return builder.create()
    }
}
