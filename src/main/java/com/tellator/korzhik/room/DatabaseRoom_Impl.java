/*
 * Gives Room the open helper, invalidation tracker and DAO behind DatabaseRoom. createOpenHelper
 * puts a SchemaMigration callback into a helper made by the configuration's factory. The tracker
 * watches the same nineteen tables that clearAllTables empties, so each table belongs in both
 * lists.
 */
package com.tellator.korzhik.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.dao.AppDao;
import app.data.dao.SchemaOpenHelperDelegate;
import app.db.migration.BaseDatabase;
import app.db.migration.SchemaMigration;

import java.util.HashMap;
import java.util.Set;

/**
 * The implementation Room's builder finds by name: SchemaMigration opens the file, with no
 * migrations registered and SchemaOpenHelperDelegate as its step.
 */
public final class DatabaseRoom_Impl extends DatabaseRoom {
    private volatile AppDao _appDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The new SchemaHolder has no steps registered, destructive migration is off with no start
        // versions listed, and the delegate is given version 1.
        final SupportSQLiteOpenHelper.Callback _openCallback = new SchemaMigration(new app.db.migration.DatabaseConfiguration(new BaseDatabase.SchemaHolder(), false, null), new SchemaOpenHelperDelegate(this, 1), "b88f0592ac5bf2ed6ce01e71c84a4daf", "b88f0592ac5bf2ed6ce01e71c84a4daf");
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory opens the file named in the configuration, with the callback above.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty: no shadow tables and no views over tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "blibel_amachkot", "risk", "chisht", "el_paradoks", "megamind", "blibel_ru", "risk_ru", "chisht_ru", "el_paradoks_ru", "megamind_ru", "blibel_en", "risk_en", "chisht_en", "el_paradoks_en", "megamind_en", "asa_oves", "asa_oves_en", "asa_oves_ru", "dba_lava");
    }

    @Override
    public void clearAllTables() {
        // Room throws here on the main thread unless main-thread queries were allowed.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All deletes share one transaction, so a failure partway rolls them all back.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `blibel_amachkot`");
            _db.execSQL("DELETE FROM `risk`");
            _db.execSQL("DELETE FROM `chisht`");
            _db.execSQL("DELETE FROM `el_paradoks`");
            _db.execSQL("DELETE FROM `megamind`");
            _db.execSQL("DELETE FROM `blibel_ru`");
            _db.execSQL("DELETE FROM `risk_ru`");
            _db.execSQL("DELETE FROM `chisht_ru`");
            _db.execSQL("DELETE FROM `el_paradoks_ru`");
            _db.execSQL("DELETE FROM `megamind_ru`");
            _db.execSQL("DELETE FROM `blibel_en`");
            _db.execSQL("DELETE FROM `risk_en`");
            _db.execSQL("DELETE FROM `chisht_en`");
            _db.execSQL("DELETE FROM `el_paradoks_en`");
            _db.execSQL("DELETE FROM `megamind_en`");
            _db.execSQL("DELETE FROM `asa_oves`");
            _db.execSQL("DELETE FROM `asa_oves_en`");
            _db.execSQL("DELETE FROM `asa_oves_ru`");
            _db.execSQL("DELETE FROM `dba_lava`");
            super.setTransactionSuccessful();
        } finally {
            // The checkpoint and VACUUM come after the transaction ends, since VACUUM cannot run
            // inside one; the check skips it while an outer transaction is open.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public AppDao korzhikDao() {
        // Fast path without the lock; the field is volatile, so a DAO built on another thread is
        // seen.
        if (_appDao != null) {
            return _appDao;
        }
        synchronized (this) {
            // Rechecked under the lock so racing first callers share one AppDao.
            if (_appDao == null) {
                _appDao = new AppDao(this);
            }
            return _appDao;
        }
    }
}
