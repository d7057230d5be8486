package e.b;

import io.realm.internal.OsResults;

/** Stand-in for Realm's RealmResults (obfuscated name), see {@link y}. */
public class j0<E> extends v<E> {

    public final String className;

    public j0(e.b.a_2 realm, OsResults results, Class<E> type) {
        super(realm, results);
        this.className = type.getSimpleName();
    }

    public j0(e.b.a_2 realm, OsResults results, String className) {
        super(realm, results);
        this.className = className;
    }
}
