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
 * u = schema, o = shared realm; d(), c() and close() come from {@link a_2}.
 */
public class y extends a_2 {

    /** The schema: the table of each model class. */
    public static class Schema {
        public final y realm;

        public Schema(y realm) {
            this.realm = realm;
        }

        public i0 b(Class<?> type) {
            return new l(this, new io.realm.internal.Table(type, realm));
        }
    }

    public final Schema u = new Schema(this);
    public final y o = this;

    /** Realm.Transaction. */
    public interface a_2 {
        void a(y realm);

        /** Realm.Transaction.OnSuccess. */
        interface OnSuccess {
            void a();
        }

        /** Realm.Transaction.OnError. */
        interface OnError {
            void a(Throwable error);
        }
    }

    public static final Map<Class<?>, List<Object>> STORE = new HashMap<>();

    public static y t() {
        return new y();
    }

    public void a(a_2 transaction) {
        d();
        synchronized (STORE) {
            transaction.a(this);
        }
    }

    public void a(a_2 transaction, a_2.OnSuccess onSuccess, a_2.OnError onError) {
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

}
