/*
 * Turns an incoming link into either an automatic sign-in or a return to the login screen.
 * onCreate hands the link text to the view model and observes its event. On JustGoLogin, the
 * activity reads the email and password query parameters, stores the email and server host,
 * fetches a push token and calls the web service login. On None or any failure, it logs the user
 * out and opens login with an error message. A successful login updates the stored user through an
 * Rx chain held in disposables, which onDestroy clears, and then opens the tours screen.
 */
package com.dalvirex.android.presentation.ui.deeplink

import android.os.Bundle
import androidx.annotation.StringRes
import com.google.firebase.messaging.FirebaseMessaging
import com.dalvirex.android.LocationService
import com.dalvirex.android.R
import com.dalvirex.android.DalvirexApplication
import com.dalvirex.android.domain.login.LogoutUserUseCase
import com.dalvirex.android.domain.login.UpdateUserUseCase
import com.dalvirex.android.extension.hasInternet
import com.dalvirex.android.extension.observeNotNull
import com.dalvirex.android.model.Auth
import com.dalvirex.android.presentation.AbstractLocaleBaseActivity
import com.dalvirex.android.presentation.viewModels.deeplink.DeepLinkViewModel
import com.dalvirex.android.presentation.viewModels.deeplink.JustGoLogin
import com.dalvirex.android.presentation.viewModels.deeplink.None
import com.dalvirex.android.remoting.DataRequestCallback
import com.dalvirex.android.remoting.RpcException
import com.dalvirex.android.remoting.WebService
import com.dalvirex.android.store.UserDataStore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.schedulers.Schedulers
import org.koin.android.ext.android.inject
import org.restlet.data.Status
import timber.log.Timber

/**
 * Query parameter names read from intent.data when the view model emits JustGoLogin.
 */
private const val DEEP_LINK_QUERY_PARAMETER_EMAIL = "email"
private const val DEEP_LINK_QUERY_PARAMETER_PASSWORD = "password"

class DeepLinkActivity : AbstractLocaleBaseActivity() {

    private lateinit var application: DalvirexApplication
    private lateinit var webservice: WebService

    private val dataStore: UserDataStore by inject()
    private val navigator: DeepLinkNavigator by inject()
    private val viewModel: DeepLinkViewModel by inject()
    private val logoutUser: LogoutUserUseCase by inject()
    private val updateUser: UpdateUserUseCase by inject()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        application = getApplication() as DalvirexApplication
        // The instance is assumed non-null, and doLogin uses it only once a push token lookup has
        // finished.
        webservice = WebService.getInstance(this)!!

        // The observer is registered before the link is handed to the view model, so the resulting
        // event reaches onJustGoLogin or goToLoginWithError.
        observeViewModel()

        viewModel.handleDeepLink(intent.data?.toString())
    }

    override fun onDestroy() {
        // Clearing disposes a pending user update, so its callbacks do not navigate from a
        // destroyed activity.
        disposables.clear()
        super.onDestroy()
    }

    private fun observeViewModel() {
        viewModel.event.observeNotNull(this) { event ->
            when (event) {
                JustGoLogin -> onJustGoLogin()
                None -> goToLoginWithError(R.string.login_error_credentials)
            }
        }
    }

    private fun onJustGoLogin() {
        // orEmpty turns a missing link or parameter into an empty string, which the blank check
        // below rejects just like a whitespace-only value.
        val emailFromQuery = intent.data?.getQueryParameter(DEEP_LINK_QUERY_PARAMETER_EMAIL).orEmpty()
        val passwordFromQuery = intent.data?.getQueryParameter(DEEP_LINK_QUERY_PARAMETER_PASSWORD).orEmpty()

        if (emailFromQuery.isNotBlank() && passwordFromQuery.isNotBlank()) {
            login(emailFromQuery, passwordFromQuery)
        } else {
            Timber.e("Password or email from deep link is null!")
            goToLoginWithError(R.string.login_error_credentials)
        }
    }

    private fun goToLoginWithError(@StringRes errorResId: Int) {
        // Any current session is logged out before the login screen is shown with errorResId.
        logoutUser()
        navigator.navigateToLogin(this, errorResId)
    }

    private fun login(email: String, password: String) {
        dataStore.authEmail(email)
        // Email and host are stored before the token request, so they are set whatever the token
        // outcome.
        dataStore.serverHost(resources.getString(R.string.host_just_go))

        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                Timber.tag("FIREBASE ERROR").w(task.exception, "getInstanceId failed")
                // A failed token lookup does not stop sign-in: the login proceeds with an empty
                // push token.
                doLogin(email, password, "")
            } else {
                val token = task.result!!
                doLogin(email, password, token)
            }
        }
    }

    private fun doLogin(emailPhrase: String?, passwordPhrase: String?, pushToken: String) {
        webservice.login(emailPhrase, passwordPhrase, pushToken,
                object : DataRequestCallback<Auth> {
                    override fun onWebServiceResult(result: Auth?) {
                        // The returned Auth is saved by updateUser on the io scheduler, and then
                        // the tours screen opens on the main thread. An update error instead sends
                        // the user back to login with the undefined-error message.
                        disposables += updateUser(result!!)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                    { navigator.navigateToTours(this@DeepLinkActivity) },
                                    { error ->
                                        Timber.e("Error during updating user after login = $error")
                                        goToLoginWithError(R.string.remoting_error_undefined)
                                    }
                                )
                    }

                    // Stops the location service, then picks a message by checking connectivity
                    // first. For example, an unauthorized RpcException while offline still shows
                    // the network error.
                    override fun onWebServiceException(e: java.lang.Exception) {
                        val context = applicationContext
                        LocationService.stopService(context)
                        val errorResId = when {
                            !context.hasInternet() -> R.string.remoting_error_network
                            e is RpcException -> when (e.status) {
                                // Only an unauthorized status is reported as bad credentials; any
                                // other RPC status maps to the web service error.
                                Status.CLIENT_ERROR_UNAUTHORIZED -> {
                                    R.string.login_error_credentials
                                }
                                else -> R.string.remoting_error_webservice
                            }
                            else -> R.string.remoting_error_undefined
                        }
                        Timber.e(getString(errorResId))
                        goToLoginWithError(errorResId)
                    }

                    // Left empty, so this callback neither navigates nor logs out, and the
                    // activity stays open.
                    override fun onRequestStored() {}
                })
    }
}
