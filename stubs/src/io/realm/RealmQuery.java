// Stand-in for Realm's io.realm.RealmQuery (Realm cannot run on a JVM): equality conditions on the
// fields of the in-memory store's objects.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Conditions name declared fields and are always combined with AND. The query is evaluated each
 * time its results are read.
 */
public class RealmQuery<E extends RealmObject> {

    private final List<RealmObject> table;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(List<RealmObject> table) {
        this.table = table;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        fieldNames.add(fieldName);
        values.add(value);
        return this;
    }

    /** Conditions are always AND-ed, so this only reads well in a chain. */
    public RealmQuery<E> and() {
        return this;
    }

    /** Live results: they re-run this query whenever they are read. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    /** The largest value of a numeric field among the matches, or null when nothing matches. */
    public Number max(String fieldName) {
        Number max = null;
        for (E object : matches()) {
            Number value = (Number) fieldValue(object, fieldName);
            if (max == null || value.doubleValue() > max.doubleValue()) {
                max = value;
            }
        }
        return max;
    }

    /** The stored objects that meet every condition, in insertion order. */
    @SuppressWarnings("unchecked")
    List<E> matches() {
        List<E> result = new ArrayList<>();
        for (RealmObject object : table) {
            boolean match = true;
            for (int i = 0; i < fieldNames.size() && match; i++) {
                match = Objects.equals(fieldValue(object, fieldNames.get(i)), values.get(i));
            }
            if (match) {
                result.add((E) object);
            }
        }
        return result;
    }

    List<RealmObject> table() {
        return table;
    }

    private static Object fieldValue(RealmObject object, String fieldName) {
        try {
            Field field = object.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + fieldName + " in "
                    + object.getClass().getName(), e);
        }
    }
}
