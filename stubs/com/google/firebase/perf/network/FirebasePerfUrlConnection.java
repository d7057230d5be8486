// Stand-in for Firebase Performance Monitoring's network timing (see FirebasePerformance): the
// connection is handed back as it is, unmeasured.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {
    private FirebasePerfUrlConnection() {
    }

    public static Object instrument(Object connection) {
        return connection;
    }
}
