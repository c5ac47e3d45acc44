/*
 * Room database over the Vehicle and Request tables at schema version 9, with TypeConverter
 * registered and one DAO per table.
 */
package com.dalvirex.android.local

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

/**
 * The dalvirexDb.
 */
@Database(entities = [Vehicle::class, Request::class], version = 9)
@TypeConverters(TypeConverter::class)
abstract class DalvirexDatabase : RoomDatabase() {

    abstract fun vehicleDao(): VehicleDao
    abstract fun requestDao(): RequestDao
}
