/*
 * Shows one article from the title and body extras that createIntent puts in. The body is parsed
 * as HTML into the detail text view, and a GlideImageGetter supplies drawables for its image tags.
 * The action bar is styled with an up arrow that goes back, and finishing adds a slide transition.
 */
package com.dalvirex.android.presentation.ui.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.dalvirex.android.R
import com.dalvirex.android.platform.GlideImageGetter
import com.dalvirex.android.presentation.AbstractLocationAwareActivity

class NewsDetailActivity : AbstractLocationAwareActivity() {
    private var actionBar: ActionBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_news_detail)

        initActionBar()
        // An empty title keeps the action bar label blank, since the headline is shown in the
        // newsTitle view.
        title = ""

        // A missing extra leaves the view as the layout defines it.
        intent.getStringExtra(EXTRA_TITLE)?.let { newsTitle ->
            findViewById<TextView>(R.id.newsTitle).text = newsTitle
        }

        intent.getStringExtra(EXTRA_BODY)?.let { newsBody ->
            findViewById<TextView>(R.id.newsDetail).text = HtmlCompat.fromHtml(
                newsBody,
                HtmlCompat.FROM_HTML_MODE_LEGACY,
                GlideImageGetter(this, findViewById<TextView>(R.id.newsDetail)),
                null
            )
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
    }

    private fun initActionBar() {
        actionBar = supportActionBar
        actionBar?.let {
            it.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_background))
        }
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayShowHomeEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    companion object {
        /**
         * The keys are private, so intents for this screen come from createIntent.
         */
        private const val EXTRA_TITLE = "extraTitle"
        private const val EXTRA_BODY = "extraBody"

        fun createIntent(context: Context?, title: String, body: String) = Intent(context, NewsDetailActivity::class.java).apply {
            putExtra(EXTRA_TITLE, title)
            putExtra(EXTRA_BODY, body)
        }
    }
}
