package io.realm;

/** Stand-in for Realm's RealmSchema, see {@link Realm}: the table of each model class. */
public class RealmSchema {
    public final Realm realm;

    public RealmSchema(Realm realm) {
        this.realm = realm;
    }

    public RealmObjectSchema getSchemaForClass(Class<?> type) {
        return new ImmutableRealmObjectSchema(this, new io.realm.internal.Table(type, realm));
    }
}
