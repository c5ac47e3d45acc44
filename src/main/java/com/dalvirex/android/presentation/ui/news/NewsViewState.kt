/*
 * Sealed screen states that each carry a mutable article list.
 */
package com.dalvirex.android.presentation.ui.news

import com.dalvirex.android.local.Article

sealed class NewsViewState(var articles: List<Article> = emptyList()) {

    /**
     * Replaces this list with lastState's and returns this, so Loading().copyData(Idle(listOf(a)))
     * holds [a]; a null lastState leaves the list unchanged.
     */
    fun copyData(lastState: NewsViewState?): NewsViewState {
        lastState?.let {
            articles = it.articles
        }

        return this
    }

    class Idle : NewsViewState {
        constructor() : super()
        constructor(articles: List<Article>) : this() {
            this.articles = articles
        }
    }

    class Loading : NewsViewState()

    class Error : NewsViewState()
}
