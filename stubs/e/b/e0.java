package e.b;

/** Stand-in for Realm's RealmModel marker interface (obfuscated name), see {@link y}. */
public interface e0 {
}
