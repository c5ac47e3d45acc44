/*
 * Base fragment that requires a screen name and gives subclasses a main-thread handler whose
 * pending callbacks are dropped when the view is destroyed.
 */
package com.dalvirex.android.presentation

import android.os.Handler
import android.os.Looper

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    companion object {
        private const val TAG = "BaseFragment"
    }

    abstract fun screenName(): String

    protected val uiAwareHandler: Handler = Handler(Looper.getMainLooper())

    override fun onDestroyView() {
        uiAwareHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }
}
