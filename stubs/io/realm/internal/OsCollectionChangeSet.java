package io.realm.internal;

/** Stand-in for Realm's OsCollectionChangeSet (see e.b.y): e() = isEmpty. */
public class OsCollectionChangeSet {

    public boolean e() {
        return true;
    }
}
