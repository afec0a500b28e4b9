/*
 * Runs one prepared by-id query on the database held by an AppDao and returns its first row as an
 * ElParadoksRow, once Single.fromCallable calls it on subscription.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import java.util.concurrent.Callable;

public class ElParadoksRowQuery implements Callable {
    public final RoomSQLiteQuery query;

    public final AppDao database;

    public ElParadoksRowQuery(AppDao database, RoomSQLiteQuery query) {
        this.database = database;
        this.query = query;
    }

    /**
     * Column indexes are resolved before moving the cursor, so a missing column fails even with no
     * match. chisht becomes a boolean by comparing with zero: 0 gives false, and 1 or 5 give true.
     * An empty result throws EmptyResultSetException.
     */
    @Override
    public Object call() throws Exception {
        Cursor cursor = this.database.database.query(this.query);
        try {
            int id = cursor.getColumnIndexOrThrow("id");
            int harc = cursor.getColumnIndexOrThrow("harc");
            int chisht = cursor.getColumnIndexOrThrow("chisht");
            ElParadoksRow elParadoksRow;
            if (cursor.moveToFirst()) {
                elParadoksRow = new ElParadoksRow(
                        cursor.getString(harc),
                        cursor.getInt(chisht) != 0
                );
                // the id is read but not kept on the row
                cursor.getInt(id);
            } else {
                elParadoksRow = null;
            }

            if (elParadoksRow != null) {
                return elParadoksRow;
            } else {
                throw new EmptyResultSetException("Query returned empty result set: " + this.query.getSql());
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Releases the query only when the garbage collector collects this object, so repeated calls
     * reuse the same bound query.
     */
    @Override
    public void finalize() {
        this.query.release();
    }
}
