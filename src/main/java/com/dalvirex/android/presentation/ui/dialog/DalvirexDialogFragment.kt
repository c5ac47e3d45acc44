/*
 * Base for the app's dialogs: it keeps a retained dialog alive across view teardown and adds a
 * show method that tolerates state loss.
 */
package com.dalvirex.android.presentation.ui.dialog

import android.app.Activity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class DalvirexDialogFragment : DialogFragment() {
    override fun onDestroyView() {
        // Clearing the dismiss message stops the dying dialog from reporting a dismissal that
        // would remove the retained fragment.
        if (dialog != null && retainInstance) {
            dialog!!.setDismissMessage(null)
        }
        super.onDestroyView()
    }

    /**
     * Does nothing if the activity is null, finishing or destroyed.
     */
    fun showAllowingStateLoss(activity: Activity?, manager: FragmentManager, tag: String?) {
        activity?.let {
            if (!it.isFinishing) {
                if (!it.isDestroyed) {
                    val ft = manager.beginTransaction()
                    ft.add(this, tag)
                    ft.commitAllowingStateLoss()
                }
            }
        }
    }
}
