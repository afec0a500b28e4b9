package app.db.migration;

import app.collection.IntMap;
import app.db.migration.callback.MigrationCallback;

public class BaseDatabase {

    /**
     * The registered steps: start version -> (target version -> step).
     */
    public static class SchemaHolder {
        public final IntMap<IntMap<MigrationCallback>> migrations = new IntMap<>();
    }
}
