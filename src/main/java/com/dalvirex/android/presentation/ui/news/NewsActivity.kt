/*
 * Shows the news list: articles from the view model's live state go to a RecyclerView adapter, and
 * tapping a row opens the detail screen with that article's title and body. onCreate must set the
 * layout before setupAdapter, which looks up the list view. The up arrow goes back through
 * onBackPressed, and finish adds a slide transition.
 */
package com.dalvirex.android.presentation.ui.news

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalvirex.android.R
import com.dalvirex.android.local.Article
import com.dalvirex.android.presentation.AbstractLocationAwareActivity
import com.dalvirex.android.presentation.viewModels.news.NewsViewModel
import org.koin.android.ext.android.inject

fun createNewsIntent(context: Context?) = Intent(context, NewsActivity::class.java)

class NewsActivity : AbstractLocationAwareActivity() {

    private val viewModel: NewsViewModel by inject()

    // Built when the activity is constructed; its click lambda only reaches showDetails on a tap,
    // which comes after onCreate.
    private val newsAdapter: NewsAdapter = NewsAdapter({ showDetails(it) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news)
        setTitle(R.string.news_dialog_title)

        setupAdapter()
        observeViewModel()
        initActionBar()
    }

    private fun setupAdapter() {
        with(findViewById<RecyclerView>(R.id.newsList)) {
            adapter = newsAdapter
            layoutManager = LinearLayoutManager(this@NewsActivity)
        }
    }

    private fun observeViewModel() {
        // Every state subtype is submitted as it is, so a Loading or Error state whose list was
        // not filled by copyData clears the list.
        viewModel.viewState.observe(this, Observer { viewState ->
            newsAdapter.submitList(viewState.articles)
        })
    }

    private fun showDetails(article: Article) {
        // Only the title and body strings travel in the intent.
        startActivity(
            NewsDetailActivity.createIntent(
                context = this,
                title = article.title,
                body = article.body
            )
        )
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
        // Null when the theme has no action bar, and then nothing is styled.
        supportActionBar?.let {
            it.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.actionbar_background))
            it.setHomeButtonEnabled(true)
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
        }
    }
}
