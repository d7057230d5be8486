package com.belsanix.trivia.util

import app.util.getUser
import com.belsanix.ivory.core.model.data.playwithme.GameUserIdMap
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.utils.AppPreferences
import java.util.concurrent.atomic.AtomicReference

/** The signed-in user and the live game's shared state, as the trivia screens read them. */
object AppSession {
    fun currentUser() = getUser()

    fun services() = Services

    object Services {
        val lives get() = AppPreferences.getInstance().lifeCount()

        val rememberedGames get() = AppPreferences.getInstance().lifeUsedContestKey()

        /** The last question of each contest, kept so that a recreated game screen shows it again. */
        val questionCache = QuestionCache()

        fun cache() = questionCache

        /** The in-game user id given for each game this session (game id to id), prefilled on the next registration. */
        val gameUserIdMap = AtomicReference<GameUserIdMap?>()
    }

    class QuestionCache {
        private val questions = HashMap<String, Question>()

        @Synchronized
        fun put(contestUid: String?, question: Question) { contestUid?.let { questions[it] = question } }

        @Synchronized
        operator fun get(contestUid: String?): Question? = questions[contestUid]

        @Synchronized
        fun evict(contestUid: String?) { questions.remove(contestUid) }

        fun remove(contestUid: String?) = evict(contestUid)
    }
}
