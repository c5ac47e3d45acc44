/*
 * Koin module that opens the Room database and exposes its two DAOs as singletons. provideDatabase
 * builds the database with the listed migrations. The DAO providers then take that single database
 * instance from Koin, so every DAO user works against the same database object.
 */
package com.dalvirex.android

import android.app.Application
import androidx.room.Room
import com.dalvirex.android.local.MIGRATION_0_1
import com.dalvirex.android.local.MIGRATION_1_2
import com.dalvirex.android.local.MIGRATION_2_3
import com.dalvirex.android.local.MIGRATION_3_4
import com.dalvirex.android.local.MIGRATION_4_5
import com.dalvirex.android.local.MIGRATION_5_6
import com.dalvirex.android.local.MIGRATION_6_7
import com.dalvirex.android.local.MIGRATION_7_6
import com.dalvirex.android.local.MIGRATION_7_8
import com.dalvirex.android.local.MIGRATION_8_9
import com.dalvirex.android.local.DalvirexDatabase
import org.koin.dsl.module

val databaseModule = module {

    // get() here must resolve an Application binding from the Koin graph.
    single { provideDatabase(get()) }
    single { requestDao(get()) }
    single { vehicleDao(get()) }
}

private fun provideDatabase(application: Application): DalvirexDatabase {
    // Room picks migrations from this list by their start and end versions, and a database version
    // it cannot reach by any path fails to open.
    return Room.databaseBuilder(application, DalvirexDatabase::class.java, "request-db")
            .addMigrations(
                    MIGRATION_0_1,
                    MIGRATION_1_2,
                    MIGRATION_2_3,
                    MIGRATION_3_4,
                    MIGRATION_4_5,
                    MIGRATION_5_6,
                    MIGRATION_6_7,
                    MIGRATION_7_6,
                    MIGRATION_7_8,
                    MIGRATION_8_9
            ).build()
}

private fun requestDao(database: DalvirexDatabase) = database.requestDao()

private fun vehicleDao(database: DalvirexDatabase) = database.vehicleDao()
