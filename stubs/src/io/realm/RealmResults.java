// Stand-in for Realm's io.realm.RealmResults (Realm cannot run on a JVM): the live result list of a
// query on the in-memory store.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Every read re-runs the query, so the list reflects objects created or deleted since.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int location) {
        return query.matches().get(location);
    }

    @Override
    public int size() {
        return query.matches().size();
    }

    /** Removes every matching object from the store. */
    public boolean deleteAllFromRealm() {
        return query.table().removeAll(query.matches());
    }

    /** Removes the first matching object from the store; false when there is none. */
    public boolean deleteFirstFromRealm() {
        List<E> matches = query.matches();
        return !matches.isEmpty() && query.table().remove(matches.get(0));
    }
}
