package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Realm's RealmQuery over the in-memory store of {@link Realm}. Fields are matched by
 * their declared name, as Realm does.
 */
public class RealmQuery<E> {

    public final Realm realm;
    public final Class<E> type;
    public final List<Object[]> conditions = new ArrayList<>();

    public RealmQuery(Realm realm, Class<E> type) {
        this.realm = realm;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String field, Object value) {
        conditions.add(new Object[]{field, value});
        return this;
    }

    public E findFirst() {
        realm.checkIfValid();
        for (Object item : realm.all(type)) {
            if (matches(item)) return type.cast(item);
        }
        return null;
    }

    public boolean matches(Object item) {
        try {
            for (Object[] condition : conditions) {
                Field field = type.getDeclaredField((String) condition[0]);
                field.setAccessible(true);
                if (!Objects.equals(field.get(item), condition[1])) return false;
            }
            return true;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No field " + e.getMessage() + " in " + type.getSimpleName());
        }
    }
}
