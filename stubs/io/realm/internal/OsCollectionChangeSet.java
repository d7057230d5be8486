package io.realm.internal;

/** Stand-in for Realm's OsCollectionChangeSet (see io.realm.Realm). */
public class OsCollectionChangeSet {

    public boolean isEmpty() {
        return true;
    }
}
