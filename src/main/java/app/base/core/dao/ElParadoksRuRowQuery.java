/*
 * Maps the first row of the given Room query, run on AppDao's database, to an ElParadoksRuRow
 * holding the "harc" string and the "chisht" flag; the cursor is always closed, and an empty
 * result raises EmptyResultSetException.
 */
package app.base.core.dao;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomSQLiteQuery;

import app.data.dao.AppDao;
import app.data.dao.ElParadoksRuRow;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class ElParadoksRuRowQuery implements Callable<ElParadoksRuRow> {
  // Released back to Room only when finalize runs, so repeated call() invocations reuse it.
  public final RoomSQLiteQuery query;

  public final AppDao database;

  public ElParadoksRuRowQuery(AppDao database_, RoomSQLiteQuery query_) {
    this.database = database_;
    this.query = query_;
  }

  @Override
  public void finalize() {
    query.release();
  }

  public ElParadoksRuRow call() throws Exception {
    final Cursor _cursor = database.database.query(query);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHarc = _cursor.getColumnIndexOrThrow("harc");
      final int _cursorIndexOfChisht = _cursor.getColumnIndexOrThrow("chisht");
      final ElParadoksRuRow _result;
      if (_cursor.moveToFirst()) {
        final String _tmpHarc;
        _tmpHarc = _cursor.getString(_cursorIndexOfHarc);
        final boolean _tmpChisht;
        final int _tmp;
        // The integer column becomes a boolean by comparing with zero: 0 maps to false, 1 or any
        // other nonzero value to true.
        _tmp = _cursor.getInt(_cursorIndexOfChisht);
        _tmpChisht = _tmp != 0;
        _result = new ElParadoksRuRow(_tmpHarc,_tmpChisht);
        _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      if(_result == null) {
        throw new EmptyResultSetException("Query returned empty result set: " + query.getSql());
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
