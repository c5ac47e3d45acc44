/*
 * Stores the given articles in the local table, then updates the stored article date from that
 * same list.
 */
package com.dalvirex.android.domain.support

import com.dalvirex.android.local.Article
import com.dalvirex.android.local.ArticleDao
import io.reactivex.Completable

class SaveArticlesLocallyUseCase(
    private val articleDao: ArticleDao,
    private val updateArticlesVersionUseCase: UpdateArticlesVersionUseCase
) {
    /**
     * Because of defer, the date update does not run until the insert completes, and a failed
     * insert skips it.
     */
    operator fun invoke(articles: List<Article>): Completable =
            articleDao.insertOrUpdateAll(articles)
                .andThen(Completable.defer { updateArticlesVersionUseCase(articles) })
}
