package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Realm's TableQuery (see io.realm.Realm): the conditions a row must meet. */
public class TableQuery {

    public final Table table;
    public final long nativePtr;
    public boolean queryValidated = true;
    public final List<long[]> greaterThan = new ArrayList<>();

    public TableQuery(Table context, Table table, long nativeQueryPtr) {
        this.table = table;
        this.nativePtr = nativeQueryPtr;
    }

    /** Keeps rows whose column is greater than the value. */
    public void nativeGreater(long queryPtr, long[] columnIndices, long[] tablePtrs, long value) {
        greaterThan.add(new long[]{columnIndices[0], value});
    }

    public List<Object> find() {
        List<Object> found = new ArrayList<>();
        try {
            for (Object row : table.rows()) {
                boolean keep = true;
                for (long[] condition : greaterThan) {
                    Number cell = (Number) table.columns.get((int) condition[0]).get(row);
                    keep &= cell != null && cell.longValue() > condition[1];
                }
                if (keep) found.add(row);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return found;
    }
}
