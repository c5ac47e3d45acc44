// Stand-in for Firebase Auth (not served): the signed-in user of the stand-in sign-in screen; its id token is "sso:" + email.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseAuth private constructor() {
    var currentUser: FirebaseUser? = null
        internal set

    fun signOut() {
        currentUser = null
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance() = instance
    }
}

class FirebaseUser internal constructor(val email: String?) {
    /** The courier backend stand-in maps this token back to the email. */
    fun getIdToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult("sso:$email"))
}

class GetTokenResult internal constructor(val token: String?)
