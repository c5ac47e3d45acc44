/*
 * Starts the login screen from any Context as the root of a new task.
 */
package com.dalvirex.android.tool

import android.content.Context
import android.content.Intent
import com.dalvirex.android.presentation.ui.login.LoginActivity

class AppNavigator(private val context: Context) {
    /**
     * Open [LoginActivity] and clear the back stack.
     */
    fun openLoginScreen() {
        LoginActivity.createIntent(context, true).apply {
            // CLEAR_TASK with NEW_TASK removes the current task's activities first, so going back
            // does not return to them.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }.also {
            context.startActivity(it)
        }

    }
}
