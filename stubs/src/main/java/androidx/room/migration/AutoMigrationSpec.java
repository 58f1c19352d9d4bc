// Stand-in for androidx room-runtime's AutoMigrationSpec (an AAR): the hooks of an automatic
// migration. The project names it as a type only (MigrationHelper).
package androidx.room.migration;

public interface AutoMigrationSpec {
}
