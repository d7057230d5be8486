package com.dorvero.ng.kotlin.io.swagger.client.infrastructure

/**
 * The ad server failed (a 5xx answer), or could not be reached.
 */
class ServerException(message: String) : RuntimeException(message)
