/*
 * Lets the user edit the server host name in an AlertDialog, prefilled from
 * LoginViewModel.hostName and saved through changeServerHostName when OK is pressed. It is not
 * shown through a fragment manager: showSettingsAboutDialog builds and shows the dialog directly,
 * using the Context passed to the constructor.
 */
package com.dalvirex.android.presentation.ui.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.widget.EditText

import androidx.fragment.app.DialogFragment

import com.dalvirex.android.R
import com.dalvirex.android.presentation.viewModels.login.LoginViewModel
import com.dalvirex.android.remoting.RequestUtils

import com.dalvirex.android.extension.setTextWatcher

class ConfigDialogFragment(val res: Resources, val c: Context, val viewModel: LoginViewModel) : DialogFragment() {
    fun showSettingsAboutDialog() {
        @SuppressLint("InflateParams") val view = View.inflate(
            c,
            R.layout.dialog_config,
            null
        )
        val text = view.findViewById<EditText>(R.id.config_server_host)

        // Each edit is run through the host rewrite rules, and the field is replaced only when the
        // result differs, so re-setting the text cannot loop forever once the rules stop changing
        // it.
        text.setTextWatcher {
            val s = RequestUtils.applyHostRewriteRules(text.text.toString())
            if (s != text.text.toString()) {
                text.setText(s)
            }
        }

        text.setText(viewModel.hostName)

        val builder = AlertDialog.Builder(c)
            .setTitle(R.string.config_dialog_title)
            .setView(view)
            .setPositiveButton(android.R.string.ok) { _, _ -> viewModel.changeServerHostName(text.text.toString()) }
            .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }

        builder.create().show()
    }

}
