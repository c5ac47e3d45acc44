/*
 * Turns articles into rows that show a formatted date and a title. Submitted lists are diffed with
 * the article diff callback, and a tapped row's article goes to the listener given at
 * construction.
 */
package com.dalvirex.android.presentation.ui.news

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalvirex.android.R
import com.dalvirex.android.extension.inflate
import com.dalvirex.android.extension.toSimpleDateFormat
import com.dalvirex.android.local.Article

class NewsAdapter(
    private val onClickListener: (article: Article) -> Unit
) : ListAdapter<Article, NewsAdapter.NewsViewHolder>(Article.DiffCallback()) {

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) = holder.bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder = NewsViewHolder(parent.inflate(R.layout.view_news), onClickListener)

    class NewsViewHolder(
        itemView: View,
        private val onClickListener: (article: Article) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        fun bind(data: Article) {
            // The views are looked up again on every bind.
            itemView.findViewById<TextView>(R.id.newsDate).text = data.createdAt.toSimpleDateFormat()
            itemView.findViewById<TextView>(R.id.newsTitle).text = data.title
            // Registered again on each bind, so a recycled holder reports the article it now shows
            // rather than one bound earlier.
            itemView.setOnClickListener { onClickListener.invoke(data) }
        }
    }
}
