// Stand-in for Realm Java: the object store behind a RealmConfiguration, kept as JSON in one file.
package io.realm;

import com.google.gson.FieldAttributes;
import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class RealmStore {

    private static final Gson GSON = new GsonBuilder()
            .serializeNulls()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Ignore.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private final File file;
    long version;
    private final Map<Class<?>, List<RealmObject>> tables = new LinkedHashMap<>();

    RealmStore(File file) {
        this.file = file;
    }

    boolean exists() {
        return file.exists();
    }

    synchronized void load() {
        // Every object is rebuilt here, so after a cancelled transaction, older references keep
        // their edits and sit in no table; Realm reverts those same objects in place.
        tables.clear();
        if (!file.exists()) {
            return;
        }
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            version = root.get("version").getAsLong();
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("tables").entrySet()) {
                Class<?> cls = Class.forName(e.getKey());
                List<RealmObject> rows = table(cls);
                for (JsonElement row : e.getValue().getAsJsonArray()) {
                    RealmObject o = (RealmObject) GSON.fromJson(row, cls);
                    o.realmStore = this;
                    rows.add(o);
                }
            }
        } catch (IOException | ClassNotFoundException | RuntimeException e) {
            throw new IllegalStateException("Cannot read Realm file " + file, e);
        }
    }

    synchronized void save() {
        JsonObject root = new JsonObject();
        root.addProperty("version", version);
        JsonObject t = new JsonObject();
        for (Map.Entry<Class<?>, List<RealmObject>> e : tables.entrySet()) {
            JsonArray rows = new JsonArray();
            for (RealmObject o : e.getValue()) {
                rows.add(GSON.toJsonTree(o));
            }
            t.add(e.getKey().getName(), rows);
        }
        root.add("tables", t);
        try {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write Realm file " + file, e);
        }
    }

    synchronized List<RealmObject> table(Class<?> cls) {
        List<RealmObject> rows = tables.get(cls);
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(cls, rows);
        }
        return rows;
    }

    synchronized <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        Field pk = primaryKey(object.getClass());
        if (pk == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        E managed = copy(object);
        managed.realmStore = this;
        Object key = readField(object, pk);
        List<RealmObject> rows = table(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (Objects.equals(readField(rows.get(i), pk), key)) {
                // The old object is detached and a new one takes its place; in Realm the existing
                // managed row is updated, and old references see the change.
                rows.get(i).realmStore = null;
                rows.set(i, managed);
                return managed;
            }
        }
        rows.add(managed);
        return managed;
    }

    synchronized void delete(RealmObject object) {
        List<RealmObject> rows = table(object.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == object) {
                rows.remove(i);
                break;
            }
        }
        object.realmStore = null;
    }

    /** A detached copy holding the stored fields (fields marked @Ignore are left at their defaults). */
    @SuppressWarnings("unchecked")
    static <E extends RealmObject> E copy(E object) {
        return (E) GSON.fromJson(GSON.toJsonTree(object), object.getClass());
    }

    static Field field(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + cls.getSimpleName() + "'.");
    }

    static Object readField(Object object, Field f) {
        try {
            return f.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getAnnotation(PrimaryKey.class) != null) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        return null;
    }
}
