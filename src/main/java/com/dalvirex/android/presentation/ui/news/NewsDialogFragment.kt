/*
 * Alert dialog about news whose OK button just closes it and whose other button opens the news
 * list, then closes it.
 */
package com.dalvirex.android.presentation.ui.news

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.dalvirex.android.R
import com.dalvirex.android.presentation.ui.dialog.DalvirexDialogFragment

class NewsDialogFragment : DalvirexDialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Keeps this fragment instance across configuration changes.
        retainInstance = true

        return AlertDialog.Builder(activity)
            .setTitle(R.string.news_dialog_title)
            .setMessage(R.string.news_dialog_message)
            .setPositiveButton(android.R.string.ok) { _, _ -> dismiss() }
            .setNegativeButton(R.string.news_show_news) { _, _ -> goToNews() }
            .create()
    }

    private fun goToNews() {
        // Started before dismiss, while the fragment still has its activity.
        startActivity(createNewsIntent(activity))
        dismiss()
    }
}
