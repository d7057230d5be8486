package io.realm;

/** Stand-in for Realm's BaseRealm, see {@link Realm}. */
public abstract class BaseRealm {

    public boolean closed;

    public void checkIfValid() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }

    public void checkIfInTransaction() {
        checkIfValid();
    }

    public void close() {
        closed = true;
    }
}
