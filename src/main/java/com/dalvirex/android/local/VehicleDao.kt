/*
 * Room DAO for the vehicle table, returning RxJava types so each query or write runs only when
 * subscribed.
 */
package com.dalvirex.android.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import io.reactivex.Completable
import io.reactivex.Single

@Dao
interface VehicleDao {

    @Query("SELECT * FROM vehicle")
    fun getAll(): Single<List<Vehicle>>

    /**
     * Picks one active row; the query has no ORDER BY, so when several vehicles are active, which
     * one comes back is not fixed.
     */
    @Query("SELECT * FROM vehicle WHERE active = 1 LIMIT 1")
    fun getCurrent(): Single<Vehicle>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(vararg vehicle: Vehicle): Completable

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vehicles: List<Vehicle>): Completable

    @Update
    fun update(vararg vehicles: Vehicle): Completable

    @Query ("DELETE FROM vehicle")
    fun deleteAll(): Completable

}
