/*
 * Holds a single EndMatchRequest in the endGameRequest property, adding one level of nesting
 * around it.
 */
package com.belsanix.ivory.core.model.data.arena

data class EndMatchRequestWrapper(
    val endGameRequest: EndMatchRequest
)
