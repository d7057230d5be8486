package com.belsanix.ivory.core.util

import android.view.View

/** Who watches a live game: its host, or a normal user who plays along. */
object UserUtils {
    /** Set by the live game when the signed-in user hosts the contest. */
    @Volatile
    var isLiveHost = false

    fun isNormalUser(): Boolean = !isLiveHost
}

fun View.isNotGone(): Boolean = visibility != View.GONE
