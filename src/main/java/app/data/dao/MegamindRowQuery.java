/*
 * Runs one prepared by-id query on the database held by an AppDao and returns its first row as a
 * MegamindRow. AppDao builds it for the megamind table and wraps it in Single.fromCallable, so it
 * runs only on subscription.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public class MegamindRowQuery implements Callable {
    public final RoomSQLiteQuery query;

    public final AppDao database;

    public MegamindRowQuery(AppDao database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    /**
     * All six column indexes are resolved before the cursor moves, so a missing name throws
     * IllegalArgumentException even with no matching row. Columns fill the constructor in order:
     * harc, tarberak1, tarberak2, tarberak3, patasxan. Rows after the first are ignored, and an
     * empty result throws EmptyResultSetException with the SQL. The cursor is closed in finally.
     */
    @Override
    public Object call() throws Exception {
        Cursor cursor = this.database.database.query(this.query);
        try {
            int id = cursor.getColumnIndexOrThrow("id");
            int harc = cursor.getColumnIndexOrThrow("harc");
            int tarberak1 = cursor.getColumnIndexOrThrow("tarberak1");
            int tarberak2 = cursor.getColumnIndexOrThrow("tarberak2");
            int tarberak3 = cursor.getColumnIndexOrThrow("tarberak3");
            int patasxan = cursor.getColumnIndexOrThrow("patasxan");
            MegamindRow megamindRow;
            if (cursor.moveToFirst()) {
                megamindRow = new MegamindRow(
                        cursor.getString(harc),
                        cursor.getString(tarberak1),
                        cursor.getString(tarberak2),
                        cursor.getString(tarberak3),
                        cursor.getString(patasxan)
                );
                // the id is read but not kept on the row
                cursor.getInt(id);
            } else {
                megamindRow = null;
            }

            if (megamindRow != null) {
                return megamindRow;
            } else {
                throw new EmptyResultSetException("Query returned empty result set: " + this.query.getSql());
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Releases the query to Room's pool only when the garbage collector collects this object, so
     * call can run again until then.
     */
    @Override
    public void finalize() {
        this.query.release();
    }
}
