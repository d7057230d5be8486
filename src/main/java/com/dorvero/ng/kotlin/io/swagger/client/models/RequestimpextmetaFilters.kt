package com.dorvero.ng.kotlin.io.swagger.client.models

/**
 * Filters of an imp. The SDK sends none.
 */
class RequestimpextmetaFilters
