/*
 * Warns that a stop is not planned, shows its address, and lets the user continue or cancel.
 * createInstance copies only the address line into the arguments, onAttach binds the host activity
 * as listener, and onCreateDialog formats the address into the message. Only the continue button
 * reaches the listener; cancelling closes the dialog with no callback.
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
import com.dalvirex.android.model.StopOld

class StopNotPlannedDialog : DalvirexDialogFragment() {
    private var callback: OnStopNotPlannedDialogListener? = null

    interface OnStopNotPlannedDialogListener {
        fun onStopNotPlannedContinueClick()
    }

    override fun onAttach(c: Context) {
        super.onAttach(c)
        try {
            callback = activity as OnStopNotPlannedDialogListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                activity.toString() + " must implement "
                        + OnStopNotPlannedDialogListener::class.java.simpleName
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        retainInstance = true
        // Read from the arguments each time the dialog is built, so the address survives
        // recreation.
        val address = requireArguments().getString(EXTRA_ADDRESS)
        val builder = AlertDialog.Builder(activity, R.style.AlertDialog)
        builder.setTitle(R.string.stop_not_planned_title)
            .setMessage(resources.getString(R.string.stop_not_planned_text, address))
            .setPositiveButton(R.string.stop_not_planned_positive) { _, _ ->
                callback!!.onStopNotPlannedContinueClick()
                dismiss()
            }.setNegativeButton(android.R.string.cancel) { _, _ -> dismiss() }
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
        private const val EXTRA_ADDRESS = "address"
        fun createInstance(stop: StopOld): StopNotPlannedDialog {
            val bundle = Bundle()
            // Only the address string is kept; the StopOld itself reaches neither the dialog nor
            // the listener.
            bundle.putString(EXTRA_ADDRESS, stop.addressLine)
            val dialog = StopNotPlannedDialog()
            dialog.arguments = bundle
            return dialog
        }
    }
}
