/*
 * Shows a survey page in a WebView with JavaScript enabled, loading whatever URL the injected
 * WebViewSurveyModel publishes through its url LiveData. onCreate sets the transition and action
 * bar, then inflates the layout, and only after that registers the observer, so the WebView exists
 * before the first URL arrives. Each new URL value reloads the page.
 */
package com.dalvirex.android.presentation.ui.survey

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.dalvirex.android.R
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.viewModels.survey.WebViewSurveyModel

import org.koin.android.ext.android.inject

class WebViewSurveyActivity : AbstractLocationAwareActivity() {
    private val viewModel: WebViewSurveyModel by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Slides in from the right on open, and finish() plays the mirrored animation on close.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        initActionBar()
        setContentView(R.layout.activity_survey)
        setTitle(R.string.support_survey)

        findViewById<WebView>(R.id.ww_survey_container).settings.javaScriptEnabled = true
        setupObservers()
    }

    private fun setupObservers() {
        viewModel.url.observe(this, Observer { url ->
            findViewById<WebView>(R.id.ww_survey_container).loadUrl(url)
        })
    }

    private fun initActionBar() {
        supportActionBar?.let {
            it.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_background))
            it.setHomeButtonEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * The action bar's up arrow behaves like the back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when(item.itemId) {
        android.R.id.home -> {
            onBackPressed()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    companion object {
        /**
         * Builds an explicit intent with no extras, because the survey URL comes from the view
         * model rather than the intent.
         */
        fun createIntent(caller: Context): Intent = Intent(caller, WebViewSurveyActivity::class.java)
    }
}
