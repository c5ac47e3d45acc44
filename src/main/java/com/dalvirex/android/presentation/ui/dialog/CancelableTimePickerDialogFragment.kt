/*
 * Shows a 24-hour TimePicker inside an AlertDialog and reports either the chosen time or a
 * cancellation to the hosting activity. onAttach casts the activity to OnTimeSetListener and keeps
 * it in setListener. Both button handlers and onCancel call through setListener, so the host
 * activity must implement the interface. Set passes the hour and minute and then dismisses.
 * Cancel, or cancelling the dialog by other means, calls onTimePickerDialogCancel instead.
 */
package com.dalvirex.android.presentation.ui.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.widget.TimePicker

import com.dalvirex.android.R

/**
 * Simple time picker with 24 hour view which can be cancelled.
 */
class CancelableTimePickerDialogFragment : DalvirexDialogFragment() {

    private var setListener: OnTimeSetListener? = null

    companion object {
        fun createInstance(): CancelableTimePickerDialogFragment {
            return CancelableTimePickerDialogFragment()
        }
    }

    interface OnTimeSetListener {
        fun onTimePickerDialogCancel()
        fun onTimeSet(hour: Int, minute: Int)
    }

    override fun onAttach(c: Context) {
        super.onAttach(c)
        try {
            // A host that does not implement the interface fails here at attach time, with a
            // message naming the interface, rather than later when a button is pressed.
            setListener = activity as OnTimeSetListener
        } catch (e: ClassCastException) {

            throw ClassCastException(
                activity.toString() + " must implement "
                        + OnTimeSetListener::class.java.simpleName
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val picker = TimePicker(activity!!)
        picker.setIs24HourView(true)
        val builder = AlertDialog.Builder(activity!!)
        builder.setTitle(R.string.timepicker_title)
            .setView(picker)
            .setPositiveButton(R.string.timepicker_set) { _, _ ->
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setListener!!.onTimeSet(picker.hour, picker.minute)
                } else {
                    @Suppress("DEPRECATION")
                    setListener!!.onTimeSet(picker.currentHour, picker.currentMinute)
                }
                dismiss()
            }
            .setNegativeButton(android.R.string.cancel) {
                _, _ ->
                    setListener!!.onTimePickerDialogCancel()
                    dismiss()
            }

        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Runs when the dialog is cancelled rather than closed by a button, for example with the
        // back key, so the activity still learns that no time was chosen.
        setListener!!.onTimePickerDialogCancel()
    }
}
