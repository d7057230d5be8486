package com.belsanix.ivory.view.activities

import com.belsanix.ivory.R
import app.util.getStringRes

// Both are run from the load error handling policy's retry delay callback.
fun PlayerActivity.showProblemLoadingVideo() {
    showToast(getStringRes(R.string.problem_loading_video))
    setLoadingState(false)
}

/**
 * Same body as showProblemLoadingVideo: same toast, then loading state cleared.
 */
fun PlayerActivity.showProblemLoadingVideoAfterRetry() {
    showToast(getStringRes(R.string.problem_loading_video))
    setLoadingState(false)
}
