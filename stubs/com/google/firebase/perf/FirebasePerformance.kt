// Stand-in for Firebase Performance Monitoring (its served package needs a configured Firebase app,
// which a device's merged manifest starts and this host doesn't): traces keep their attributes and
// times in memory; nothing is sent.
package com.google.firebase.perf

import com.google.firebase.Firebase
import com.google.firebase.perf.metrics.Trace

class FirebasePerformance private constructor() {

    fun newTrace(traceName: String): Trace = Trace(traceName)

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}

val Firebase.performance: FirebasePerformance
    get() = FirebasePerformance.getInstance()
