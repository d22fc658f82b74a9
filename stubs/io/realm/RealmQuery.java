// Stand-in for Realm Java (io.realm.RealmQuery): conditions on field values, joined by AND unless or() is
// given (AND binds tighter), with beginGroup()/endGroup() for parentheses.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

public class RealmQuery<E extends RealmObject> {

    private interface Condition {
        boolean test(Object row);
    }

    /** Alternatives (OR) of conjunctions (AND). */
    private static class Group implements Condition {
        final List<List<Condition>> terms = new ArrayList<>();
        boolean orPending;

        Group() {
            terms.add(new ArrayList<>());
        }

        void add(Condition c) {
            if (orPending) {
                terms.add(new ArrayList<>());
                orPending = false;
            }
            terms.get(terms.size() - 1).add(c);
        }

        @Override
        public boolean test(Object row) {
            for (List<Condition> term : terms) {
                boolean all = true;
                for (Condition c : term) {
                    if (!c.test(row)) {
                        all = false;
                        break;
                    }
                }
                if (all) {
                    return true;
                }
            }
            return false;
        }
    }

    private final RealmStore store;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
        groups.push(new Group());
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        // There is no type check here, so a field of another type never matches a non-null value;
        // Realm throws IllegalArgumentException on such a mismatch.
        Field f = RealmStore.field(clazz, fieldName);
        groups.peek().add(row -> Objects.equals(RealmStore.readField(row, f), value));
        return this;
    }

    /** '*' matches any run of characters, '?' one character; case-sensitive. */
    public RealmQuery<E> like(String fieldName, String value) {
        // Only a field declared on the class or a superclass is found, so a dotted link path,
        // which Realm accepts, throws IllegalArgumentException here.
        Field f = RealmStore.field(clazz, fieldName);
        StringBuilder regex = new StringBuilder();
        for (char ch : value.toCharArray()) {
            if (ch == '*') {
                regex.append(".*");
            } else if (ch == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(ch)));
            }
        }
        Pattern p = Pattern.compile(regex.toString(), Pattern.DOTALL);
        groups.peek().add(row -> {
            Object v = RealmStore.readField(row, f);
            return v != null && p.matcher(v.toString()).matches();
        });
        return this;
    }

    public RealmQuery<E> isNull(String fieldName) {
        Field f = RealmStore.field(clazz, fieldName);
        groups.peek().add(row -> RealmStore.readField(row, f) == null);
        return this;
    }

    public RealmQuery<E> or() {
        groups.peek().orPending = true;
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) {
            throw new IllegalStateException("endGroup() without beginGroup()");
        }
        Group g = groups.pop();
        groups.peek().add(g);
        return this;
    }

    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        synchronized (store) {
            for (RealmObject o : store.table(clazz)) {
                if (groups.getLast().test(o)) {
                    found.add((E) o);
                }
            }
        }
        return new RealmResults<>(store, found);
    }

    public E findFirst() {
        RealmResults<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }
}
