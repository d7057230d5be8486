package io.realm.internal;

/** Stand-in for Realm's ObservableCollection (see io.realm.Realm): the listeners of a result set. */
public interface ObservableCollection {

    /** Change listener of a result set. */
    interface Listener {
        void onChange(OsCollectionChangeSet changeSet);
    }

    /** Callback that hands a change set to each listener. */
    class Callback {
        public final OsCollectionChangeSet changeSet;

        public Callback(OsCollectionChangeSet changeSet) {
            this.changeSet = changeSet;
        }

        public void onCalled(Listener listener) {
            listener.onChange(changeSet);
        }
    }
}
