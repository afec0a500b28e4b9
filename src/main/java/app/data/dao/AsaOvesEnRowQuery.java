/*
 * Runs one prepared by-id query on the database held by an AppDao and returns its first row as an
 * AsaOvesEnRow, once Single.fromCallable calls it.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public class AsaOvesEnRowQuery implements Callable {
    public final RoomSQLiteQuery query;

    public final AppDao database;

    public AsaOvesEnRowQuery(AppDao database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    /**
     * Both column indexes are resolved before the cursor moves, so a missing column throws even
     * when no row matches; rows after the first are ignored, and an empty result throws with the
     * SQL text.
     */
    @Override
    public Object call() throws Exception {
        Cursor cursor = this.database.database.query(this.query);
        try {
            int id = cursor.getColumnIndexOrThrow("id");
            int bar = cursor.getColumnIndexOrThrow("bar");
            AsaOvesEnRow asaOvesEnRow;
            if (cursor.moveToFirst()) {
                asaOvesEnRow = new AsaOvesEnRow(
                        cursor.getString(bar)
                );
                // the id is read but not kept on the row
                cursor.getInt(id);
            } else {
                asaOvesEnRow = null;
            }

            if (asaOvesEnRow != null) {
                return asaOvesEnRow;
            } else {
                throw new EmptyResultSetException("Query returned empty result set: " + this.query.getSql());
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Releases the query only when the garbage collector collects this object, so call can run
     * again before then.
     */
    @Override
    public void finalize() {
        this.query.release();
    }
}
