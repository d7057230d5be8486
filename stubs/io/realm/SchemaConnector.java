package io.realm;

/** Stand-in for Realm's SchemaConnector, see {@link Realm}. */
public class SchemaConnector {

    public final RealmSchema schema;

    public SchemaConnector(RealmSchema schema) {
        this.schema = schema;
    }
}
