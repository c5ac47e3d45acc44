/*
 * Shows a non-cancelable report-issue question and hands the answer to the host activity, along
 * with a job id, a package list and a selection flag that it only carries through. newInstance
 * packs these into the arguments, and onCreateDialog reads them once. Both button handlers send
 * the values unchanged, with isReport true for the positive button and false for the negative one.
 * The buttons are the only way the user can close it.
 */
package com.dalvirex.android.presentation.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import com.dalvirex.android.R
import com.dalvirex.android.model.Job
import com.dalvirex.android.model.Package

class ReportIssueDialogFragment : DalvirexDialogFragment() {
    private var callback: OnReportIssueClickListener? = null

    interface OnReportIssueClickListener {
        fun onReportIssueDialogClick(
            isReport: Boolean, isSelectionUndone: Boolean, jobUuid: String?,
            lastClickedPackages: List<Package?>?
        )
    }

    override fun onAttach(context: Context) {
        // The listener is captured before super.onAttach, and the check uses the passed context
        // rather than the activity property.
        if (context is OnReportIssueClickListener) {
            callback = context
        } else throw ClassCastException("$context must implement " + OnReportIssueClickListener::class.java.simpleName)
        super.onAttach(context)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        retainInstance = true
        // With cancel disabled there is no onCancel path, so every user exit goes through one of
        // the two callbacks.
        isCancelable = false
        // A missing flag reads as false.
        val isSelectionUndone = requireArguments().getBoolean(EXTRA_SELECTION_UNDONE)
        val jobUuid = requireArguments().getString(EXTRA_JOB)
        // Null when newInstance got a null list, because the key is then never written; the
        // callback receives null, not an empty list.
        val packages = requireArguments().getSerializable(EXTRA_PACKAGES) as ArrayList<Package?>?
        val builder = AlertDialog.Builder(activity, R.style.AlertDialog)
        builder.setTitle(R.string.report_issue_dialog_title)
            .setMessage(R.string.report_issue_dialog_message)
            .setPositiveButton(R.string.report_issue_dialog_positive) { _, _ ->
                callback!!.onReportIssueDialogClick(
                    isReport = true,
                    isSelectionUndone,
                    jobUuid,
                    packages
                )
                // Dismissed after the callback, so the host handles the answer while the dialog is
                // still showing.
                dismiss()
            }.setNegativeButton(R.string.report_issue_dialog_negative) { _, _ ->
                callback!!.onReportIssueDialogClick(
                    isReport = false,
                    isSelectionUndone,
                    jobUuid,
                    packages
                )
                dismiss()
            }
        val d = builder.create()

        // Transparent window background, inset by 50 px
        d.window!!.setBackgroundDrawable(
            InsetDrawable(
                ColorDrawable(Color.TRANSPARENT),
                50
            )
        )
        return d
    }

    companion object {
        private const val EXTRA_SELECTION_UNDONE = "has_ui_state"
        private const val EXTRA_JOB = "job"
        private const val EXTRA_PACKAGES = "packages"
        fun newInstance(
            job: Job,
            packages: List<Package?>?,
            isSelectionUndone: Boolean
        ): ReportIssueDialogFragment {
            val arguments = Bundle()
            arguments.putBoolean(EXTRA_SELECTION_UNDONE, isSelectionUndone)
            // Only the job's uuid is stored, so the callback gets a String id rather than the Job.
            arguments.putString(EXTRA_JOB, job.uuid)
            // Copied into an ArrayList because putSerializable needs a Serializable value, and a
            // List alone is not guaranteed to be one.
            if (packages != null) arguments.putSerializable(EXTRA_PACKAGES, ArrayList(packages))
            val d = ReportIssueDialogFragment()
            d.arguments = arguments
            return d
        }
    }
}
