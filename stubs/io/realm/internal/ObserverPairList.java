package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Realm's ObserverPairList (see io.realm.Realm): the registered listeners of a result set. */
public class ObserverPairList {
    public final List<ObservableCollection.Listener> listeners = new ArrayList<>();

    public void foreach(ObservableCollection.Callback callback) {
        for (ObservableCollection.Listener listener : new ArrayList<>(listeners)) callback.onCalled(listener);
    }
}
