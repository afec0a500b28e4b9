package app.db.migration.callback;

import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * One registered step from a start version to a target version.
 */
public interface MigrationCallback {
    void onMigrate(SupportSQLiteDatabase database);
}
