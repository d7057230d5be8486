/*
 * Carries a single message string, with data-class equality and copy.
 */
package com.belsanix.ivory.core.model.data.arena

data class GenericResponse(
    val message:String
)
