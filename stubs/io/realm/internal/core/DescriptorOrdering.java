package io.realm.internal.core;

/** Stand-in for Realm's DescriptorOrdering (see io.realm.Realm): no sort or distinct, rows keep their stored order. */
public class DescriptorOrdering {
}
