// Stand-in for firebase-perf's FirebasePerfUrlConnection (not served by the registry): it measures
// nothing and hands back the connection it is given.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    public static Object instrument(Object connection) {
        // firebase-perf returns an instrumented wrapper instead.
        return connection;
    }
}
