/*
 * Successful ApiResult variant that wraps the returned value of type T.
 */
package com.belsanix.ivory.core.model.data.core

data class Success<T>(val data: T) : ApiResult<T>()
