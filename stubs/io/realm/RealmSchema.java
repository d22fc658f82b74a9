// Stand-in for Realm Java (io.realm.RealmSchema): the classes of a store, looked up by simple class name.
package io.realm;

import java.util.HashMap;
import java.util.Map;

public class RealmSchema {

    private final Map<String, RealmObjectSchema> classes = new HashMap<>();

    /**
     * Objects are stored as JSON of their Java fields, so every class is in the schema; a field added by a
     * migration simply reads as its default until it is set.
     */
    public RealmObjectSchema get(String className) {
        RealmObjectSchema s = classes.get(className);
        if (s == null) {
            s = new RealmObjectSchema(className);
            classes.put(className, s);
        }
        return s;
    }
}
