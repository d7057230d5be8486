package io.realm;

import io.realm.internal.OsResults;

/** Stand-in for Realm's RealmResults, see {@link Realm}. */
public class RealmResults<E> extends OrderedRealmCollectionImpl<E> {

    public final String className;

    public RealmResults(BaseRealm realm, OsResults results, Class<E> type) {
        super(realm, results);
        this.className = type.getSimpleName();
    }

    public RealmResults(BaseRealm realm, OsResults results, String className) {
        super(realm, results);
        this.className = className;
    }
}
