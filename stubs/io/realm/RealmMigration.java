// Stand-in for Realm Java (io.realm.RealmMigration): called when the stored schema version is older.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
