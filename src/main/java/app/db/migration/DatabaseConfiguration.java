package app.db.migration;

import java.util.Set;

/**
 * What SchemaMigration reads when no registered path leads to the new version: with
 * destructiveAllowed true it drops every table and runs its step; with destructiveAllowed false
 * it does so only from the start versions in destructiveFromVersions, and throws otherwise.
 */
public class DatabaseConfiguration {
    public final BaseDatabase.SchemaHolder schemaHolder;
    public final boolean destructiveAllowed;
    public final Set<Integer> destructiveFromVersions;

    public DatabaseConfiguration(BaseDatabase.SchemaHolder schemaHolder, boolean destructiveAllowed, Set<Integer> destructiveFromVersions) {
        this.schemaHolder = schemaHolder;
        this.destructiveAllowed = destructiveAllowed;
        this.destructiveFromVersions = destructiveFromVersions;
    }
}
