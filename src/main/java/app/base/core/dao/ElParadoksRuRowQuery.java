package app.base.core.dao;

import android.database.Cursor;

import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public class ElParadoksRuRowQuery implements Callable<ElParadoksRuRow> {
  public final l.q.f query;

  public final AppDao database;

  public ElParadoksRuRowQuery(AppDao database_, l.q.f query_) {
    this.database = database_;
    this.query = query_;
  }

  @Override
  public void finalize() {
    query.t();
  }

  // Returns only the first row. An empty result throws l.q.b with query.a in the message instead
  // of returning null.
  public ElParadoksRuRow call() throws Exception {
    final Cursor _cursor = database.__db.a(query);
    try {
      // getColumnIndexOrThrow fails at once if any of the three columns is missing.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfHarc = _cursor.getColumnIndexOrThrow("harc");
      final int _cursorIndexOfChisht = _cursor.getColumnIndexOrThrow("chisht");
      final ElParadoksRuRow _result;
      if (_cursor.moveToFirst()) {
        final String _tmpHarc;
        _tmpHarc = _cursor.getString(_cursorIndexOfHarc);
        final boolean _tmpChisht;
        final int _tmp;
        // chisht is stored as an integer, so 0 reads as false and any other value, such as 1 or
        // -1, reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfChisht);
        _tmpChisht = _tmp != 0;
        _result = new ElParadoksRuRow(_tmpHarc,_tmpChisht);
        _cursor.getInt(_cursorIndexOfId);
      } else {
        _result = null;
      }
      if(_result == null) {
        throw new l.q.b("Query returned empty result set: " + query.a);
      }
      return _result;
    } finally {
      // Closes the cursor on every path, including the empty-result throw.
      _cursor.close();
    }
  }
}
