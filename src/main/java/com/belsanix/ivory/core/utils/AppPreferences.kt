package com.belsanix.ivory.core.utils

import android.content.Context
import android.content.SharedPreferences
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.belsanix.ivory.core.CoreInitProvider
import preference.IntPref
import preference.LongPref
import preference.StringPref

/**
 * The live game's stored state, in the preferences file "trivia": the player's quiz lives, the
 * contest in which a life was used, and per contest what was already shown or reported.
 */
class AppPreferences private constructor(private val prefs: SharedPreferences) {
    fun lifeCount() = IntPref(prefs, "wallet_quiz_lives")

    fun quizLives() = lifeCount()

    /** uid followed by start time of the contest in which a life was used. */
    fun lifeUsedContestKey() = StringPref(prefs, "life_used_contest")

    /** When this device last showed a win, as the game screen wrote it. */
    fun lastGameWinDate() = StringPref(prefs, "last_game_win_date")

    fun lastPlayedContest() = StringPref(prefs, "last_played_contest")

    fun lastReviveShown() = StringPref(prefs, "last_revive_shown")

    /** The question whose answer was last reported; lastReportedQuestion writes the same value. */
    fun lastAnsweredQuestion() = StringPref(prefs, "last_reported_question")

    fun lastReportedQuestion() = lastAnsweredQuestion()

    fun revivedQuestionUid() = StringPref(prefs, "revived_question_uid")

    fun contestPrefs() = ContestPrefs(prefs)

    /** Seconds of clips watched over all sessions. */
    val allTimeClipWatchTime get() = LongPref(prefs, "all_time_clip_watch_time")

    /** How many clip watch-time milestones were already logged. */
    val attributionDurationSent get() = IntPref(prefs, "attribution_duration_sent")

    class ContestPrefs(private val prefs: SharedPreferences) {
        fun lastStartedContestUid(): String? = prefs.getString("last_started_contest", null)

        fun setLastStartedContestUid(uid: String?) = prefs.edit().putString("last_started_contest", uid).apply()
    }

    companion object {
        fun getInstance() = AppPreferences(
            CoreInitProvider.getInstance().context!!.getSharedPreferences("trivia", Context.MODE_PRIVATE)
        )
    }
}

fun ImageView.tint(@ColorRes colorRes: Int) = setColorFilter(ContextCompat.getColor(context, colorRes))
