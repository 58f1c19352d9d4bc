// Stand-in for androidx sqlite's SupportSQLiteDatabase (an AAR): a SQLite database.
// The project names it as a type only (MigrationHelper).
package androidx.sqlite.db;

public interface SupportSQLiteDatabase {
}
