package io.realm.internal;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Realm's ObservableCollection (see e.b.y): the listeners of a result set. */
public interface ObservableCollection {

    /** Change listener of a result set. */
    interface Listener {
        void onChange(OsCollectionChangeSet changeSet);
    }

    /** Callback that hands a change set to each listener (obfuscated name). */
    class a_2 {
        public final OsCollectionChangeSet changeSet;

        public a_2(OsCollectionChangeSet changeSet) {
            this.changeSet = changeSet;
        }

        public void onCalled(Listener listener) {
            listener.onChange(changeSet);
        }
    }

    /** The registered listeners: a(callback) calls each (obfuscated name of ObserverPairList.foreach). */
    class Observers {
        public final List<Listener> listeners = new ArrayList<>();

        public void a(a_2 callback) {
            for (Listener listener : new ArrayList<>(listeners)) callback.onCalled(listener);
        }
    }
}
