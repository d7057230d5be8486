package io.realm;

/** Stand-in for Realm's RealmFieldType (see Realm): the field types the TV library queries on. */
public enum RealmFieldType {
    INTEGER
}
