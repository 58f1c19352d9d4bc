/*
 * One static auto-migration hook whose empty body leaves the database untouched.
 */
package app.util;

import androidx.annotation.NonNull;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class MigrationHelper {

    public static void runAutoMigration(AutoMigrationSpec spec, @NonNull SupportSQLiteDatabase database) {
    }
}
