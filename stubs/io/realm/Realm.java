package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Realm database (its native engine can't run here): an in-memory store of model
 * objects by class, shared by all instances of the process. executeTransactionAsync runs the
 * transaction at once; checkIfValid(), checkIfInTransaction() and close() come from {@link BaseRealm}.
 */
public class Realm extends BaseRealm {

    public final RealmSchema schema = new RealmSchema(this);
    public final Realm sharedRealm = this;

    /** Realm.Transaction. */
    public interface Transaction {
        void execute(Realm realm);

        /** Realm.Transaction.OnSuccess. */
        interface OnSuccess {
            void onSuccess();
        }

        /** Realm.Transaction.OnError. */
        interface OnError {
            void onError(Throwable error);
        }
    }

    public static final Map<Class<?>, List<Object>> STORE = new HashMap<>();

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public void executeTransaction(Transaction transaction) {
        checkIfValid();
        synchronized (STORE) {
            transaction.execute(this);
        }
    }

    public void executeTransactionAsync(Transaction transaction, Transaction.OnSuccess onSuccess, Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (RuntimeException e) {
            onError.onError(e);
            return;
        }
        onSuccess.onSuccess();
    }

    public <E extends RealmModel> E copyToRealm(E object) {
        checkIfValid();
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
