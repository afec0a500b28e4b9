/*
 * Reads a single ChishtRuRow by running the given Room query on AppDao's database, taking "harc"
 * from the first row and closing the cursor in finally.
 */
package app.base.core.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import app.data.dao.AppDao;
import app.data.dao.ChishtRuRow;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class ChishtRuRowQuery implements Callable<ChishtRuRow> {
  // Kept until finalize releases it, so this Callable can be invoked repeatedly with the same
  // bound query.
  public final RoomSQLiteQuery query;

  public final AppDao database;

  public ChishtRuRowQuery(AppDao database_, RoomSQLiteQuery query_) {
    this.database = database_;
    this.query = query_;
  }

  @Override
  public void finalize() {
    query.release();
  }

  public ChishtRuRow call() throws Exception {
    final Cursor _cursor = database.database.query(query);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHarc = _cursor.getColumnIndexOrThrow("harc");
      final ChishtRuRow _result;
      if (_cursor.moveToFirst()) {
        final String _tmpHarc;
        _tmpHarc = _cursor.getString(_cursorIndexOfHarc);
        _result = new ChishtRuRow(_tmpHarc);
        _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      // Zero rows end in EmptyResultSetException with the query's SQL; with several rows only the
      // first is mapped.
      if(_result == null) {
        throw new EmptyResultSetException("Query returned empty result set: " + query.getSql());
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
