/*
 * Writes the earliest createdAt in the list as the stored last-article date, but only when that
 * date is later than the stored one; the work happens when invoked, and the returned Completable
 * is already complete.
 */
package com.dalvirex.android.domain.support

import com.dalvirex.android.local.Article
import com.dalvirex.android.store.UserDataStore
import io.reactivex.Completable
import org.joda.time.DateTime

class UpdateArticlesVersionUseCase(
    private val userDataStore: UserDataStore
) {
    operator fun invoke(articles: List<Article>?): Completable {
        val minCreatedAt = articles?.minByOrNull { it.createdAt }?.createdAt
        val dateTime = DateTime(minCreatedAt)

        if (dateTime.isAfter(userDataStore.lastArticleDate())) {
            userDataStore.lastArticleDate(dateTime)
        }

        return Completable.complete()
    }
}
