package com.belsanix.ivory.core.model.data.clips

import kotlinx.coroutines.Job

/**
 * Pairs a Job with two retry-state flags, both starting false.
 */
data class UploadJob(
    var isRetrying: Boolean = false,
    var isAttempted: Boolean = false,
    var job: Job
)
