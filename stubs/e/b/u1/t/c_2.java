package e.b.u1.t;

import io.realm.RealmFieldType;
import io.realm.internal.Table;

import e.b.l0;

/** Stand-in for Realm's FieldDescriptor (obfuscated name): a(...) finds a field's column; b() = column indices, c() = table pointers. */
public class c_2 {

    public final long[] columns;
    public final long[] tables;

    public c_2(long[] columns, long[] tables) {
        this.columns = columns;
        this.tables = tables;
    }

    public static c_2 a(l0 schema, Table table, String field, RealmFieldType[] types) {
        long column = table.columnIndex(field);
        if (column < 0) {
            throw new IllegalArgumentException("Invalid query: field '" + field + "' not found in table");
        }
        return new c_2(new long[]{column}, new long[]{0L});
    }

    public long[] b() {
        return columns;
    }

    public long[] c() {
        return tables;
    }
}
