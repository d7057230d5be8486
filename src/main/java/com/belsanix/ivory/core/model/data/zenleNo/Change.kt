/*
 * Pairs a value before an update with the value after it, both typed T.
 */
package com.belsanix.ivory.core.model.data.zenleNo

data class Change<T>(
    val oldData: T, val newData: T
)
