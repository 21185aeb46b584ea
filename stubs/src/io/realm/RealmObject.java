// Stand-in for Realm's io.realm.RealmObject (Realm cannot run on a JVM): the superclass of stored
// model classes.
package io.realm;

/**
 * Base class of objects kept in the in-memory Realm store.
 */
public abstract class RealmObject {
}
