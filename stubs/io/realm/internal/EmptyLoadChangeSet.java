package io.realm.internal;

/** Stand-in for Realm's EmptyLoadChangeSet, see io.realm.Realm. */
public class EmptyLoadChangeSet extends OsCollectionChangeSet {
}
