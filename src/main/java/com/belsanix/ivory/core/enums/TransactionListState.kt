package com.belsanix.ivory.core.enums

/** Where the loading of a transaction list stands. */
enum class TransactionListState {
    FIRST_PAGE_LOADING,
    FIRST_PAGE_LOADED,
    FIRST_PAGE_ERROR,
    NO_DATA
}
