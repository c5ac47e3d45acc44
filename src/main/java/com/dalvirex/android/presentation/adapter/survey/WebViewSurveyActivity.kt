/*
 * Shows a survey web page inside a WebView with a back-enabled action bar. onCreate sets up the
 * action bar, inflates and attaches the binding, and turns on JavaScript for the WebView. It then
 * observes the view model's url and loads each value it emits. The screen slides in from the right
 * when it opens, and finish slides it back out the opposite way.
 */
package com.dalvirex.android.presentation.adapter.survey

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.core.content.ContextCompat

import com.dalvirex.android.R
import com.dalvirex.android.databinding.ActivitySurveyBinding
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.viewModels.survey.WebViewSurveyModel

import org.koin.android.ext.android.getKoin

class WebViewSurveyActivity : AbstractLocationAwareActivity() {

    /**
     * Taken from Koin's root scope the first time it is used, which is in setupObservers.
     */
    private val viewModel: WebViewSurveyModel by lazy {
        getKoin().rootScope.get<WebViewSurveyModel>(WebViewSurveyModel::class, null, null)
    }

    private lateinit var binding: ActivitySurveyBinding

    companion object {
        fun createIntent(caller: Context) =
            Intent(caller, WebViewSurveyActivity::class.java)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)

        initActionBar()

        // binding has to be assigned before setupObservers, because the observer reads it; reading
        // a lateinit property before it is set throws.
        binding = ActivitySurveyBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        setTitle(R.string.support_survey)
        binding.wwSurveyContainer.settings.javaScriptEnabled = true

        setupObservers()
    }

    private fun setupObservers() {
        // Each url value loads into the WebView, replacing the page that is showing.
        viewModel.url.observe(this) {
            binding.wwSurveyContainer.loadUrl(it)

        }
    }

    private fun initActionBar() {
        val ab = supportActionBar
        if (ab != null) {
            // bg
            val bg = ContextCompat.getDrawable(this, R.drawable.actionbar_background)
            ab.setBackgroundDrawable(bg)
            ab.setHomeButtonEnabled(true)
            ab.setDisplayShowHomeEnabled(true) // icon
            ab.setDisplayHomeAsUpEnabled(true) // back
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handles clicks on actionbar
        if (item.itemId == android.R.id.home) {
            // The up arrow in the action bar behaves like the back action.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        // Plays the reverse of the onCreate transition and is run after super.finish, so closing
        // slides the screen out to the right.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }
}
