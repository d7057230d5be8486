package e.b;

/** Stand-in for Realm's BaseRealm (obfuscated name), see {@link y}: d() = checkIfValid, c() = checkIfInTransaction. */
public abstract class a_2 {

    public boolean closed;

    public void d() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }

    public void c() {
        d();
    }

    public void close() {
        closed = true;
    }
}
