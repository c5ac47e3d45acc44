/*
 * Runs the sign-in screen. The user either enters a server host, email and password, or signs in
 * with Google through FirebaseUI. Both paths first ask Firebase Messaging for a push token, fall
 * back to an empty one on failure, send the request through WebService, and hand a successful Auth
 * to LoginViewModel.updateUserAfterLogin. Navigation then follows LoginViewModel's viewState:
 * UserUpdated triggers an agreements check, which opens AgreementsActivity or TourActivity. Every
 * request failure goes through onRequestException, which picks the message, stops the location
 * service and hides the loading panel.
 */
package com.dalvirex.android.presentation.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager

import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.preference.PreferenceManager

import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.button.MaterialButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.dalvirex.android.LocationService
import com.dalvirex.android.R
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.databinding.ActivityLoginBinding
import com.dalvirex.android.domain.validators.EmailValidator
import com.dalvirex.android.extension.hasCapitalLettersAtIndex
import com.dalvirex.android.extension.hasInternet
import com.dalvirex.android.extension.hideKeyboard
import com.dalvirex.android.extension.setTextWatcher
import com.dalvirex.android.model.Agreements
import com.dalvirex.android.model.Auth
import com.dalvirex.android.model.HostBrand
import com.dalvirex.android.presentation.AbstractLocaleBaseActivity
import com.dalvirex.android.presentation.ui.agreements.AgreementsActivity
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.presentation.view.LoadingPanel
import com.dalvirex.android.presentation.viewModels.login.LoginViewModel
import com.dalvirex.android.presentation.viewModels.login.LoginViewState
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RpcException
import com.dalvirex.android.remoting.WebService

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.KoinComponent
import org.restlet.data.Status

import timber.log.Timber

/**
 * The view references below are lateinit and are bound in onCreate; any listener or observer that
 * reads them before that throws UninitializedPropertyAccessException, which is why onCreate binds
 * them before wiring watchers, observers and listeners.
 */
class LoginActivity : AbstractLocaleBaseActivity(), KoinComponent {

    companion object {
        /**
         * Request code handed to GoogleApiAvailability.getErrorDialog when Play Services need user
         * action.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000
        /**
         * Default for the error extra; showErrorIfPresent treats this value as "no error", so a
         * resource id of -1 is never displayed.
         */
        private const val UNKNOWN_ERROR_RESOURCE = -1

        /** Intent constants */
        private const val EXTRA_LOGOUT = "logout"
        private const val EXTRA_ERROR = "error"

        /**
         * Carries only the logout flag, which onResume uses to choose between clearing local data
         * and resuming a stored session.
         */
        fun createIntent(context: Context, isLogout: Boolean): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(EXTRA_LOGOUT, isLogout)
            return intent
        }

