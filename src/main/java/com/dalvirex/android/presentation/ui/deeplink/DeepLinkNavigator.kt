/*
 * Opens the login or tours screen for the deep link flow. Each method starts the target activity,
 * then calls finishAffinity, closing the caller and the activities below it that share its
 * affinity.
 */
package com.dalvirex.android.presentation.ui.deeplink

import android.app.Activity
import androidx.annotation.StringRes
import com.dalvirex.android.presentation.ui.login.LoginActivity
import com.dalvirex.android.presentation.ui.tour.TourActivity

class DeepLinkNavigator {
    fun navigateToLogin(activity: Activity, @StringRes errorRes: Int) {
        activity.startActivity(LoginActivity.createIntent(activity, false, errorRes))
        activity.finishAffinity()
    }

    fun navigateToTours(activity: Activity) {
        activity.startActivity(TourActivity.createIntent(activity))
        activity.finishAffinity()
    }
}
