/*
 * A TransactionItem subtype that carries only a message and an isProgress flag.
 */
package com.belsanix.ivory.core.model.data.payment

class TransactionEmptyItem(
    val message: String,
    val isProgress: Boolean,
) : TransactionItem()