        /**
         * Also carries a string resource id, which showErrorIfPresent puts in the error label on
         * every resume.
         */
        fun createIntent(context: Context, isLogout: Boolean, errorRes: Int): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(EXTRA_LOGOUT, isLogout)
            intent.putExtra(EXTRA_ERROR, errorRes)
            return intent
        }

        /**
         * Exposed to Java as a static method; it builds the intent from the activity's base
         * context and sets the same logout extra as the Context overload.
         */
        @JvmStatic
        fun createIntent(activity: Activity, isLogout: Boolean): Intent {
            val intent = Intent(activity.baseContext, LoginActivity::class.java)
            intent.putExtra(EXTRA_LOGOUT, isLogout)
            return intent
        }
    }

    private lateinit var dalvirexApplication: DalvirexApplication
    private lateinit var binding: ActivityLoginBinding
    private lateinit var support: Button
    private lateinit var container: View
    private lateinit var host: EditText
    private lateinit var email: EditText
    private lateinit var password: EditText
    private lateinit var error: TextView
    private lateinit var loginButton: MaterialButton
    private lateinit var startLoginButton: MaterialButton
    private lateinit var loadingPanel: LoadingPanel
    private lateinit var otherLogoView: ImageView
    private lateinit var sso: MaterialButton

    /**
     * Used by doLogin and doLoginSso for the backend calls; assigned once in onCreate.
     */
    private lateinit var webservice: WebService

    /**
     * Resolved through Koin; its dataStore holds the saved email, auth token and verified
     * organization that this activity reads and writes.
     */
    val viewModel: LoginViewModel by viewModel()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)

        dalvirexApplication = application as DalvirexApplication
        // Tags Crashlytics reports with the current host name.
        FirebaseCrashlytics.getInstance().setCustomKey("host", viewModel.hostName)

        webservice = WebService.getInstance(this@LoginActivity)!!

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        loadingPanel = this.findViewById(R.id.login_loading)
        container = this.findViewById(R.id.login_container)
        host = this.findViewById(R.id.et_login_host)
        email = this.findViewById(R.id.et_login_email)
        password = this.findViewById(R.id.et_login_password)
        loginButton = this.findViewById(R.id.login_button)
        startLoginButton = this.findViewById(R.id.start_login_by_email_button)
        error = this.findViewById(R.id.login_error)
        otherLogoView = this.findViewById(R.id.iv_other_logo)
        support = this.findViewById(R.id.login_support)
        sso = this.findViewById(R.id.login_soo)

        val info = this.findViewById<TextView>(R.id.login_server_info)
        info.visibility = View.GONE

        // Prefills the email saved by the last attempt; onLogin and onSignInResult write it before
        // the server answers.
        val savedEmail = viewModel.dataStore.authEmail()
        if (!TextUtils.isEmpty(savedEmail)) {
            email.setText(savedEmail)
        }

        viewModel.getBrand()
        binding.ivAppVersionOther.text = "Courier App v1.21.24"
        binding.ivAppVersion.text = "Courier App v1.21.24"

        setTextWatchers()

        binding.etLoginHost.setText(viewModel.hostName)
        // With a verified organization stored, the editable host field is hidden and the
        // organization name shown instead; an empty or null value falls back to the editable
        // field.
        val verifiedOrganization = viewModel.dataStore.verifiedOrganization()
        if (verifiedOrganization.isNullOrEmpty()) {
            binding.etLoginHost.visibility = View.VISIBLE
            binding.organizationContainer.visibility = View.GONE
        } else {
            binding.etLoginHost.visibility = View.GONE
            binding.organizationContainer.visibility = View.VISIBLE
            binding.serverHostName.text = viewModel.dataStore.verifiedOrganization()
        }

        // When Play Services are missing and the error cannot be resolved, checkPlayServices calls
        // finish(), but the rest of this method still runs for this call.
        checkPlayServices()
        observeViewModel()
        setUIListeners()

        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // Written on every creation of this screen, not only on the first launch.
        prefs.edit().putBoolean("LOCATION_FIRST_TIME_USE", true).apply()
    }

    private fun setTextWatchers() {
        // A result other than -1 means a capital letter was found: the text is lowercased and the
        // cursor placed just after that index, e.g. index 2 in "abCd" gives "abcd" with the cursor
        // at 3. Only text without a reported capital reaches changeServerHostName.
        host.setTextWatcher {
            val index = hasCapitalLettersAtIndex(binding.etLoginHost.text.toString())
            if (index != -1) {
                binding.etLoginHost.setText(binding.etLoginHost.text.toString().lowercase())
                binding.etLoginHost.setSelection(index + 1)
            } else {
                viewModel.changeServerHostName(binding.etLoginHost.text.toString())
            }
        }
    }

    private fun setUIListeners() {
        // Returning false leaves the action unconsumed, so the default IME handling still runs
        // after focus is cleared.
        host.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                host.clearFocus()
            }
            false
        }

        sso.setOnClickListener {
            onSSOLogin()
        }

        // Any editor action from the password field submits, unless the overlay that
        // enableLogin(false) shows is visible; returning true consumes the action.
        password.setOnEditorActionListener { v, actionId, event ->
            if (binding.vLoginPasswordDisabled.visibility != View.VISIBLE) {
                binding.loginButton.performClick()
            }
            true
        }

        support.setOnClickListener {
            val support = Intent(Intent.ACTION_SENDTO)
            val emailAddress = "cs@support.example"
            // The subject carries the host name and app version from the view model, and
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the
            // resolveActivity check keeps startActivity from running when none is installed.
            support.data = Uri.parse("mailto:" + emailAddress + "?subject=" + viewModel.getHostNameAndAppVersion(this))
            if (support.resolveActivity(packageManager) != null) {
                startActivity(support)
            } else {
                Toast.makeText(
                    this,
                    "You tried to sen email to: $emailAddress, but there are no email applications installed.",
                    Toast.LENGTH_LONG
                ).show()
            }
        }

        binding.editOrganizationIcon.setOnClickListener {
            // Stores an empty organization, which the isNullOrEmpty check in onCreate also treats
            // as none on the next launch.
            viewModel.dataStore.verifiedOrganization("")
            binding.etLoginHost.visibility = View.VISIBLE
            binding.organizationContainer.visibility = View.GONE
        }

        // Expands the collapsed form into the email and password fields, switches the host IME
        // action to Next and puts the cursor at the end of the email.
        startLoginButton.setOnClickListener {
            startLoginButton.visibility = View.GONE
            binding.flLoginButtonContainer.visibility = View.VISIBLE
            binding.flLoginEmailContainer.visibility = View.VISIBLE
            binding.flLoginPasswordContainer.visibility = View.VISIBLE
            host.imeOptions = EditorInfo.IME_ACTION_NEXT
            host.clearFocus()
            email.requestFocus()
            email.setSelection(email.text.length)

            val imgr = email.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    imgr?.toggleSoftInput(
                        InputMethodManager.SHOW_IMPLICIT,
                        0
                    )
                },
                100
            )

            // Restyles the SSO button as an outlined button with a border once the email form is
            // open.
            sso.backgroundTintList =
                ContextCompat.getColorStateList(this, R.color.background)

            sso.setStrokeColorResource(R.color.frame_border)
            sso.strokeWidth = 1
        }

        loginButton.setOnClickListener {
            onLogin()
        }
    }

    /**
     * Registered as a property initializer, so registration happens while the activity is
     * constructed, before it starts, as registerForActivityResult requires.
     */
    private val signInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            FirebaseAuthUIActivityResultContract(),
        ) { result ->
            onSignInResult(result)
        }

    /**
     * On RESULT_OK the flow is: current Firebase user, a forced ID token refresh, saving the
     * email, fetching the push token, then doLoginSso. With a null user, or a token refresh that
     * fails, nothing further happens and no loading or error is shown.
     */
    private fun onSignInResult(result: FirebaseAuthUIAuthenticationResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val currentUser = FirebaseAuth.getInstance().currentUser
            if (currentUser != null) {
                currentUser.getIdToken(true)
                    .addOnSuccessListener { getTokenResult ->
                        viewModel.dataStore.authEmail(currentUser.email!!)
                        val authToken = getTokenResult.token
                        val pushTokenTask = FirebaseMessaging.getInstance().token
                        pushTokenTask.addOnCompleteListener { task ->
                            if (!task.isSuccessful) {
                                Timber.tag("FIREBASE ERROR").w(task.exception, "getInstanceId failed")
                                // A push token failure does not block sign-in; the request goes
                                // out with an empty push token.
                                doLoginSso(currentUser.email!!, authToken!!, "", this)
                                return@addOnCompleteListener
                            }
                            val pushToken = task.result

                            doLoginSso(currentUser.email!!, authToken!!, pushToken, this)
                        }
                    }
            }
        } else {
            Toast.makeText(
                this,
                R.string.login_get_sso_error,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun observeViewModel() {
        // Observed with the activity as lifecycle owner, so states are delivered only while the
        // activity is started.
        viewModel.viewState.observe(this) {
            when (it) {
                is LoginViewState.LoginEnabled -> {
                    enableLogin(it.loginEnabled)
                }
                is LoginViewState.ServerHostChanged -> {
                    updateBrandStyle(it.hostBrand)
                }
                is LoginViewState.UserUpdated -> {
                    // A user update leads straight to the agreements check, whose result arrives
                    // as OpenAgreements or OpenTourList.
                    viewModel.checkUserAgreements()
                }
                is LoginViewState.OpenAgreements -> {
                    goToAgreements(it.agreements)
                }
                is LoginViewState.OpenTourList -> {
                    goToTourList()
                }
                is LoginViewState.RequestError -> {
                    onRequestException(it.throwable)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Read from the launching intent on each resume, so logout() runs whenever this screen
        // resumes with the flag set.
        if (intent.getBooleanExtra(EXTRA_LOGOUT, false)) {
            logout()
        } else {
            // A stored token means a session already exists; the agreements check resumes the
            // navigation flow while the loading panel hides the form.
            val token = viewModel.dataStore.authToken()
            if (!TextUtils.isEmpty(token)) {
                viewModel.checkUserAgreements()
                setLoading(true)
            }
        }

        // Runs after either branch, so an error passed in the intent shows even while a session
        // check is in progress.
        showErrorIfPresent()
    }

    private fun onSSOLogin() {
        // Google is the only provider offered in the FirebaseUI picker.
        val providers = arrayListOf(
            AuthUI.IdpConfig.GoogleBuilder().build(),
        )
        val signInIntent = AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setAvailableProviders(providers)
            .build()
        signInLauncher.launch(signInIntent)
    }

    private fun onLogin() {
        hideKeyboard(this)
        setError(null)
        // Whitespace is stripped anywhere in the email field. The password is sent exactly as
        // typed, and the 8-character minimum counts every character in it.
        val emailPhrase = email.text.toString().replace(Regex("\\s"), "")
        val passwordPhrase = password.text.toString()
        if (emailPhrase.isEmpty() || !EmailValidator.validate(emailPhrase)) {
            setError(R.string.login_error_email)
            return
        }
        if (passwordPhrase.length < 8) {
            setError(R.string.login_error_password)
            return
        }
        // Sign out from FirebaseUI because user is trying to login with email in LoginActivity
        AuthUI.getInstance().signOut(this)
        // Saved before the request, so the next prefill shows the last attempted email even if the
        // login fails.
        viewModel.dataStore.authEmail(emailPhrase)

        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.tag("FIREBASE ERROR").w(task.exception, "getInstanceId failed")
                doLogin(emailPhrase, passwordPhrase, "")
                return@addOnCompleteListener
            }
            val pushToken = task.result
            doLogin(emailPhrase, passwordPhrase, pushToken)
        }
    }

    fun logout() {
        /** Clears local auth token  */
        viewModel.dataStore.authToken("")
        /** Removes all data */
        viewModel.dataStore.clearLocalData()
        // High-quality positioning is switched off in storage before the location service is
        // stopped.
        viewModel.dataStore.highQualityPositioning(false)
        LocationService.stopService(applicationContext)
    }

    private fun showErrorIfPresent() {
        val error = intent.getIntExtra(EXTRA_ERROR, UNKNOWN_ERROR_RESOURCE)
        if (error != UNKNOWN_ERROR_RESOURCE) {
            setError(error)
        }
    }

    /**
     * Applies the same fade transition on exit as onCreate does on entry.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Shows the loading panel before the request; success hands the Auth to the view model, and
     * any exception goes to onRequestException, which hides the panel again.
     */
    private fun doLogin(emailPhrase: String, passwordPhrase: String, pushToken: String?) {
        setLoading(true)
        webservice.login(
            emailPhrase, passwordPhrase, pushToken,
            object : DataRequestCallback<Auth> {
                override fun onWebServiceResult(result: Auth?) {
                    viewModel.updateUserAfterLogin(emailPhrase, result!!)
                }

                override fun onWebServiceException(e: Exception) {
                    onRequestException(e)
                }

                // The stored-request callback does nothing here, so the loading panel stays up in
                // that case.
                override fun onRequestStored() {
                }
            }
        )
    }

    /**
     * The context is the activity; after the backend accepts the token, FirebaseUI is signed out.
     * On failure the Firebase user stays signed in, which onRequestException uses to show the SSO
     * message instead of a form error.
     */
    private fun doLoginSso(
        email: String,
        ssoToken: String,
        pushToken: String?,
        context: Context,
    ) {
        setLoading(true)
        webservice.loginSso(
            ssoToken, pushToken,
            object : DataRequestCallback<Auth> {
                override fun onWebServiceResult(result: Auth?) {
                    viewModel.updateUserAfterLogin(email, result!!)
                    AuthUI.getInstance().signOut(context)
                }

                override fun onWebServiceException(e: Exception) {
                    onRequestException(e)
                }

                override fun onRequestStored() {
                }
            }
        )
    }

    /**
     * Chooses a message as follows: no network gives the network error; an RpcException with 401
     * gives the SSO toast when a Firebase user exists, otherwise the credentials error with the
     * password cleared and focused; any other RpcException gives the SSO toast or the webservice
     * error; any other throwable gives the undefined error.
     */
    private fun onRequestException(e: Throwable) {
        LocationService.stopService(applicationContext)

        val networkAvailable = hasInternet(this@LoginActivity)
        if (!networkAvailable) {
            setError(R.string.remoting_error_network)
        } else {
            if (e is RpcException) {
                if (e.status == Status.CLIENT_ERROR_UNAUTHORIZED) {
                    if (FirebaseAuth.getInstance().currentUser != null) {
                        Toast.makeText(
                            this, R.string.login_with_sso_error,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        setError(R.string.login_error_credentials)
                        password.setText("")
                        password.requestFocus()
                    }
                } else {
                    if (FirebaseAuth.getInstance().currentUser != null) {
                        Toast.makeText(
                            this, R.string.login_with_sso_error,
                            Toast.LENGTH_LONG
                        ).show()
                    } else {
                        setError(R.string.login_error_webservice)
                    }
                }
            } else {
                setError(R.string.remoting_error_undefined)
            }
        }
        // Reached on every branch, so the form is shown again after any failure.
        setLoading(false)
    }

    private fun checkPlayServices() {
        val apiAvailability = GoogleApiAvailability.getInstance()
        val resultCode = apiAvailability.isGooglePlayServicesAvailable(this)
        // A resolvable error shows Google's dialog and keeps the activity; anything else closes
        // it.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(resultCode)) {
                apiAvailability.getErrorDialog(
                    this, resultCode,
                    PLAY_SERVICES_RESOLUTION_REQUEST
                )?.show()
            } else {
                finish()
            }
        }
    }

    /**
     * While loading, the form, label and support button are hidden and the panel shows the
     * progress text; false reverses all of it.
     */
    private fun setLoading(loading: Boolean) {
        container.visibility = if (loading) View.GONE else View.VISIBLE
        binding.tvLoginLabel.visibility = if (loading) View.GONE else View.VISIBLE
        support.visibility = if (loading) View.GONE else View.VISIBLE
        if (loading) {
            loadingPanel.startLoading(R.string.login_progress)
        } else {
            loadingPanel.stopLoading()
        }
    }

    /**
     * A null value hides the label as INVISIBLE, so it keeps its layout space and the form does
     * not shift when an error appears.
     */
    private fun setError(@StringRes error: Int?) {
        if (error == null) {
            this.error.visibility = View.INVISIBLE
            return
        }
        this.error.setText(error)
        this.error.visibility = View.VISIBLE
    }

    /**
     * Overlay views cover each control when disabled; the start-login overlay is updated only
     * while that button is visible, so after the form is expanded it keeps its last state.
     */
    private fun enableLogin(isEnabled: Boolean) {
        binding.vLoginEmailDisabled.visibility = if (!isEnabled) View.VISIBLE else View.GONE
        binding.vLoginPasswordDisabled.visibility = if (!isEnabled) View.VISIBLE else View.GONE
        binding.vLoginButtonDisabled.visibility = if (!isEnabled) View.VISIBLE else View.GONE
        if (startLoginButton.visibility == View.VISIBLE) {
            binding.vStartLoginByEmailButtonDisabled.visibility = if (!isEnabled) View.VISIBLE else View.GONE
        }
        binding.vLoginSsoDisabled.visibility = if (!isEnabled) View.VISIBLE else View.GONE
        email.isEnabled = isEnabled
        password.isEnabled = isEnabled
    }

    private fun updateBrandStyle(hostBrand: HostBrand) {
        // Sets the non-Dalvirex status bar color with dark icons as the default, which only the
        // DALVIREX branch overrides.
        window.statusBarColor = ContextCompat.getColor(this, R.color.login_system_top_bar_other)

        val windowInsetsController = ViewCompat.getWindowInsetsController(window.decorView)
        if (windowInsetsController != null) {
            windowInsetsController.isAppearanceLightStatusBars = true
        }

        // The three partner brands share the other background and swap only the logo; any other
        // value leaves the background and logos as they were.
        when (hostBrand) {
            HostBrand.DALVIREX -> {
                window.statusBarColor = ContextCompat.getColor(this, R.color.login_system_top_bar)
                if (windowInsetsController != null) {
                    windowInsetsController.isAppearanceLightStatusBars = false
                }

                binding.ivImageBackground.setImageResource(R.drawable.ic_bg_login_panel)
                findViewById<View>(R.id.app_logo_content_other).visibility = View.GONE
                findViewById<View>(R.id.app_logo_content_dalvirex).visibility = View.VISIBLE
            }
            HostBrand.JUST_GO -> {
                binding.ivImageBackground.setImageResource(R.drawable.ic_bg_loginpanel_other)
                otherLogoView.setImageResource(R.drawable.login_logo_just_go)
                findViewById<View>(R.id.app_logo_content_other).visibility = View.VISIBLE
                findViewById<View>(R.id.app_logo_content_dalvirex).visibility = View.GONE
            }
            HostBrand.PACKATOR -> {
                binding.ivImageBackground.setImageResource(R.drawable.ic_bg_loginpanel_other)
                otherLogoView.setImageResource(R.drawable.login_logo_packator)
                findViewById<View>(R.id.app_logo_content_other).visibility = View.VISIBLE
                findViewById<View>(R.id.app_logo_content_dalvirex).visibility = View.GONE
            }
            HostBrand.ESENTO -> {
                binding.ivImageBackground.setImageResource(R.drawable.ic_bg_loginpanel_other)
                otherLogoView.setImageResource(R.drawable.login_logo_esento)
                findViewById<View>(R.id.app_logo_content_other).visibility = View.VISIBLE
                findViewById<View>(R.id.app_logo_content_dalvirex).visibility = View.GONE
            }
            else -> {
            }
        }
    }

    /**
     * Copies this intent's extras onto the tour intent, and CLEAR_TASK with NEW_TASK removes this
     * activity and its back stack.
     */
    private fun goToTourList() {
        val tourIntent = TourActivity.createIntent(this)
        if (intent != null && intent.extras != null) {
            tourIntent.putExtras(intent.extras!!)
        }
        tourIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(tourIntent)
    }

    /**
     * AgreementsActivity opens on top of this one, which stays in the back stack; it is reset so
     * returning shows the form with an empty password instead of the spinner.
     */
    private fun goToAgreements(agreements: Agreements?) {
        startActivity(
            AgreementsActivity.createIntent(
                this,
                agreements,
                true
            )
        )
        cleanViewBeforeMove()
    }

    private fun cleanViewBeforeMove() {
        setLoading(false)
        password.setText("")
    }
}
