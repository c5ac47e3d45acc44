/*
 * Builds AlertDialogs in the app's AlertDialog style through chained setters that each return the
 * builder. The dialogs are not cancelable, so create adds an OK button when no button was set.
 * This leaves the user a way to close every dialog it returns.
 */
package com.dalvirex.android.tool

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.dalvirex.android.R

class SimpleAlertDialogBuilder(context: Context) {
    private lateinit var builder: AlertDialog.Builder
    /**
     * Set by either button setter; create reads it to decide whether to add the default OK button.
     */
    private var hasButtons: Boolean = false

    init {
        init(context)
    }

    private fun init(context: Context) {
        builder = AlertDialog.Builder(context, R.style.AlertDialog)
        // Back and outside touches never close these dialogs.
        builder.setCancelable(false)
        hasButtons = false
    }

    fun setIcon(iconRes: Int): SimpleAlertDialogBuilder {
        builder.setIcon(iconRes)
        return this
    }

    fun setTitleAndMessage(title: String?, message: String?): SimpleAlertDialogBuilder {
        builder.setMessage(message).setTitle(title)
        return this
    }

    fun setTitleAndMessage(titleRes: Int, messageRes: Int): SimpleAlertDialogBuilder {
        builder.setMessage(messageRes).setTitle(titleRes)
        return this
    }

    fun setPositiveButton(stringId: Int, listener: DialogInterface.OnClickListener?): SimpleAlertDialogBuilder {
        builder.setPositiveButton(stringId, listener)
        this.hasButtons = true
        return this
    }

    fun setOKButton(listener: DialogInterface.OnClickListener?): SimpleAlertDialogBuilder {
        return setPositiveButton(android.R.string.ok, listener)
    }

    fun setNegativeButton(stringId: Int, listener: DialogInterface.OnClickListener?): SimpleAlertDialogBuilder {
        builder.setNegativeButton(stringId, listener)
        this.hasButtons = true
        return this
    }

    fun setCancelButton(listener: DialogInterface.OnClickListener?): SimpleAlertDialogBuilder {
        return setNegativeButton(android.R.string.cancel, listener)
    }

    fun setConfirmationButton(listener: DialogInterface.OnClickListener?): SimpleAlertDialogBuilder {
        // Puts the OK label on the negative button slot, unlike setOKButton, which uses the
        // positive slot.
        return setNegativeButton(android.R.string.ok, listener)
    }

    fun create(): AlertDialog {
        if (!hasButtons) {
            setOKButton(null)
        }

        val dialog = builder.create()
        val window = dialog.window
        // Transparent window background, so only the styled dialog content is drawn.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return dialog
    }
}
