package io.realm.internal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import io.realm.BaseRealm;
import io.realm.Realm;

/**
 * Stand-in for Realm's Table (see io.realm.Realm): the stored objects of one model class, whose declared
 * fields are the columns. nativeTableRefPtr and context stand for the native pointer and context, which don't exist here.
 */
public class Table {

    public final Class<?> type;
    public final BaseRealm realm;
    public final List<Field> columns = new ArrayList<>();
    public final long nativeTableRefPtr = 0L;
    public final Table context = this;

    public Table(Class<?> type, BaseRealm realm) {
        this.type = type;
        this.realm = realm;
        for (Field field : type.getDeclaredFields()) {
            field.setAccessible(true);
            columns.add(field);
        }
    }

    public long columnIndex(String name) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getName().equals(name)) return i;
        }
        return -1;
    }

    public List<Object> rows() {
        return ((Realm) realm).all(type);
    }

    /** Starts a query over the whole table. */
    public long nativeWhere(long tablePtr) {
        return 0L;
    }
}
