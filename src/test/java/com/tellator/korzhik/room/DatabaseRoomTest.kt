/*
 * Checks the app's Room database under Robolectric in two ways. One is through the DatabaseRoom
 * singleton and its DAO on korzhik_db. The other is through SchemaMigration.onUpgrade on a bare
 * in-memory SQLite database. The DAO test writes rows with raw SQL through the open helper and
 * reads them back through the DAO on a worker thread. The migration tests first build the schema
 * with SchemaOpenHelperDelegate, then register steps in a BaseDatabase.SchemaHolder. They then
 * check which steps ran, what data survived and which identity hash is stored.
 */
package com.tellator.korzhik.room

import android.content.Context
import androidx.room.EmptyResultSetException
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.robolectric.RuntimeEnvironment
import app.collection.IntMap
import app.data.dao.SchemaOpenHelperDelegate
import app.db.migration.BaseDatabase
import app.db.migration.DatabaseConfiguration
import app.db.migration.SchemaMigration
import app.db.migration.callback.MigrationCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class DatabaseRoomTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The 19 data tables the schema is expected to hold, in no set order; the first test compares
     * them sorted.
     */
    private val tables = listOf("blibel_amachkot", "risk", "chisht", "el_paradoks", "megamind", "blibel_ru", "risk_ru",
        "chisht_ru", "el_paradoks_ru", "megamind_ru", "blibel_en", "risk_en", "chisht_en", "el_paradoks_en",
        "megamind_en", "asa_oves", "asa_oves_en", "asa_oves_ru", "dba_lava")

    /** Room refuses queries on the main thread, as the games run them from io threads. */
    private fun <T> background(task: () -> T): T = Executors.newSingleThreadExecutor().submit(task).get()

    /**
     * Returns column 0 of every row as a string. List(c.count) calls moveToNext before each read
     * because the cursor starts before the first row, and an empty result gives an empty list. use
     * closes the cursor.
     */
    private fun strings(db: SupportSQLiteDatabase, sql: String) =
        db.query(sql).use { c -> List(c.count) { c.moveToNext(); c.getString(0) } }

    /**
     * Room keeps its identity hash in the room_master_table row with id 42. The result is a list,
     * so a missing row shows as an empty list rather than a failure.
     */
    private fun hash(db: SupportSQLiteDatabase) = strings(db, "SELECT identity_hash FROM room_master_table WHERE id = 42")

    @Test
    fun getInstanceOpensOneKorzhikDbWithTheWholeSchema() {
        // Two calls must return the very same object, and the open helper must name its file
        // korzhik_db.
        val room = DatabaseRoom.getInstance(context)
        assertSame(room, DatabaseRoom.getInstance(context))
        assertEquals("korzhik_db", room.openHelper.databaseName)
        val db = room.openHelper.writableDatabase
        // The Android framework makes android_metadata and AUTOINCREMENT columns make
        // sqlite_sequence, so both are left out. What remains must be the 19 listed tables plus
        // room_master_table.
        val names = strings(db, "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')")
        assertEquals((tables + "room_master_table").sorted(), names.sorted())
        // Pins the identity hash stored for this schema; the value is compared as it stands.
        assertEquals(listOf("b88f0592ac5bf2ed6ce01e71c84a4daf"), hash(db))
    }

    @Test
    fun daoReadsTheTableOfEachLanguage() {
        val room = DatabaseRoom.getInstance(context)
        val dao = room.korzhikDao()
        assertSame(dao, room.korzhikDao())
        // Empties every table first, so each insert below leaves exactly one row per table, which
        // the single() calls need.
        background { room.clearAllTables() }
        val db = room.openHelper.writableDatabase
        val words = listOf("blibel_amachkot", "blibel_ru", "blibel_en", "asa_oves", "asa_oves_ru", "asa_oves_en")
        // Each row gets id 0 and the table's own name as bar, so every value read back names the
        // table it came from.
        words.forEach { db.execSQL("INSERT INTO $it (id, bar) VALUES (?, ?)", arrayOf<Any>(0, it)) }
        listOf("el_paradoks", "el_paradoks_ru", "el_paradoks_en").forEach {
            // The third column, chisht, is 1 here; the flag check further down expects it back as
            // true.
            db.execSQL("INSERT INTO $it (id, harc, chisht) VALUES (?, ?, ?)", arrayOf<Any>(0, it, 1))
        }
        listOf("megamind", "megamind_ru", "megamind_en").forEach {
            // Six positional values in column order, with the table name in second and sixth
            // place. The read below expects first of the list row and fifth of the by-id row to
            // equal that name.
            db.execSQL("INSERT INTO $it VALUES (?, ?, ?, ?, ?, ?)", arrayOf<Any>(0, it, "a", "b", "c", it))
        }
        // hy = no suffix, ru = _ru, any other language = _en: each list and by-id method reads its own table
        val read = background {
            // single() throws unless the list holds exactly one row; each list read sits next to
            // the by-id read of the same table.
            listOf(
                dao.getAllBlibelAmachkot().single().value, dao.getBlibelAmachkotById(0).blockingGet().value,
                dao.getAllBlibelRu().single().value, dao.getBlibelRuById(0).blockingGet().value,
                dao.getAllBlibelEn().single().value, dao.getBlibelEnById(0).blockingGet().value,
                dao.getAllAsaOves().single().value, dao.getAsaOvesById(0).blockingGet().value,
                dao.getAllAsaOvesRu().single().value, dao.getAsaOvesRuById(0).blockingGet().value,
                dao.getAllAsaOvesEn().single().value, dao.getAsaOvesEnById(0).blockingGet().value,
                dao.getParadoksList().single().value, dao.getParadoksListById(0).blockingGet().value,
                dao.getParadoksListRU().single().value, dao.getParadoksListByIdRU(0).blockingGet().value,
                dao.getParadoksListEN().single().value, dao.getParadoksListByIdEN(0).blockingGet().value,
                dao.listMegamind().single().first, dao.megamind(0).blockingGet().fifth,
                dao.listMegamindRU().single().first, dao.megamindRU(0).blockingGet().fifth,
                dao.listMegamindEN().single().first, dao.megamindEN(0).blockingGet().fifth
            )
        }
        // Each name appears twice in a row because each table is read once by its list method and
        // once by id. For example: blibel_amachkot, blibel_amachkot, blibel_ru, blibel_ru, and so
        // on in read order.
        assertEquals((words + listOf("el_paradoks", "el_paradoks_ru", "el_paradoks_en", "megamind", "megamind_ru", "megamind_en"))
            .flatMap { listOf(it, it) }, read)
        assertTrue(background { dao.getParadoksListByIdRU(0).blockingGet().flag })

        // Id 7 was never inserted. assertThrows runs inside background because the query itself
        // must leave the main thread, and the message must quote the megamind_ru query.
        val missing = background { assertThrows(EmptyResultSetException::class.java) { dao.megamindRU(7).blockingGet() } }
        assertEquals("Query returned empty result set: SELECT * FROM megamind_ru WHERE id = ?", missing.message)
    }

    /**
     * A bare in-memory database (name null) at version 1 whose callbacks do nothing. Tables exist
     * only after the test runs SchemaOpenHelperDelegate on it, and onUpgrade runs only when the
     * test calls it.
     */
    private fun openEmpty(): SupportSQLiteDatabase =
        FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name(null).callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {}
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        ).writableDatabase

    /**
     * Passes "new-hash" for both hash arguments; after a successful walk of steps the test expects
     * exactly that string stored.
     */
    private fun migration(config: DatabaseConfiguration?) =
        SchemaMigration(config, SchemaOpenHelperDelegate(null, 1), "new-hash", "new-hash")

    @Test
    fun onUpgradeWalksTheFurthestRegisteredStepsThenChecksTablesAndWritesTheHash() {
        val ran = ArrayList<String>()
        val holder = BaseDatabase.SchemaHolder()
        // Registers steps 1→2 and 1→3 from version 1 and 3→4 from version 3. Each callback records
        // its name, so the order that ran can be checked.
        holder.migrations.put(1, IntMap<MigrationCallback>().apply {
            put(2, MigrationCallback { ran.add("1-2") })
            put(3, MigrationCallback { ran.add("1-3") })
        })
        holder.migrations.put(3, IntMap<MigrationCallback>().apply { put(4, MigrationCallback { ran.add("3-4") }) })
        val config = DatabaseConfiguration(holder, true, null)
        val db = openEmpty()
        // Creates the full schema on the bare database; the table check after the steps needs it
        // in order to pass.
        SchemaOpenHelperDelegate(null, 1).run(db)

        migration(config).onUpgrade(db, 1, 4)
        // From 1, the step to 3 is taken rather than the step to 2, and then 3→4 reaches the
        // target, so 1-2 never runs.
        assertEquals(listOf("1-3", "3-4"), ran)
        assertEquals(listOf("new-hash"), hash(db))

        // Recreates chisht_ru with other columns than the schema expects, so the next upgrade runs
        // its step and then fails the check naming that table.
        db.execSQL("DROP TABLE chisht_ru")
        db.execSQL("CREATE TABLE chisht_ru (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, harc INTEGER)")
        val wrong = assertThrows(IllegalStateException::class.java) { migration(config).onUpgrade(db, 3, 4) }
        assertTrue(wrong.message!!.startsWith("Migration didn't properly handle chisht_ru"))
        db.close()
    }

    @Test
    fun onUpgradeWithoutAPathDropsAndRecreatesOrThrowsAsTheConfigSays() {
        val db = openEmpty()
        SchemaOpenHelperDelegate(null, 1).run(db)
        db.execSQL("INSERT INTO risk (id, harc) VALUES (?, ?)", arrayOf<Any>(0, "old"))

        // destructiveAllowed = true: every table is dropped and the step creates them anew
        migration(DatabaseConfiguration(BaseDatabase.SchemaHolder(), true, null)).onUpgrade(db, 1, 2)
        // risk exists again, but the row "old" is gone.
        assertEquals(emptyList<String>(), strings(db, "SELECT harc FROM risk"))
        // The stored hash is the same pinned value as in the real database, not "new-hash".
        assertEquals(listOf("b88f0592ac5bf2ed6ce01e71c84a4daf"), hash(db))

        // destructiveAllowed = false: only from the listed versions, else the data stays and it throws
        db.execSQL("INSERT INTO risk (id, harc) VALUES (?, ?)", arrayOf<Any>(0, "old"))
        val fromFive = DatabaseConfiguration(BaseDatabase.SchemaHolder(), false, setOf(5))
        // Three configurations must all refuse a 1→2 upgrade: one that allows dropping only from
        // version 5, one that lists no versions, and none at all (null).
        for (config in listOf(fromFive, DatabaseConfiguration(BaseDatabase.SchemaHolder(), false, null), null)) {
            val error = assertThrows(IllegalStateException::class.java) { migration(config).onUpgrade(db, 1, 2) }
            assertTrue(error.message!!.startsWith("A migration from 1 to 2 was required but not found."))
        }
        // The row inserted before the loop survives all three failures.
        assertEquals(listOf("old"), strings(db, "SELECT harc FROM risk"))
        // From version 5, which fromFive lists, the same empty holder drops and recreates the
        // tables, so risk is empty again.
        migration(fromFive).onUpgrade(db, 5, 6)
        assertEquals(emptyList<String>(), strings(db, "SELECT harc FROM risk"))
        db.close()
    }
}
