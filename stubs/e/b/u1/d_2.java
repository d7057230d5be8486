package e.b.u1;

import io.realm.internal.OsCollectionChangeSet;

/** Stand-in for Realm's EmptyLoadChangeSet (obfuscated name), see e.b.y. */
public class d_2 extends OsCollectionChangeSet {
}
