package com.app.core.base.util

import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.trivia.R
import com.belsanix.trivia.util.AppSession

object AppServices {
    fun session() = AppSession.services()

    fun get() = this

    val shareMessage = ShareMessage

    object ShareMessage {
        fun triviaWinnerMessage(amount: String): String =
            CoreInitProvider.getInstance().context!!.getString(R.string.trivia_winner_share, amount)
    }
}
