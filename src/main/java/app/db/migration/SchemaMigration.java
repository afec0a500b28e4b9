/*
 * Drives a SQLite schema through creation and version changes as a SupportSQLiteOpenHelper
 * callback, whose version comes from the step it is built with. A new file gets room_master_table
 * plus whatever step.run builds. On a version change, onUpgrade searches
 * config.schemaHolder.migrations for a chain of MigrationCallback objects, runs them in order,
 * checks every known table against its expected TableInfo, and then rewrites the identity row.
 * When no chain is found, config decides between throwing and dropping the known tables before
 * rerunning step. config is read on every upgrade and may be null, in which case every onUpgrade
 * call ends in an exception.
 */
package app.db.migration;

import app.collection.IntMap;
import app.db.migration.callback.MigrationCallback;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The helper that owns this callback decides whether onCreate or onUpgrade runs, using the version
 * handed to super; all schema knowledge for both paths lives in this class and in step.
 */
public class SchemaMigration extends SupportSQLiteOpenHelper.Callback {
    /**
     * Final, so the version reported to the helper and the step used for rebuilding cannot drift
     * apart after construction.
     */
    public final MigrationStep step;
    public final String legacyHash;
    /**
     * Written into room_master_table by createRoomMasterTable, both on creation and after a
     * migration chain passes its table checks.
     */
    public final String identityHash;
    /**
     * Not final and may be null. onUpgrade reads schemaHolder, destructiveAllowed and
     * destructiveFromVersions from it at call time, so replacing it changes how the next upgrade
     * behaves; null makes every onUpgrade call throw.
     */
    public DatabaseConfiguration config;

    /**
     * Its version becomes the callback's version. run is called by onCreate on a new file, and on
     * the destructive branch after all tables are dropped.
     */
    public static abstract class MigrationStep {

        /**
         * Passed to the helper through the SchemaMigration constructor, which compares it with the
         * version stored in the file to pick onCreate or onUpgrade.
         */
        public final int version;

        public MigrationStep(final int version) {
            this.version = version;
        }

        /**
         * Gets the live database from onCreate or onUpgrade and returns nothing, so any failure
         * can only surface as an exception thrown out of those callbacks.
         */
        public abstract void run(SupportSQLiteDatabase database);

    }

    public SchemaMigration(DatabaseConfiguration config, MigrationStep step, String identityHash, String legacyHash) {
        // super needs the version before any field is set; step is dereferenced here, so a null
        // step fails with NullPointerException at construction.
        super(step.version);
        this.config = config;
        this.step = step;

        this.identityHash = identityHash;
        this.legacyHash = legacyHash;
    }

    /**
     * A new file: creates room_master_table with identityHash and runs step.
     */
    @Override
    public void onCreate(SupportSQLiteDatabase database) {
        this.createRoomMasterTable(database);
        this.step.run(database);
    }

