/*
 * Reads twelve content tables of a Room database in two ways per table: a list method that reads
 * every row at once on the calling thread, and a by-id method that returns an RxJava Single. Both
 * start from a RoomSQLiteQuery built from a table name. The list path maps each row with a lambda
 * through the shared all helper. The by-id path hands the bound query to a per-table Callable that
 * maps the first row. Column names read here must match those created in SchemaOpenHelperDelegate.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.base.core.dao.ElParadoksEnRowQuery;
import app.base.core.dao.ElParadoksRuRowQuery;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

/**
 * The query classes implement raw Callable, so passing them to Single.fromCallable for a typed
 * Single is an unchecked conversion; this annotation silences that warning.
 */
@SuppressWarnings("unchecked")
public final class AppDao implements Dao {
    /**
     * The Room database that every query runs on; the per-table Callable classes reach it through
     * this public field when they execute.
     */
    public final RoomDatabase database;

    public AppDao(RoomDatabase database) {
        this.database = database;
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    /**
     * Blocks until the whole table is read and gives an empty list for an empty table; each row
     * keeps only its bar column. The next five list methods work the same way on their own tables.
     */
    public List<BlibelAmachkotRow> getAllBlibelAmachkot() {
        return all("blibel_amachkot", c -> new BlibelAmachkotRow(c.getString(c.getColumnIndexOrThrow("bar"))));
    }

    public List<BlibelRuRow> getAllBlibelRu() {
        return all("blibel_ru", c -> new BlibelRuRow(c.getString(c.getColumnIndexOrThrow("bar"))));
    }

    public List<BlibelEnRow> getAllBlibelEn() {
        return all("blibel_en", c -> new BlibelEnRow(c.getString(c.getColumnIndexOrThrow("bar"))));
    }

    public List<AsaOvesRow> getAllAsaOves() {
        return all("asa_oves", c -> new AsaOvesRow(c.getString(c.getColumnIndexOrThrow("bar"))));
    }

    public List<AsaOvesRuRow> getAllAsaOvesRu() {
        return all("asa_oves_ru", c -> new AsaOvesRuRow(c.getString(c.getColumnIndexOrThrow("bar"))));
    }

    public List<AsaOvesEnRow> getAllAsaOvesEn() {
        return all("asa_oves_en", c -> new AsaOvesEnRow(c.getString(c.getColumnIndexOrThrow("bar"))));
    }

    /**
     * Cursor columns go to constructor slots in order: harc to first, tarberak1 to second,
     * tarberak2 to third, tarberak3 to fourth, and patasxan to fifth.
     */
    public List<MegamindRow> listMegamind() {
        return all("megamind", c -> new MegamindRow(c.getString(c.getColumnIndexOrThrow("harc")), c.getString(c.getColumnIndexOrThrow("tarberak1")), c.getString(c.getColumnIndexOrThrow("tarberak2")), c.getString(c.getColumnIndexOrThrow("tarberak3")), c.getString(c.getColumnIndexOrThrow("patasxan"))));
    }

    public List<MegamindRuRow> listMegamindRU() {
        return all("megamind_ru", c -> new MegamindRuRow(c.getString(c.getColumnIndexOrThrow("harc")), c.getString(c.getColumnIndexOrThrow("tarberak1")), c.getString(c.getColumnIndexOrThrow("tarberak2")), c.getString(c.getColumnIndexOrThrow("tarberak3")), c.getString(c.getColumnIndexOrThrow("patasxan"))));
    }

    public List<MegamindEnRow> listMegamindEN() {
        return all("megamind_en", c -> new MegamindEnRow(c.getString(c.getColumnIndexOrThrow("harc")), c.getString(c.getColumnIndexOrThrow("tarberak1")), c.getString(c.getColumnIndexOrThrow("tarberak2")), c.getString(c.getColumnIndexOrThrow("tarberak3")), c.getString(c.getColumnIndexOrThrow("patasxan"))));
    }

    /**
     * chisht becomes a boolean by comparing it with zero: 0 gives false, and 1 or any other
     * nonzero value gives true.
     */
    public List<ElParadoksRow> getParadoksList() {
        return all("el_paradoks", c -> new ElParadoksRow(c.getString(c.getColumnIndexOrThrow("harc")), c.getInt(c.getColumnIndexOrThrow("chisht")) != 0));
    }

    public List<ElParadoksRuRow> getParadoksListRU() {
        return all("el_paradoks_ru", c -> new ElParadoksRuRow(c.getString(c.getColumnIndexOrThrow("harc")), c.getInt(c.getColumnIndexOrThrow("chisht")) != 0));
    }

    public List<ElParadoksEnRow> getParadoksListEN() {
        return all("el_paradoks_en", c -> new ElParadoksEnRow(c.getString(c.getColumnIndexOrThrow("harc")), c.getInt(c.getColumnIndexOrThrow("chisht")) != 0));
    }

    /**
     * Nothing runs until the Single is subscribed; then the query object executes on the
     * subscribing thread and emits the row, or fails with EmptyResultSetException when no row has
     * this id.
     */
    public Single<BlibelAmachkotRow> getBlibelAmachkotById(int id) {
        return Single.fromCallable(new BlibelAmachkotRowQuery(this, byId("blibel_amachkot", id)));
    }

    public Single<BlibelRuRow> getBlibelRuById(int id) {
        return Single.fromCallable(new BlibelRuRowQuery(this, byId("blibel_ru", id)));
    }

    public Single<BlibelEnRow> getBlibelEnById(int id) {
        return Single.fromCallable(new BlibelEnRowQuery(this, byId("blibel_en", id)));
    }

    public Single<AsaOvesRow> getAsaOvesById(int id) {
        return Single.fromCallable(new AsaOvesRowQuery(this, byId("asa_oves", id)));
    }

    public Single<AsaOvesRuRow> getAsaOvesRuById(int id) {
        return Single.fromCallable(new AsaOvesRuRowQuery(this, byId("asa_oves_ru", id)));
    }

    public Single<AsaOvesEnRow> getAsaOvesEnById(int id) {
        return Single.fromCallable(new AsaOvesEnRowQuery(this, byId("asa_oves_en", id)));
    }

    public Single<MegamindRow> megamind(int id) {
        return Single.fromCallable(new MegamindRowQuery(this, byId("megamind", id)));
    }

    public Single<MegamindRuRow> megamindRU(int id) {
        return Single.fromCallable(new MegamindRuRowQuery(this, byId("megamind_ru", id)));
    }

    public Single<MegamindEnRow> megamindEN(int id) {
        return Single.fromCallable(new MegamindEnRowQuery(this, byId("megamind_en", id)));
    }

    public Single<ElParadoksRow> getParadoksListById(int id) {
        return Single.fromCallable(new ElParadoksRowQuery(this, byId("el_paradoks", id)));
    }

    public Single<ElParadoksRuRow> getParadoksListByIdRU(int id) {
        return Single.fromCallable(new ElParadoksRuRowQuery(this, byId("el_paradoks_ru", id)));
    }

    public Single<ElParadoksEnRow> getParadoksListByIdEN(int id) {
        return Single.fromCallable(new ElParadoksEnRowQuery(this, byId("el_paradoks_en", id)));
    }

    /**
     * Argument count 1 matches the single placeholder, and bindLong uses a 1-based index with the
     * int id widened to long. The query is not released here: the query object that receives it
     * releases it in its finalize.
     */
    private RoomSQLiteQuery byId(String table, int id) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM " + table + " WHERE id = ?", 1);
        query.bindLong(1, id);
        return query;
    }

    /** Reads every row of one table, mapped by row. */
    private <T> List<T> all(String table, Function<Cursor, T> row) {
        // Zero bind arguments because the statement has no placeholder; the table name is joined
        // as text, and every caller here passes a fixed name.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM " + table, 0);
        Cursor cursor = database.query(query);
        try {
            // Presizing to getCount avoids regrowth; for an empty table the size is zero, the loop
            // never runs, and an empty list is returned.
            List<T> rows = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so moveToNext lands on row one first and
            // returns false after the last row.
            while (cursor.moveToNext()) {
                // Each mapper lambda looks up its column indexes again on every row, and
                // getColumnIndexOrThrow throws IllegalArgumentException for a column name the
                // table lacks.
                rows.add(row.apply(cursor));
            }
            return rows;
        } finally {
            // Cleanup runs in finally so it also happens when mapping throws; release returns the
            // query to Room's shared pool, so it must not be touched afterward.
            cursor.close();
            query.release();
        }
    }
}
