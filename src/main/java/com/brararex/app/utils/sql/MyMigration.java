/*
 * Upgrades the stored Realm schema when the app's schema version changes, adding four String
 * columns to LocalVideoBean.
 */
package com.brararex.app.utils.sql;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmSchema;

public class MyMigration implements RealmMigration {

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        RealmSchema schema = realm.getSchema();

        // Runs only for the exact step from version 2 to 3; any other version pair leaves the
        // schema untouched.
        if (oldVersion == 2 && newVersion == 3) {
            //本地视频
            schema.get("LocalVideoBean")
                    .addField("thumPath", String.class)
                    .addField("recordType", String.class)
                    .addField("uuid", String.class)
                    .addField("recordSetting", String.class);
        }
    }

}
