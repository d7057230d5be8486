package io.realm.internal;

import java.util.List;

import e.b.a_2;
import io.realm.internal.core.DescriptorOrdering;

/**
 * Stand-in for Realm's OsResults (see e.b.y): the rows a query found, computed when made.
 * k = native pointer, o = loaded, q = listeners.
 */
public class OsResults {

    public final List<Object> rows;
    public final long k = 0L;
    public boolean o;
    public final ObservableCollection.Observers q = new ObservableCollection.Observers();

    public OsResults(List<Object> rows) {
        this.rows = rows;
    }

    public static OsResults a(a_2 sharedRealm, TableQuery query, DescriptorOrdering ordering) {
        sharedRealm.d();
        return new OsResults(query.find());
    }

    /** The rows are computed when the results are made, so there is nothing left to evaluate. */
    public static void nativeEvaluateQueryIfNeeded(long resultsPtr, boolean wantsNotifications) {
    }
}
