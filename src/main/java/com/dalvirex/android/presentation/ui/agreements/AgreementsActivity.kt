/*
 * Shows three data-sharing consent switches and fills them from an Agreements object passed in the
 * launching intent, or else asks the injected view model to load them. It then sends the user's
 * choice back to the view model. The view model reports progress as AgreementsViewState values
 * through viewState, and the observer turns each one into a loading, error, switch-filling,
 * navigation or finish action. A successful upload replaces the whole task with the tour screen
 * and carries this activity's extras over to it. Back presses go to the view model along with the
 * logout-on-decline flag read from the intent.
 */
package com.dalvirex.android.presentation.ui.agreements

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.text.toSpannable
import androidx.lifecycle.Observer
import androidx.transition.TransitionManager
import com.dalvirex.android.R
import com.dalvirex.android.databinding.ActivityAgreementsBinding
import com.dalvirex.android.extension.hasInternet
import com.dalvirex.android.model.Agreements
import com.dalvirex.android.presentation.AbstractLocaleBaseActivity
import com.dalvirex.android.presentation.ui.tour.TourActivity
import com.dalvirex.android.presentation.viewModels.agreements.AgreementsViewModel
import com.dalvirex.android.remoting.RpcException
import org.koin.android.ext.android.inject

class AgreementsActivity : AbstractLocaleBaseActivity() {

    private lateinit var binding: ActivityAgreementsBinding

    private val viewModel: AgreementsViewModel by inject()

