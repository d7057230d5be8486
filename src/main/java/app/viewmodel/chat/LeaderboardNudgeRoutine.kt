/*
 * Parses a nudge message and acts only on leaderboard-rank nudges. It waits a random number of
 * seconds up to the remote limit, then fetches and posts the streamer's leaderboard nudge. The
 * pending countdown is stored in getFetchJobs() under "countdownDelay", so each new nudge cancels
 * the previous one before registering its own job.
 */
package app.viewmodel.chat

import nudge.ChatNudgeActionType
import app.util.RemoteConfig
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.instreamLeaderboard.LeaderboardChatNudge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun ChatViewModel.leaderboardNudgeRoutine(message: String) {

    val nudge = gson.fromJson(message, LeaderboardChatNudge::class.java)

    if (nudge.actionType.value != ChatNudgeActionType.LEADERBOARD_FETCH_RANK.value) return

    // random wait in seconds before asking for the nudge
    val sec = (0..RemoteConfig.leaderboardNudgeDelayLimit).random().toLong()

    val job = SupervisorJob()

    // a newer nudge replaces any pending countdown
    getFetchJobs()["countdownDelay"]?.cancel()

    getFetchJobs()["countdownDelay"] = job

    // A separate scope built on the stored job, so cancelling the map entry stops this countdown
    // and its fetch.
    CoroutineScope(job + Dispatchers.Main).launch {
        try {
            withContext(Dispatchers.IO) {
                delay(sec * 1000)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return@launch
        }

        try {
            val response = ivoryRepo.fetchLeaderboardNudge(nudge.streamerUID)

            if (response is Success)
                leaderboardNudgeLiveData.postValue(response.data)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
