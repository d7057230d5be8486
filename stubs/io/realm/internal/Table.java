package io.realm.internal;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import e.b.a_2;
import e.b.y;

/**
 * Stand-in for Realm's Table (see e.b.y): the stored objects of one model class, whose declared
 * fields are the columns. k and l stand for the native pointer and context, which don't exist here.
 */
public class Table {

    public final Class<?> type;
    public final a_2 realm;
    public final List<Field> columns = new ArrayList<>();
    public final long k = 0L;
    public final Table l = this;

    public Table(Class<?> type, a_2 realm) {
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
        return ((y) realm).all(type);
    }

    /** Starts a query over the whole table. */
    public long nativeWhere(long tablePtr) {
        return 0L;
    }
}
