package io.realm;

/** Stand-in for Realm's RealmModel marker interface, see {@link Realm}. */
public interface RealmModel {
}
