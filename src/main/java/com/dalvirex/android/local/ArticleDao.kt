/*
 * Gives Room access to the articles table with Rx return types, to read all rows, insert or
 * replace rows, and clear the table.
 */
package com.dalvirex.android.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface ArticleDao {

    @Query("SELECT * FROM articles")
    fun getAll(): Single<List<Article>>

    /**
     * REPLACE overwrites any row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg article: Article): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateAll(articles: List<Article>): Completable

    @Query("DELETE FROM articles")
    fun deleteAll(): Completable
}
