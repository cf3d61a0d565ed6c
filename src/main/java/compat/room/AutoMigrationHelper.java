/*
 * Static empty post-migration hook for an AutoMigrationSpec that leaves the database untouched and
 * ignores both arguments.
 */
package compat.room;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AutoMigrationHelper {
    public static void $default$onPostMigrate(@NonNull AutoMigrationSpec autoMigrationSpec, SupportSQLiteDatabase supportSQLiteDatabase) {
    }
}
