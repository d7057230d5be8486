package io.realm;

import java.util.Iterator;
import java.util.NoSuchElementException;

import io.realm.internal.OsResults;

/** Stand-in for Realm's OrderedRealmCollectionImpl, see {@link Realm}. */
public abstract class OrderedRealmCollectionImpl<E> {

    public final BaseRealm baseRealm;
    public final OsResults osResults;

    public OrderedRealmCollectionImpl(BaseRealm realm, OsResults results) {
        this.baseRealm = realm;
        this.osResults = results;
    }

    /** Iterator over the rows. */
    public class RealmCollectionIterator implements Iterator<E> {
        public int next;

        @Override
        public boolean hasNext() {
            return next < osResults.rows.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public E next() {
            if (!hasNext()) throw new NoSuchElementException();
            return (E) osResults.rows.get(next++);
        }
    }
}
