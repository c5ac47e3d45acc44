/*
 * Loads the stored articles once, when the view model is created, and publishes the result as a
 * view state. Construction sets Loading, then getArticles queries the DAO on an IO thread and
 * delivers the result on the main thread. Success becomes Idle with the list, and failure becomes
 * Error carrying the data of the previous state. The subscription is kept so that onCleared can
 * dispose of it.
 */
package com.dalvirex.android.presentation.viewModels.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalvirex.android.local.ArticleDao
import com.dalvirex.android.presentation.ui.news.NewsViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

internal class NewsViewModel(
        private val articleDao: ArticleDao
) : ViewModel() {

    private var articlesDisposable: Disposable? = null
    val viewState = MutableLiveData<NewsViewState>()

    private fun getArticles() {
        articlesDisposable = articleDao
                .getAll()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        onSuccess = {
                            viewState.value = NewsViewState.Idle(it ?: emptyList())
                        },
                        onError = {
                            viewState.value = NewsViewState.Error().copyData(viewState.value)
                        }
                )
    }


    override fun onCleared() {
        super.onCleared()
        // Disposing stops a pending query from writing to viewState after the model is cleared.
        articlesDisposable?.dispose()
    }

    init {
        viewState.value = NewsViewState.Loading()
        getArticles()
    }


}