    /**
     * Read from the intent on first use, which is the back-press handler, and false when the extra
     * is absent.
     */
    private val logoutOnDecline: Boolean by lazy {
        intent.getBooleanExtra(EXTRA_LOGOUT_ON_DECLINE, DEFAULT_LOGOUT_ON_DECLINE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAgreementsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        title = getText(R.string.agreements_title)
        initActionBar()

        // Registered before any load starts, and LiveData delivers states only once the activity
        // is at least started, so a load begun in onCreate shows its result after onCreate
        // returns.
        observeViewModel()

        // When the launcher passed Agreements, the switches are filled directly and no load is
        // requested, so the loading panel is never shown on that path.
        if (intent.hasExtra(EXTRA_AGREEMENTS) && intent.getParcelableExtra<Agreements>(EXTRA_AGREEMENTS) != null) {
            setupSwitches(intent.getParcelableExtra<Agreements>(EXTRA_AGREEMENTS)!!)
        } else {
            viewModel.loadAgreements(applicationContext)
        }

        // Only wires listeners and links and never sets switch state, so it leaves any prefilled
        // values as they are.
        initView()

        // Tied to this activity's lifecycle and always enabled, so system back never finishes the
        // screen by itself; the view model decides, and its Finish state calls finish().
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                viewModel.onBackPressed(logoutOnDecline)
            }
        })

    }

    /**
     * Configures the bar only when the theme provides one; the up arrow enabled here leads to
     * onSupportNavigateUp.
     */
    private fun initActionBar() {
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(
                ContextCompat.getDrawable(this, R.drawable.actionbar_background))
            actionBar.setHomeButtonEnabled(true)
            actionBar.setDisplayShowHomeEnabled(true)
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    private fun initView() {

        // Reads the switches at click time and sends them unchanged; the view model checks the
        // required ones and answers with RequiredAgreementsNotSelected when any are missing.
        binding.acceptNextButton.setOnClickListener {
            val shareWithReceiverSender = binding.option1Switch.isChecked
            val shareWithEmployerClient = binding.option2Switch.isChecked
            val shareWithDalvirex = binding.option3Switch.isChecked
            viewModel.acceptSelectedAgreements(
                shareWithReceiverSender,
                shareWithEmployerClient,
                shareWithDalvirex,
                applicationContext)
        }

        binding.acceptAllButton.setOnClickListener {
            // The switches are checked first so the screen already matches the accept-all request
            // before the view model answers.
            binding.option1Switch.isChecked = true
            binding.option2Switch.isChecked = true
            binding.option3Switch.isChecked = true
            viewModel.acceptAllAgreements(applicationContext)
        }

        binding.option1More.setOnCheckedChangeListener { buttonView, isChecked ->
            TransitionManager.beginDelayedTransition(buttonView.rootView as ViewGroup)
            binding.option1Details.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        binding.option2More.setOnCheckedChangeListener { buttonView, isChecked ->
            TransitionManager.beginDelayedTransition(buttonView.rootView as ViewGroup)
            binding.option2Details.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        binding.option3More.setOnCheckedChangeListener { buttonView, isChecked ->
            TransitionManager.beginDelayedTransition(buttonView.rootView as ViewGroup)
            binding.option3Details.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        addClickableLinks()
    }

    private fun addClickableLinks() {
        binding.header.addClickablePrivacyPoliciesLink(R.string.agreements_header)
        binding.option1Details.addClickablePrivacyPoliciesLink(R.string.agreements_option_1_details)
        binding.option2Details.addClickablePrivacyPoliciesLink(R.string.agreements_option_2_details)
        binding.option3Details.addClickablePrivacyPoliciesLink(R.string.agreements_option_3_details)
    }

    private fun observeViewModel() {
        viewModel.viewState.observe(this, Observer { state ->

            if (state is AgreementsViewState.Loading) {
                showLoading()

            } else if (state is AgreementsViewState.LoadingError) {
                showLoadingError(state.throwable)

            } else if (state is AgreementsViewState.LoadingSuccessful) {
                hideLoading()
                setupSwitches(state.agreements)

            } else if (state is AgreementsViewState.AgreementsNotFound) {
                // Only stops the spinner, so the switches keep whatever state they already have.
                hideLoading()

            } else if (state is AgreementsViewState.UploadSuccessful) {
                // Nothing calls finish here; the clear-task flags set in goToTourList remove this
                // activity.
                goToTourList()

            } else if (state is AgreementsViewState.UploadError) {
                showUploadError(state.throwable)

            } else if (state is AgreementsViewState.RequiredAgreementsNotSelected) {
                showRequiredAgreementsNotSelected()

            } else if (state is AgreementsViewState.Finish) {
                finish()
            }
        })
    }

    /**
     * Used for both intent-provided and loaded agreements, so each flag maps to the same switch on
     * either path.
     */
    private fun setupSwitches(agreements: Agreements) {
        binding.option1Switch.isChecked = agreements.shareWithReceiverSender
        binding.option2Switch.isChecked = agreements.shareWithEmployerClient
        binding.option3Switch.isChecked = agreements.shareWithDalvirex
    }

    private fun showLoading() {
        binding.loadingPanel.startLoading(R.string.loading)
        // Clears any earlier upload or validation message while a new request runs.
        binding.errorMessageLabel.text = null
    }

    private fun hideLoading() {
        binding.loadingPanel.stopLoading()
    }

    private fun showLoadingError(throwable: Throwable) {
        // The retry action reloads the agreements
        binding.loadingPanel.setError(getErrorMessage(throwable).toSpannable(), null) {
            viewModel.loadAgreements(applicationContext)
        }
    }

    private fun showUploadError(throwable: Throwable) {
        // Upload errors appear in the inline label rather than on the loading panel, so the
        // switches stay usable for another attempt.
        hideLoading()
        binding.errorMessageLabel.text = getErrorMessage(throwable)
    }

    private fun getErrorMessage(throwable: Throwable): String {
        // Connectivity is checked first, so when offline even an RpcException shows
        // remoting_error_network.
        return when {
            !application.hasInternet() -> R.string.remoting_error_network
            throwable is RpcException -> R.string.remoting_error_webservice
            else -> R.string.remoting_error_undefined
        }.let { getString(it) }
    }

    private fun showRequiredAgreementsNotSelected() {
        hideLoading()

        // Some of the required agreements have have not been selected
        binding.errorMessageLabel.text = getString(R.string.required_agreements_missing_error)
    }

    // Turns the text marked with the "link"/"privacy_policies" annotation into a link to the privacy policy
    private fun TextView.addClickablePrivacyPoliciesLink(@StringRes textRes: Int) {
        // getText keeps the Annotation spans that annotation tags in the string resource produce,
        // which getString would drop.
        val text = SpannableString(getText(textRes))
        val annotation = text
            .getSpans(0, text.length, Annotation::class.java).firstOrNull { it.key == "link" && it.value == "privacy_policies" }

        // If no annotation has key "link" and value "privacy_policies", the TextView keeps its
        // layout text; only the first match becomes a link.
        if (annotation != null) {
            val spannableString = SpannableString(text)
            val linkSpan = URLSpan(DATA_PRIVACY_LINK)
            spannableString.setSpan(
                linkSpan,
                text.getSpanStart(annotation),
                text.getSpanEnd(annotation),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The link spans exactly the annotated range, because start and end are taken from the
            // annotation in the original text.
            setText(spannableString)
            // Without this movement method the link is drawn but taps on it are not handled.
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun goToTourList() {
        // Replace current task with tour list
        val intent = TourActivity.createIntent(this).apply {
            // Copies every extra of this activity's intent, including the agreements and the
            // logout flag, into the tour intent.
            this@AgreementsActivity.intent?.extras?.let {
                putExtras(it)
            }
            // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
            // back from the tour cannot return here.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(intent)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Goes through the back-press dispatcher, so up navigation reaches the same view model
        // decision as system back.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    companion object {
        /**
         * The keys are private, so callers must build intents through createIntent.
         */
        private const val EXTRA_AGREEMENTS = "extraAgreements"
        private const val EXTRA_LOGOUT_ON_DECLINE = "extraLogoutOnDecline"
        private const val DEFAULT_LOGOUT_ON_DECLINE = false

        private const val DATA_PRIVACY_LINK = "https://public-assets.example/courier-mobile-app/privacy_policy.pdf"

        fun createIntent(context: Context): Intent {
            return Intent(context, AgreementsActivity::class.java)
        }

        /**
         * When agreements is null, onCreate finds no parcelable and falls back to loading them
         * through the view model.
         */
        fun createIntent(context: Context, agreements: Agreements?, logoutOnDecline: Boolean): Intent {
            return Intent(context, AgreementsActivity::class.java)
                .putExtra(EXTRA_AGREEMENTS, agreements)
                .putExtra(EXTRA_LOGOUT_ON_DECLINE, logoutOnDecline)
        }
    }
}
