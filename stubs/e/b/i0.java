package e.b;

import io.realm.internal.Table;

/** Stand-in for Realm's RealmObjectSchema (obfuscated name), see {@link y}: a = the schema, b = the class's table. */
public class i0 {

    public final y.Schema a;
    public final Table b;

    public i0(y.Schema a, Table b) {
        this.a = a;
        this.b = b;
    }
}
