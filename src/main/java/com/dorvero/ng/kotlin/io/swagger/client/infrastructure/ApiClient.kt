package com.dorvero.ng.kotlin.io.swagger.client.infrastructure

import okhttp3.OkHttpClient

/**
 * The one HTTP client of the SDK, shared by the ad request and its beacons.
 */
open class ApiClient {
    companion object {
        private val okHttpClient: OkHttpClient by lazy { OkHttpClient() }

        @JvmStatic
        fun getClient(): OkHttpClient = okHttpClient
    }
}
