package e.b;

import java.util.Iterator;
import java.util.NoSuchElementException;

import io.realm.internal.OsResults;

/** Stand-in for Realm's OrderedRealmCollectionImpl (obfuscated name), see {@link y}: k = realm, n = results. */
public abstract class v<E> {

    public final e.b.a_2 k;
    public final OsResults n;

    public v(e.b.a_2 realm, OsResults results) {
        this.k = realm;
        this.n = results;
    }

    /** Iterator over the rows (obfuscated name). */
    public class a_2 implements Iterator<E> {
        public int next;

        @Override
        public boolean hasNext() {
            return next < n.rows.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public E next() {
            if (!hasNext()) throw new NoSuchElementException();
            return (E) n.rows.get(next++);
        }
    }
}
