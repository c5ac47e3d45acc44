/*
 * Defines Room schema migrations as top-level Migration objects, each moving the database from one
 * version to another by running raw SQL. Several steps drop and recreate tables, losing their
 * rows, and the 1→2 step reruns the 0→1 step. Some steps wrap their statements in an explicit
 * transaction, while others run them directly. MIGRATION_7_6 goes from version 7 back to 6,
 * alongside the forward step from 7 to 8.
 */
package com.dalvirex.android.local

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_0_1 = object : Migration(0, 1) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // DROP TABLE without IF EXISTS fails when 'request' is missing; the rebuilt columns match
        // the Request entity's fields.
        database.execSQL("DROP TABLE 'request'")
        database.execSQL(
            "CREATE TABLE 'request'(" +
                    "'id' INTEGER NOT NULL, " +
                    "'email' TEXT NOT NULL," +
                    "'method' TEXT NOT NULL, " +
                    "'url' TEXT NOT NULL, " +
                    "'body' TEXT NOT NULL," +
                    "'timestamp' INTEGER NOT NULL, " +
                    "'mandatory' INTEGER NOT NULL," +
                    "'authInBody' INTEGER NOT NULL, " +
                    "PRIMARY KEY('id'))"
        )
    }
}

val MIGRATION_1_2 = object : Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Running the 0→1 statements again empties and recreates the request table at version 2.
        MIGRATION_0_1.migrate(database)
    }
}

val MIGRATION_2_3 = object : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Recreates 'vehicle', dropping its rows.
        database.execSQL("DROP TABLE 'vehicle'")
        // The 'type' column made here is later copied into both name and identifier by
        // MIGRATION_4_5.
        database.execSQL(
            "CREATE TABLE 'vehicle'(" +
                    "'id' INTEGER NOT NULL, " +
                    "'type' TEXT NOT NULL, " +
                    "'maxWeight' FLOAT NOT NULL," +
                    "'maxLength' INTEGER NOT NULL, " +
                    "'maxWidth' INTEGER NOT NULL, " +
                    "'maxHeight' INTEGER NOT NULL," +
                    "'active' INTEGER NOT NULL, " +
                    "PRIMARY KEY('id'))"
        )
    }
}

val MIGRATION_3_4 = object : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The CREATE statements fail if 'article' or 'organization' already exist.
        database.execSQL(
            "CREATE TABLE 'article'(" +
                    "'id' INTEGER NOT NULL, " +
                    "'url' TEXT NOT NULL," +
                    "'htmlUrl' TEXT NOT NULL, " +
                    "'authorId' INTEGER NOT NULL," +
                    "'commentsDisabled' INTEGER NOT NULL, " +
                    "'draft' INTEGER NOT NULL," +
                    "'promoted' INTEGER NOT NULL, " +
                    "'position' INTEGER NOT NULL," +
                    "'voteSum' INTEGER NOT NULL, " +
                    "'voteCount' INTEGER NOT NULL, " +
                    "'sectionId' INTEGER NOT NULL," +
                    "'createdAt' INTEGER NOT NULL, " +
                    "'updatedAt' INTEGER NOT NULL, " +
                    "'name' TEXT NOT NULL," +
                    "'title' TEXT NOT NULL, " +
                    "'sourceLocale' TEXT NOT NULL, " +
                    "'locale' TEXT NOT NULL," +
                    "'outdated' INTEGER NOT NULL, " +
                    "'editedAt' INTEGER NOT NULL, " +
                    "'userSegmentId' INTEGER NOT NULL," +
                    "'permissionGroupId' INTEGER NOT NULL," +
                    "'body' TEXT NOT NULL, " +
                    "'snippet' TEXT NOT NULL, " +
                    "'resultType' TEXT NOT NULL," +
                    "PRIMARY KEY('id'))"
        )

        database.execSQL(
            "CREATE TABLE 'organization'(" +
                    "'id' INTEGER NOT NULL, " +
                    "'host' TEXT NOT NULL," +
                    "'isCurrent' INTEGER NOT NULL, " +
                    "PRIMARY KEY('id'))"
        )
    }
}

val MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get kind 'car' from the column default before any bike rows are
        // relabelled.
        val sqlAddKind = "ALTER TABLE vehicle ADD COLUMN kind TEXT NOT NULL DEFAULT 'car'"
        // SQLite LIKE ignores ASCII case, so a type of 'E-Bike' also becomes 'bike'.
        val sqlUpdateKind = "UPDATE vehicle SET kind = 'bike' WHERE type LIKE '%bike%'"

        // Rebuilding through a temporary table is how 'type' becomes 'name' and the new
        // 'identifier' column is added.
        val sqlCreateTempTable = "CREATE TABLE vehicle_temp(" +
                "id INTEGER NOT NULL, " +
                "name TEXT NOT NULL, " +
                "kind TEXT NOT NULL DEFAULT 'car', " +
                "maxWeight FLOAT NOT NULL, " +
                "maxLength INTEGER NOT NULL, " +
                "maxWidth INTEGER NOT NULL, " +
                "maxHeight INTEGER NOT NULL, " +
                "identifier TEXT NOT NULL, " +
                "active INTEGER NOT NULL, " +
                "PRIMARY KEY(id))"

        // type is copied twice, into name and provisionally into identifier, which the next
        // statement rewrites.
        val sqlCopyVehiclesFromTable = "INSERT INTO vehicle_temp(id, name, kind, maxWeight, maxLength, " +
                "maxWidth, maxHeight, identifier, active) SELECT id, type, kind, maxWeight, maxLength, " +
                "maxWidth, maxHeight, type, active FROM vehicle"

        // For example, a name of 'Cargo Bike' gives the identifier 'cargo_bike'.
        val sqlCreateCorrectIdentifiers = "UPDATE vehicle_temp SET identifier = LOWER(REPLACE(name, ' ', '_'))"
        val sqlDropTable = "DROP TABLE vehicle"
        val sqlRenameTable = "ALTER TABLE vehicle_temp RENAME TO vehicle"

        // The add, copy, drop and rename steps commit together.
        database.beginTransaction()
        database.execSQL(sqlAddKind)
        database.execSQL(sqlUpdateKind)

        database.execSQL(sqlCreateTempTable)
        database.execSQL(sqlCopyVehiclesFromTable)
        database.execSQL(sqlCreateCorrectIdentifiers)
        // The old table must go before the rename, because the name 'vehicle' is still taken until
        // then.
        database.execSQL(sqlDropTable)
        database.execSQL(sqlRenameTable)

        database.setTransactionSuccessful()
        database.endTransaction()
    }
}

val MIGRATION_5_6 = object : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        // Article is replaced by a four-column table, and its existing rows are discarded.
        database.execSQL("DROP TABLE article")
        database.execSQL(
            "CREATE TABLE 'article'(" +
                    "'id' INTEGER NOT NULL, " +
                    "'createdAt' INTEGER NOT NULL, " +
                    "'title' TEXT NOT NULL, " +
                    "'body' TEXT NOT NULL, " +
                    "PRIMARY KEY('id'))"
        )
        database.setTransactionSuccessful()
        database.endTransaction()
    }
}

val MIGRATION_6_7 = object : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // The '' default fills the NOT NULL identifier column on existing rows.
        database.execSQL("ALTER TABLE 'organization' ADD COLUMN identifier TEXT NOT NULL DEFAULT '' ")
    }
}

/**
 * Recreating organization without identifier returns it to its version 6 shape, and its rows are
 * lost.
 */
val MIGRATION_7_6 = object : Migration(7, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        database.execSQL("DROP TABLE organization")
        database.execSQL("CREATE TABLE organization (id INTEGER NOT NULL, host TEXT NOT NULL, isCurrent INTEGER NOT NULL, PRIMARY KEY(id))")
        database.setTransactionSuccessful()
        database.endTransaction()
    }
}

val MIGRATION_7_8 = object : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        // From version 8 on the organization table no longer exists.
        database.execSQL("DROP TABLE organization")
        database.setTransactionSuccessful()
        database.endTransaction()
    }
}

val MIGRATION_8_9 = object : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        // After this step neither table added by MIGRATION_3_4 remains.
        database.execSQL("DROP TABLE article")
        database.setTransactionSuccessful()
        database.endTransaction()
    }
}
