// Stand-in for Realm Java (io.realm.Realm): opens the store of a RealmConfiguration in the app's files dir,
// runs migrations, queries and transactions. Transactions run at once on the calling thread.
package io.realm;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static Context sContext;
    private static RealmConfiguration sDefaultConfiguration;
    private static final Map<String, RealmStore> sStores = new HashMap<>();

    private final RealmStore store;
    private boolean closed;

    private Realm(RealmStore store) {
        this.store = store;
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sStores.clear();
        sDefaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        sDefaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (sDefaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return getInstance(sDefaultConfiguration);
    }

    private static Realm getInstance(RealmConfiguration config) {
        RealmStore store = sStores.get(config.name);
        if (store == null) {
            store = new RealmStore(new File(sContext.getFilesDir(), config.name));
            if (store.exists()) {
                store.load();
                // A file version above the configured one opens unchanged here; Realm throws
                // IllegalArgumentException when the configured version is lower.
                if (store.version < config.schemaVersion) {
                    if (config.migration == null) {
                        throw new IllegalStateException("Migration is required due to schema version change: "
                                + store.version + " -> " + config.schemaVersion);
                    }
                    config.migration.migrate(new DynamicRealm(new RealmSchema()), store.version, config.schemaVersion);
                    store.version = config.schemaVersion;
                    store.save();
                }
            } else {
                store.version = config.schemaVersion;
            }
            sStores.put(config.name, store);
        }
        return new Realm(store);
    }

    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed.");
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(store, clazz);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        synchronized (store) {
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                // cancel: go back to the last committed state
                store.load();
                throw e;
            }
            store.save();
        }
    }

    /**
     * Runs at once on this thread; Realm runs it on a background thread and returns a
     * RealmAsyncTask.
     */
    public void executeTransactionAsync(Transaction transaction) {
        executeTransaction(transaction);
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        checkOpen();
        // Works outside a transaction here; Realm throws IllegalStateException for writes outside
        // one.
        return store.copyToRealmOrUpdate(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        synchronized (store) {
            for (E o : realmObjects) {
                copies.add(RealmStore.copy(o));
            }
        }
        return copies;
    }
}
