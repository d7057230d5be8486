/*
 * Pairs a caught exception with a string naming where it occurred.
 */
package com.belsanix.ivory.core.model.data.arena

data class ArenaGameApiErrorWrapper(val errorOccurredIn: String, val exception: Exception)
