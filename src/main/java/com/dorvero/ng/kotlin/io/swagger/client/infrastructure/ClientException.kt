package com.dorvero.ng.kotlin.io.swagger.client.infrastructure

/**
 * The ad server refused the request (a 4xx answer).
 */
class ClientException(message: String) : RuntimeException(message)
