package io.realm;

import io.realm.internal.Table;

/** Stand-in for Realm's ImmutableRealmObjectSchema, see {@link Realm}. */
public class ImmutableRealmObjectSchema extends RealmObjectSchema {

    public ImmutableRealmObjectSchema(RealmSchema schema, Table table) {
        super(schema, table);
    }
}
