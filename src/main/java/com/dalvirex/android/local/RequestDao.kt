/*
 * Room data-access interface for the request table, returning RxJava types whose queries run when
 * subscribed.
 */
package com.dalvirex.android.local

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface RequestDao {

    /**
     * Each vararg email expands into the IN list, and rows come back oldest first; for example,
     * emails a and b give both users' rows interleaved by timestamp.
     */
    @Query("SELECT * FROM request WHERE email IN (:email) ORDER BY timestamp ASC")
    fun getAllByTimestampAsc(vararg email: String): Single<List<Request>>

    @Delete
    fun delete(request: Request): Completable

    @Query("DELETE FROM request WHERE id IN (:ids)")
    fun deleteById(vararg ids: Long): Completable

    @Query("DELETE FROM request")
    fun deleteAll(): Completable

    /**
     * An existing id is overwritten rather than failing. Gives the rows' ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg request: Request): Single<List<Long>>

}