    /**
     * Works in two phases. First it tries to build, run and verify a migration chain, recording
     * the outcome in foundMigration; when that fails, it either drops and rebuilds the tables or
     * throws.
     */
    @Override
    public void onUpgrade(SupportSQLiteDatabase database, int startVersion, int endVersion) {
        // True only when a full chain existed, ran and passed every table check; false sends
        // control to the fallback at the end.
        boolean foundMigration;
        // Without config there is no migration map, so the chain search is skipped entirely.
        if (this.config != null) {
            BaseDatabase.SchemaHolder schemaHolder = this.config.schemaHolder;
            List<MigrationCallback> migrations;
            if (startVersion != endVersion) {
                // Walk from startVersion towards endVersion, always taking the furthest registered step.
                boolean upgrade = endVersion > startVersion;
                List<MigrationCallback> path = new ArrayList<>();
                // direction is the index step through targets. Upgrades scan from the last index
                // downwards (-1) and downgrades scan from index 0 upwards (+1).
                int direction = upgrade ? -1 : 1;
                int current = startVersion;
                // The loop ends once current equals endVersion; the range checks below never let
                // current pass it, so it cannot overshoot.
                while (upgrade ? current < endVersion : current > endVersion) {
                    // For the source version current, targets maps each destination version to the
                    // MigrationCallback that leads there.
                    IntMap targets = schemaHolder.migrations.get(current);
                    // A version with no outgoing entries breaks the chain. path becomes null,
                    // which later sends control to the drop-or-throw branch.
                    if (targets == null) {
                        path = null;
                        break;
                    }
                    // index starts at one end of targets and stop lies one past the other end, so
                    // the inner loop visits each entry once. An empty targets gives index equal to
                    // stop at once (-1 and -1 for upgrades, 0 and 0 for downgrades), so found
                    // stays false.
                    int index;
                    int stop;
                    if (upgrade) {
                        index = targets.size() - 1;
                        stop = -1;
                    } else {
                        // Downgrade example from 5 to 2, where version 5 has keys 1, 3, 4: index 0
                        // gives 1, which is below 2 and rejected; index 1 gives 3, which is
                        // accepted, so current becomes 3.
                        index = 0;
                        stop = targets.size();
                    }
                    boolean found = false;
                    while (index != stop) {
                        int target = targets.keyAt(index);
                        // Upgrades accept a target in (current, endVersion], downgrades one in
                        // [endVersion, current). For an upgrade from 1 to 4 where version 1 has
                        // keys 2, 3, 5: index 2 gives 5, above 4 and rejected; index 1 gives 3,
                        // accepted, so current becomes 3, and the next pass needs version 3 to
                        // have key 4.
                        if (upgrade ? target <= endVersion && target > current : target >= endVersion && target < current) {
                            // Steps are only collected here. No callback runs until the search
                            // finishes, so a chain that breaks later runs none of its steps.
                            path.add((MigrationCallback) targets.valueAt(index));
                            current = target;
                            found = true;
                            break;
                        }
                        index += direction;
                    }
                    // The first in-range key found is taken without backtracking, so if that
                    // choice dead-ends, other routes through shorter steps are never tried.
                    if (!found) {
                        path = null;
                        break;
                    }
                }
                migrations = path;
            } else {
                // Equal versions give an empty list: nothing runs, but the table checks and the
                // master-table rewrite below still happen.
                migrations = Collections.emptyList();
            }

            // migrations is null only when the search failed; an empty list still counts as a
            // found migration.
            if (migrations != null) {
                // Callbacks run in path order on the same database. An exception from any
                // onMigrate leaves onUpgrade at once, skipping the checks and the master-table
                // write.
                Iterator<MigrationCallback> iter = migrations.iterator();

                while(iter.hasNext()) {
                    MigrationCallback migration = iter.next();
                    migration.onMigrate(database);
                }

                // Verify that every table matches the expected schema after migrating.
                androidx.room.util.TableInfo _info_blibel_amachkot = new androidx.room.util.TableInfo("blibel_amachkot", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(2) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("bar", new androidx.room.util.TableInfo.Column("bar", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                // TableInfo.read describes the table as it actually exists in the file; equals
                // compares name, columns, foreign keys and indices with the expected description.
                androidx.room.util.TableInfo _read_blibel_amachkot = androidx.room.util.TableInfo.read(database, "blibel_amachkot");
                // The first mismatch throws with both descriptions in the message. Tables after it
                // are not checked, and this call does not rewrite room_master_table.
                if (!_info_blibel_amachkot.equals(_read_blibel_amachkot)) { throw new IllegalStateException("Migration didn't properly handle blibel_amachkot(com.tellator.korzhik.room.Blibel).\n Expected:\n" +  _info_blibel_amachkot +  "\n Found:\n" +  _read_blibel_amachkot); };

                // risk, chisht and their _ru and _en variants all expect the same two columns: id
                // as above and harc as nullable TEXT.
                androidx.room.util.TableInfo info_risk = new androidx.room.util.TableInfo("risk", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(2) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_risk = androidx.room.util.TableInfo.read(database, "risk");
                if (!info_risk.equals(read_risk)) { throw new IllegalStateException("Migration didn't properly handle risk(com.tellator.korzhik.room.Risk).\n Expected:\n" +  info_risk +  "\n Found:\n" +  read_risk); };

                androidx.room.util.TableInfo info_chisht = new androidx.room.util.TableInfo("chisht", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(2) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_chisht = androidx.room.util.TableInfo.read(database, "chisht");
                if (!info_chisht.equals(read_chisht)) { throw new IllegalStateException("Migration didn't properly handle chisht(com.tellator.korzhik.room.Chisht).\n Expected:\n" +  info_chisht +  "\n Found:\n" +  read_chisht); };

                // Three columns here. chisht is INTEGER and not null but has key position 0, so a
                // migration that leaves it nullable or makes it part of the key fails this check.
                androidx.room.util.TableInfo info_el_paradoks = new androidx.room.util.TableInfo("el_paradoks", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(3) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); put("chisht", new androidx.room.util.TableInfo.Column("chisht", "INTEGER", true, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_el_paradoks = androidx.room.util.TableInfo.read(database, "el_paradoks");
                if (!info_el_paradoks.equals(read_el_paradoks)) { throw new IllegalStateException("Migration didn't properly handle el_paradoks(com.tellator.korzhik.room.ElParadoks).\n Expected:\n" +  info_el_paradoks +  "\n Found:\n" +  read_el_paradoks); };

                // Six columns: id as key plus five nullable TEXT columns. In each check, the
                // HashMap capacity argument matches the column count.
                androidx.room.util.TableInfo info_megamind = new androidx.room.util.TableInfo("megamind", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(6) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); put("tarberak1", new androidx.room.util.TableInfo.Column("tarberak1", "TEXT", false, 0)); put("tarberak2", new androidx.room.util.TableInfo.Column("tarberak2", "TEXT", false, 0)); put("tarberak3", new androidx.room.util.TableInfo.Column("tarberak3", "TEXT", false, 0)); put("patasxan", new androidx.room.util.TableInfo.Column("patasxan", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_megamind = androidx.room.util.TableInfo.read(database, "megamind");
                if (!info_megamind.equals(read_megamind)) { throw new IllegalStateException("Migration didn't properly handle megamind(com.tellator.korzhik.room.MegaMind).\n Expected:\n" +  info_megamind +  "\n Found:\n" +  read_megamind); };

                // The _ru and _en checks mirror the base tables. A column change to any variant
                // needs the matching edit to its expected TableInfo here, or every upgrade through
                // this path throws.
                androidx.room.util.TableInfo info_blibel_ru = new androidx.room.util.TableInfo("blibel_ru", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(2) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("bar", new androidx.room.util.TableInfo.Column("bar", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_blibel_ru = androidx.room.util.TableInfo.read(database, "blibel_ru");
                if (!info_blibel_ru.equals(read_blibel_ru)) { throw new IllegalStateException("Migration didn't properly handle blibel_ru(com.tellator.korzhik.room.BlibelRu).\n Expected:\n" +  info_blibel_ru +  "\n Found:\n" +  read_blibel_ru); };

                androidx.room.util.TableInfo info_risk_ru = new androidx.room.util.TableInfo("risk_ru", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(2) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_risk_ru = androidx.room.util.TableInfo.read(database, "risk_ru");
                if (!info_risk_ru.equals(read_risk_ru)) { throw new IllegalStateException("Migration didn't properly handle risk_ru(com.tellator.korzhik.room.RiskRu).\n Expected:\n" +  info_risk_ru +  "\n Found:\n" +  read_risk_ru); };

                androidx.room.util.TableInfo info_chisht_ru = new androidx.room.util.TableInfo("chisht_ru", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(2) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_chisht_ru = androidx.room.util.TableInfo.read(database, "chisht_ru");
                if (!info_chisht_ru.equals(read_chisht_ru)) { throw new IllegalStateException("Migration didn't properly handle chisht_ru(com.tellator.korzhik.room.ChishtRu).\n Expected:\n" +  info_chisht_ru +  "\n Found:\n" +  read_chisht_ru); };

                androidx.room.util.TableInfo info_el_paradoks_ru = new androidx.room.util.TableInfo("el_paradoks_ru", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(3) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); put("chisht", new androidx.room.util.TableInfo.Column("chisht", "INTEGER", true, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_el_paradoks_ru = androidx.room.util.TableInfo.read(database, "el_paradoks_ru");
                if (!info_el_paradoks_ru.equals(read_el_paradoks_ru)) { throw new IllegalStateException("Migration didn't properly handle el_paradoks_ru(com.tellator.korzhik.room.ElParadoksRu).\n Expected:\n" +  info_el_paradoks_ru +  "\n Found:\n" +  read_el_paradoks_ru); };

                androidx.room.util.TableInfo info_megamind_ru = new androidx.room.util.TableInfo("megamind_ru", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(6) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); put("tarberak1", new androidx.room.util.TableInfo.Column("tarberak1", "TEXT", false, 0)); put("tarberak2", new androidx.room.util.TableInfo.Column("tarberak2", "TEXT", false, 0)); put("tarberak3", new androidx.room.util.TableInfo.Column("tarberak3", "TEXT", false, 0)); put("patasxan", new androidx.room.util.TableInfo.Column("patasxan", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_megamind_ru = androidx.room.util.TableInfo.read(database, "megamind_ru");
                if (!info_megamind_ru.equals(read_megamind_ru)) { throw new IllegalStateException("Migration didn't properly handle megamind_ru(com.tellator.korzhik.room.MegaMindRu).\n Expected:\n" +  info_megamind_ru +  "\n Found:\n" +  read_megamind_ru); };

                androidx.room.util.TableInfo info_blibel_en = new androidx.room.util.TableInfo("blibel_en", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(2) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("bar", new androidx.room.util.TableInfo.Column("bar", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_blibel_en = androidx.room.util.TableInfo.read(database, "blibel_en");
                if (!info_blibel_en.equals(read_blibel_en)) { throw new IllegalStateException("Migration didn't properly handle blibel_en(com.tellator.korzhik.room.BlibelEn).\n Expected:\n" +  info_blibel_en +  "\n Found:\n" +  read_blibel_en); };

                androidx.room.util.TableInfo info_risk_en = new androidx.room.util.TableInfo("risk_en", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(2) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_risk_en = androidx.room.util.TableInfo.read(database, "risk_en");
                if (!info_risk_en.equals(read_risk_en)) { throw new IllegalStateException("Migration didn't properly handle risk_en(com.tellator.korzhik.room.RiskEn).\n Expected:\n" +  info_risk_en +  "\n Found:\n" +  read_risk_en); };

                androidx.room.util.TableInfo info_chisht_en = new androidx.room.util.TableInfo("chisht_en", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(2) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_chisht_en = androidx.room.util.TableInfo.read(database, "chisht_en");
                if (!info_chisht_en.equals(read_chisht_en)) { throw new IllegalStateException("Migration didn't properly handle chisht_en(com.tellator.korzhik.room.ChishtEn).\n Expected:\n" +  info_chisht_en +  "\n Found:\n" +  read_chisht_en); };

                androidx.room.util.TableInfo info_el_paradoks_en = new androidx.room.util.TableInfo("el_paradoks_en", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(3) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); put("chisht", new androidx.room.util.TableInfo.Column("chisht", "INTEGER", true, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_el_paradoks_en = androidx.room.util.TableInfo.read(database, "el_paradoks_en");
                if (!info_el_paradoks_en.equals(read_el_paradoks_en)) { throw new IllegalStateException("Migration didn't properly handle el_paradoks_en(com.tellator.korzhik.room.ElParadoksEn).\n Expected:\n" +  info_el_paradoks_en +  "\n Found:\n" +  read_el_paradoks_en); };

                androidx.room.util.TableInfo info_megamind_en = new androidx.room.util.TableInfo("megamind_en", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(6) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); put("tarberak1", new androidx.room.util.TableInfo.Column("tarberak1", "TEXT", false, 0)); put("tarberak2", new androidx.room.util.TableInfo.Column("tarberak2", "TEXT", false, 0)); put("tarberak3", new androidx.room.util.TableInfo.Column("tarberak3", "TEXT", false, 0)); put("patasxan", new androidx.room.util.TableInfo.Column("patasxan", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_megamind_en = androidx.room.util.TableInfo.read(database, "megamind_en");
                if (!info_megamind_en.equals(read_megamind_en)) { throw new IllegalStateException("Migration didn't properly handle megamind_en(com.tellator.korzhik.room.MegaMindEn).\n Expected:\n" +  info_megamind_en +  "\n Found:\n" +  read_megamind_en); };

                // asa_oves and its two variants use the same id and bar shape as blibel_amachkot.
                androidx.room.util.TableInfo info_asa_oves = new androidx.room.util.TableInfo("asa_oves", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(2) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("bar", new androidx.room.util.TableInfo.Column("bar", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_asa_oves = androidx.room.util.TableInfo.read(database, "asa_oves");
                if (!info_asa_oves.equals(read_asa_oves)) { throw new IllegalStateException("Migration didn't properly handle asa_oves(com.tellator.korzhik.room.AsaOves).\n Expected:\n" +  info_asa_oves +  "\n Found:\n" +  read_asa_oves); };

                androidx.room.util.TableInfo info_asa_oves_en = new androidx.room.util.TableInfo("asa_oves_en", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(2) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("bar", new androidx.room.util.TableInfo.Column("bar", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_asa_oves_en = androidx.room.util.TableInfo.read(database, "asa_oves_en");
                if (!info_asa_oves_en.equals(read_asa_oves_en)) { throw new IllegalStateException("Migration didn't properly handle asa_oves_en(com.tellator.korzhik.room.AsaOvesEn).\n Expected:\n" +  info_asa_oves_en +  "\n Found:\n" +  read_asa_oves_en); };

                androidx.room.util.TableInfo info_asa_oves_ru = new androidx.room.util.TableInfo("asa_oves_ru", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(2) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("bar", new androidx.room.util.TableInfo.Column("bar", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_asa_oves_ru = androidx.room.util.TableInfo.read(database, "asa_oves_ru");
                if (!info_asa_oves_ru.equals(read_asa_oves_ru)) { throw new IllegalStateException("Migration didn't properly handle asa_oves_ru(com.tellator.korzhik.room.AsaOvesRu).\n Expected:\n" +  info_asa_oves_ru +  "\n Found:\n" +  read_asa_oves_ru); };

                // dba_lava shares the six-column shape of megamind. The 19 tables checked here are
                // the same 19 dropped in the destructive branch, in the same order, so both lists
                // must change together.
                androidx.room.util.TableInfo info_dba_lava = new androidx.room.util.TableInfo("dba_lava", new java.util.HashMap<String,androidx.room.util.TableInfo.Column>(6) {{put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1)); put("harc", new androidx.room.util.TableInfo.Column("harc", "TEXT", false, 0)); put("tarberak1", new androidx.room.util.TableInfo.Column("tarberak1", "TEXT", false, 0)); put("tarberak2", new androidx.room.util.TableInfo.Column("tarberak2", "TEXT", false, 0)); put("tarberak3", new androidx.room.util.TableInfo.Column("tarberak3", "TEXT", false, 0)); put("patasxan", new androidx.room.util.TableInfo.Column("patasxan", "TEXT", false, 0)); }}, new java.util.HashSet<>(0), new java.util.HashSet<androidx.room.util.TableInfo.Index>(0));
                androidx.room.util.TableInfo read_dba_lava = androidx.room.util.TableInfo.read(database, "dba_lava");
                if (!info_dba_lava.equals(read_dba_lava)) { throw new IllegalStateException("Migration didn't properly handle dba_lava(com.tellator.korzhik.room.DbaLava).\n Expected:\n" +  info_dba_lava +  "\n Found:\n" +  read_dba_lava); };

                // The identity row is rewritten only after every table check has passed.
                this.createRoomMasterTable(database);
                foundMigration = true;
            } else {
                // A null path lands here, because some version on the way had no usable step.
                foundMigration = false;
            }
        } else {
            foundMigration = false;
        }

        // Reached when config is null, when the chain broke, or when config changed between
        // searching and this check.
        if (!foundMigration) {
            boolean verifyDrop;
            if (this.config != null) {
                // destructiveAllowed permits dropping from any start version; otherwise only start
                // versions in destructiveFromVersions qualify, and a null set counts as none. For
                // example, with destructiveAllowed false and destructiveFromVersions holding 2, a
                // failed search from 2 drops the tables, while one from 3 throws.
                if (!this.config.destructiveAllowed) {
                    if (this.config.destructiveFromVersions != null &&
                            this.config.destructiveFromVersions.contains(startVersion)) {
                        verifyDrop = true;
                    } else {
                        verifyDrop = false;
                    }
                } else {
                    verifyDrop = true;
                }
            } else {
                verifyDrop = false;
            }

            if (!verifyDrop) {
                // No callback has run by this point, because callbacks only run after a successful
                // search, so this call leaves the schema untouched before throwing.
                throw new IllegalStateException("A migration from " + startVersion + " to " + endVersion + " was required but not found. Please provide the necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) or allow for destructive migrations via one of the RoomDatabase.Builder.fallbackToDestructiveMigration* methods.");
            } else {
                // Each drop uses IF EXISTS, so tables missing from the old file do not stop the
                // rebuild.
                final SupportSQLiteDatabase _db = database;
                _db.execSQL("DROP TABLE IF EXISTS `blibel_amachkot`");
                _db.execSQL("DROP TABLE IF EXISTS `risk`");
                _db.execSQL("DROP TABLE IF EXISTS `chisht`");
                _db.execSQL("DROP TABLE IF EXISTS `el_paradoks`");
                _db.execSQL("DROP TABLE IF EXISTS `megamind`");
                _db.execSQL("DROP TABLE IF EXISTS `blibel_ru`");
                _db.execSQL("DROP TABLE IF EXISTS `risk_ru`");
                _db.execSQL("DROP TABLE IF EXISTS `chisht_ru`");
                _db.execSQL("DROP TABLE IF EXISTS `el_paradoks_ru`");
                _db.execSQL("DROP TABLE IF EXISTS `megamind_ru`");
                _db.execSQL("DROP TABLE IF EXISTS `blibel_en`");
                _db.execSQL("DROP TABLE IF EXISTS `risk_en`");
                _db.execSQL("DROP TABLE IF EXISTS `chisht_en`");
                _db.execSQL("DROP TABLE IF EXISTS `el_paradoks_en`");
                _db.execSQL("DROP TABLE IF EXISTS `megamind_en`");
                _db.execSQL("DROP TABLE IF EXISTS `asa_oves`");
                _db.execSQL("DROP TABLE IF EXISTS `asa_oves_en`");
                _db.execSQL("DROP TABLE IF EXISTS `asa_oves_ru`");
                _db.execSQL("DROP TABLE IF EXISTS `dba_lava`");

                // step.run then runs on the emptied tables, the same call onCreate makes after
                // writing the master table.
                this.step.run(database);
            }
        }
    }

    /**
     * CREATE TABLE IF NOT EXISTS lets this run on both new and migrated files. INSERT OR REPLACE
     * on the fixed id 42 keeps a single row, overwriting its identity_hash each time instead of
     * adding rows.
     */
    public final void createRoomMasterTable(SupportSQLiteDatabase database) {
        SupportSQLiteDatabase db = database;
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        String query = "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"" + this.identityHash + "\")";
        db.execSQL(query);
    }
}
