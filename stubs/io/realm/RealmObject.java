// Stand-in for Realm Java (io.realm.RealmObject): base of stored beans; a managed object knows its store.
package io.realm;

public abstract class RealmObject {

    /** The store this object is kept in, or null while unmanaged. Not saved with the object. */
    transient RealmStore realmStore;

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realmStore.delete(this);
    }
}
