/*
 * Plain class, not a data class, so equality is by identity; unicornProps defaults to null.
 */
package com.belsanix.ivory.core.model.data.arena

class PendingEvent (
    val name: String,
    val prop: String,
    val unicornProps: String ?= null

) {

}
