package app.data.dao;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The row query classes reach the l.q.d handle through database.database, passing their l.q.f to
 * its a method to get a Cursor.
 */
public final class AppDao implements Dao {
    public final l.q.d database;

    public AppDao(l.q.d database) {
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
}
