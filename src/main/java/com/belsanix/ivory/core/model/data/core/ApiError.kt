/*
 * Failure ApiResult holding the exception; Nothing lets it fit every ApiResult<T>.
 */
package com.belsanix.ivory.core.model.data.core

data class ApiError(val exception: Exception) : ApiResult<Nothing>()
