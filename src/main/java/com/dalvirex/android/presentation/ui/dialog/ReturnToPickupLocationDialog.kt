/*
 * Shows a one-button notice about returning to the pickup location and passes a direction flag
 * back to the host activity once it is acknowledged. createInstance stores the flag in the
 * arguments, onAttach casts the host activity to the listener, and the flag is read only when OK
 * is clicked.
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

class ReturnToPickupLocationDialog : DalvirexDialogFragment() {
    private var clickListener: ReturnToPickupLocationClickListener? = null

    interface ReturnToPickupLocationClickListener {
        fun onReturnToPickupLocationClick(forward: Boolean)
    }

    override fun onAttach(c: Context) {
        super.onAttach(c)
        try {
            // Casts the host activity rather than the passed context, and rethrows a failed cast
            // with the interface name in the message.
            clickListener = activity as ReturnToPickupLocationClickListener
        } catch (e: ClassCastException) {
            throw ClassCastException(
                activity.toString()
                        + " must implement " + ReturnToPickupLocationClickListener::class.java.simpleName
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        retainInstance = true
        // With cancel off and only an OK button, the user can close it only by confirming, which
        // always fires the callback.
        isCancelable = false
        val builder = AlertDialog.Builder(activity, R.style.AlertDialog)
        builder.setTitle(R.string.return_to_pickup_title)
            .setMessage(R.string.return_to_pickup_text)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                clickListener!!.onReturnToPickupLocationClick(requireArguments().getBoolean(KEY_FORWARD))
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
        private const val KEY_FORWARD = "forward"
        fun createInstance(forward: Boolean): ReturnToPickupLocationDialog {
            val options = Bundle()
            options.putBoolean(KEY_FORWARD, forward)
            val dialog = ReturnToPickupLocationDialog()
            dialog.arguments = options
            return dialog
        }
    }
}
