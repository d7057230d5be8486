/*
 * Stand-in for the push/in-app SDK's entry point (the SDK is not served): initialiseDefaultInstance(...)
 * initialises the default instance with the configuration that MoEngageConfigBuilder built.
 */
package com.moengage.core

import sdkconfig.MoEngageConfigBuilder

class MoEngage(val config: MoEngageConfigBuilder) {

    companion object {
        /** The instance that initialiseDefaultInstance() set up, or null before the app starts the SDK. */
        @Volatile
        var defaultInstance: MoEngage? = null
            private set

        @JvmStatic
        fun initialiseDefaultInstance(moEngage: MoEngage) {
            defaultInstance = moEngage
        }
    }
}
