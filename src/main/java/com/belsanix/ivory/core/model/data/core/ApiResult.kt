/*
 * Sealed result root; covariant T lets ApiError serve any ApiResult type.
 */
package com.belsanix.ivory.core.model.data.core

sealed class ApiResult<out T>
