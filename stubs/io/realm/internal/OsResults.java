package io.realm.internal;

import java.util.List;

import io.realm.BaseRealm;
import io.realm.internal.core.DescriptorOrdering;

/**
 * Stand-in for Realm's OsResults (see io.realm.Realm): the rows a query found, computed when made.
 */
public class OsResults {

    public final List<Object> rows;
    public final long nativePtr = 0L;
    public boolean loaded;
    public final ObserverPairList observerPairs = new ObserverPairList();

    public OsResults(List<Object> rows) {
        this.rows = rows;
    }

    public static OsResults createFromQuery(BaseRealm sharedRealm, TableQuery query, DescriptorOrdering ordering) {
        sharedRealm.checkIfValid();
        return new OsResults(query.find());
    }

    /** The rows are computed when the results are made, so there is nothing left to evaluate. */
    public static void nativeEvaluateQueryIfNeeded(long resultsPtr, boolean wantsNotifications) {
    }
}
