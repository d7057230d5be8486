package io.realm;

import io.realm.internal.Table;

/** Stand-in for Realm's RealmObjectSchema, see {@link Realm}: the schema and the class's table. */
public class RealmObjectSchema {

    public final RealmSchema schema;
    public final Table table;

    public RealmObjectSchema(RealmSchema schema, Table table) {
        this.schema = schema;
        this.table = table;
    }
}
