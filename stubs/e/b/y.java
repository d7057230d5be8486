package e.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realm database (its native engine can't run here), under the obfuscated name the
 * TV library calls: an in-memory store of model objects by class, shared by all instances of the
 * process. Members: t() = getDefaultInstance, a(Transaction) = executeTransaction,
 * a(tx, onSuccess, onError) = executeTransactionAsync (run at once), a(object) = copyToRealm,
 * d() = checkIfValid, close().
 */
public class y {

    /** Realm.Transaction. */
    public interface a_2 {
        void a(y realm);

        /** Realm.Transaction.OnSuccess. */
        interface b_2 {
            void a();
        }

        /** Realm.Transaction.OnError. */
        interface c_2 {
            void a(Throwable error);
        }
    }

    public static final Map<Class<?>, List<Object>> STORE = new HashMap<>();

    public boolean closed;

    public static y t() {
        return new y();
    }

    public void d() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed");
    }

    public void a(a_2 transaction) {
        d();
        synchronized (STORE) {
            transaction.a(this);
        }
    }

    public void a(a_2 transaction, a_2.b_2 onSuccess, a_2.c_2 onError) {
        try {
            a(transaction);
        } catch (RuntimeException e) {
            onError.a(e);
            return;
        }
        onSuccess.a();
    }

    public <E extends e0> E a(E object) {
        d();
        synchronized (STORE) {
            STORE.computeIfAbsent(object.getClass(), c -> new ArrayList<>()).add(object);
        }
        return object;
    }

    public List<Object> all(Class<?> type) {
        synchronized (STORE) {
            return new ArrayList<>(STORE.getOrDefault(type, new ArrayList<>()));
        }
    }

    public void close() {
        closed = true;
    }
}
