/*
 * Creates the database's whole table set as one migration step: nineteen content tables, each with
 * an autoincrementing integer id, followed by Room's room_master_table and its single row. The
 * constructor's version goes to the SchemaMigration.MigrationStep superclass. AppDao and the row
 * query classes look up the column names defined here by name, so renaming a column here alone
 * makes those reads throw IllegalArgumentException.
 */
package app.data.dao;

import androidx.sqlite.db.SupportSQLiteDatabase;

import app.db.migration.SchemaMigration;
import com.tellator.korzhik.room.DatabaseRoom_Impl;

public class SchemaOpenHelperDelegate extends SchemaMigration.MigrationStep {
    public final DatabaseRoom_Impl database;

    public SchemaOpenHelperDelegate(DatabaseRoom_Impl database, int version) {
        super(version);

        this.database = database;
    }

    /**
     * The statements go to the SupportSQLiteDatabase parameter, which shadows the stored field of
     * the same name. IF NOT EXISTS makes a rerun skip tables already present, but it also leaves
     * an existing table's columns untouched, so editing a column list here does not change a table
     * created earlier.
     */
    @Override
    public void run(SupportSQLiteDatabase database) {
        // Six tables, the blibel and asa_oves families, have the id plus bar shape; the six risk
        // and chisht tables have id plus harc.
        database.execSQL("CREATE TABLE IF NOT EXISTS `blibel_amachkot` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bar` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `risk` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `chisht` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT)");
        // chisht is INTEGER NOT NULL, and the readers turn it into a boolean by comparing it with
        // zero.
        database.execSQL("CREATE TABLE IF NOT EXISTS `el_paradoks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT, `chisht` INTEGER NOT NULL)");
        // megamind, its _ru and _en variants, and dba_lava share the five-text-column shape read
        // into the five-string row classes.
        database.execSQL("CREATE TABLE IF NOT EXISTS `megamind` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT, `tarberak1` TEXT, `tarberak2` TEXT, `tarberak3` TEXT, `patasxan` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `blibel_ru` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bar` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `risk_ru` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `chisht_ru` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `el_paradoks_ru` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT, `chisht` INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `megamind_ru` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT, `tarberak1` TEXT, `tarberak2` TEXT, `tarberak3` TEXT, `patasxan` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `blibel_en` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bar` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `risk_en` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `chisht_en` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `el_paradoks_en` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT, `chisht` INTEGER NOT NULL)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `megamind_en` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT, `tarberak1` TEXT, `tarberak2` TEXT, `tarberak3` TEXT, `patasxan` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `asa_oves` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bar` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `asa_oves_en` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bar` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `asa_oves_ru` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bar` TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `dba_lava` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `harc` TEXT, `tarberak1` TEXT, `tarberak2` TEXT, `tarberak3` TEXT, `patasxan` TEXT)");
        // Room keeps its own bookkeeping row in this table, apart from the content tables.
        database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the row with the same id instead of failing on the primary
        // key, so repeated runs leave one row with this fixed id.
        database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b88f0592ac5bf2ed6ce01e71c84a4daf\")");
    }
}
