// Stand-in for FirebaseUI's Google sign-in screen: asks for the account's email and signs it in to FirebaseAuth.
package com.firebase.ui.auth

import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser

class EmailSignInActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = "Google account"
        val email = EditText(this).apply {
            hint = "Email"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
        val signIn = Button(this).apply {
            text = "Sign in"
            setOnClickListener {
                val address = email.text.toString().trim()
                if (!Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
                    email.error = "Enter an email"
                    return@setOnClickListener
                }
                // Signs in by setting the user from the typed email alone, with no password or
                // account check; the real FirebaseAuth offers no such setter.
                FirebaseAuth.getInstance().currentUser = FirebaseUser(address)
                setResult(RESULT_OK)
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(email)
            addView(signIn)
        })
    }
}
