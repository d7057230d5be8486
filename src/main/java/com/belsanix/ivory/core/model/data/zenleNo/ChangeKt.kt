/*
 * Merges a list of changes into one running from the first change's oldData to the last change's
 * newData; an empty list makes first() throw NoSuchElementException.
 */
@file:JvmName("ChangeKt")

package com.belsanix.ivory.core.model.data.zenleNo

fun <T> createCombinedPayload(payloads: List<Change<out T>>): Change<T> {
    payloads.isEmpty()
    val firstChange = payloads.first()
    val lastChange = payloads.last()
    return Change(firstChange.oldData, lastChange.newData)
}
