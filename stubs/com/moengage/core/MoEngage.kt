/*
 * Stand-in for the push/in-app SDK's entry point (the SDK is not served): b(...) initialises the
 * default instance with the configuration that MoEngageConfigBuilder built.
 */
package com.moengage.core

import sdkconfig.MoEngageConfigBuilder

class MoEngage(val config: MoEngageConfigBuilder) {

    companion object {
        /** The instance that b() set up, or null before the app starts the SDK. */
        @Volatile
        var defaultInstance: MoEngage? = null
            private set

        @JvmStatic
        fun b(moEngage: MoEngage) {
            defaultInstance = moEngage
        }
    }
}
