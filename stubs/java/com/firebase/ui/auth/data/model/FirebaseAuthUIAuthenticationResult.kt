// Stand-in for FirebaseUI's sign-in result: the result code of the sign-in screen.
package com.firebase.ui.auth.data.model

data class FirebaseAuthUIAuthenticationResult(val resultCode: Int)
