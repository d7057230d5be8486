package e.b;

import io.realm.internal.Table;

/** Stand-in for Realm's ImmutableRealmObjectSchema (obfuscated name), see {@link y}. */
public class l extends i0 {

    public l(y.Schema a, Table b) {
        super(a, b);
    }
}
