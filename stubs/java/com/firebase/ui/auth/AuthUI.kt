// Stand-in for FirebaseUI Auth (not served): its sign-in intent opens EmailSignInActivity, which signs in FirebaseAuth.
package com.firebase.ui.auth

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.FirebaseAuth

class AuthUI private constructor() {
    class IdpConfig private constructor(val providerId: String) {
        class GoogleBuilder {
            fun build() = IdpConfig("google.com")
        }
    }

    /** The stand-in's one screen stands for the Google account picker. */
    class SignInIntentBuilder internal constructor() {
        private var providers = listOf<IdpConfig>()

        fun setAvailableProviders(providers: List<IdpConfig>) = apply { this.providers = providers }

        fun build(): Intent {
            require(providers.isNotEmpty()) { "No sign-in provider" }
            return Intent()
        }
    }

    fun createSignInIntentBuilder() = SignInIntentBuilder()

    /**
     * Only FirebaseAuth is signed out, the context is ignored and the task is already complete.
     * The real AuthUI also signs out of Google and completes later.
     */
    fun signOut(context: Context): Task<Void> {
        FirebaseAuth.getInstance().signOut()
        return Tasks.forResult(null)
    }

    companion object {
        private val instance = AuthUI()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseAuthUIActivityResultContract : ActivityResultContract<Intent, FirebaseAuthUIAuthenticationResult>() {
    override fun createIntent(context: Context, input: Intent): Intent =
        Intent(input).setClass(context, EmailSignInActivity::class.java)

    override fun parseResult(resultCode: Int, intent: Intent?) = FirebaseAuthUIAuthenticationResult(resultCode)
}
