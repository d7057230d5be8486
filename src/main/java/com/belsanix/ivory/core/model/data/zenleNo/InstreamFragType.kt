package com.belsanix.ivory.core.model.data.zenleNo

/** The two pages of the in-stream Q&A pager: the live questions, and the results of past ones. */
enum class InstreamFragType(val value: Int) {
    ACTIVE_QUESTION_TYPE(0),
    RESULTS_TYPE(1)
}
