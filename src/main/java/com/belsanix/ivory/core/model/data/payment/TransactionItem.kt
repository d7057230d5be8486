package com.belsanix.ivory.core.model.data.payment

/** A row of the transaction list: a [Transaction] or a [TransactionEmptyItem]. */
abstract class TransactionItem
