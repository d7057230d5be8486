/*
 * Reads from remote config the polling interval for in-stream question status, in seconds.
 */
package com.belsanix.ivory.view.fragments

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal object QuestionPollingIntervalProvider : () -> Long {
    override fun invoke(): Long = FirebaseRemoteConfig.getInstance().getLong("instream_question_status_polling_in_sec")
}
