package io.realm.internal.fields;

import io.realm.RealmFieldType;
import io.realm.SchemaConnector;
import io.realm.internal.Table;

/** Stand-in for Realm's FieldDescriptor: createStandardFieldDescriptor(...) finds a field's column. */
public class FieldDescriptor {

    public final long[] columns;
    public final long[] tables;

    public FieldDescriptor(long[] columns, long[] tables) {
        this.columns = columns;
        this.tables = tables;
    }

    public static FieldDescriptor createStandardFieldDescriptor(SchemaConnector schema, Table table, String field, RealmFieldType[] types) {
        long column = table.columnIndex(field);
        if (column < 0) {
            throw new IllegalArgumentException("Invalid query: field '" + field + "' not found in table");
        }
        return new FieldDescriptor(new long[]{column}, new long[]{0L});
    }

    public long[] getColumnKeys() {
        return columns;
    }

    public long[] getNativeTablePointers() {
        return tables;
    }
}
