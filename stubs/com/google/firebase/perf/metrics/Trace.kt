// Stand-in for Firebase Performance Monitoring's trace (see FirebasePerformance): it times itself
// and keeps its attributes in memory; nothing is sent.
package com.google.firebase.perf.metrics

class Trace internal constructor(val name: String) {
    private val attributes = java.util.concurrent.ConcurrentHashMap<String, String>()
    private var startNanos = 0L
    private var durationNanos = 0L

    fun start() {
        startNanos = System.nanoTime()
    }

    fun stop() {
        if (startNanos != 0L) durationNanos = System.nanoTime() - startNanos
    }

    fun putAttribute(attribute: String, value: String) {
        attributes[attribute] = value
    }
}
