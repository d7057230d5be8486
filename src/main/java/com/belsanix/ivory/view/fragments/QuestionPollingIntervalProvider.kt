package com.belsanix.ivory.view.fragments

import rb.j_2

/**
 * Returns the value read for the question polling key, in seconds.
 */
internal object QuestionPollingIntervalProvider : () -> Long {
    override fun invoke(): Long = j_2.m().o("instream_question_status_polling_in_sec")
}
