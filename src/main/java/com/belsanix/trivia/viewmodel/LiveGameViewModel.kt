package com.belsanix.trivia.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.client.shared.core.state.ConnectionState
import com.app.ivory.core.util.logEvent
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.ContestStatus
import com.belsanix.ivory.core.model.data.trivia.Question
import com.belsanix.ivory.core.model.data.trivia.WinnerResult
import com.belsanix.trivia.util.AppSession
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import io.socket.client.IO
import io.socket.client.Socket
import org.json.JSONObject

/**
 * The live game of one contest: keeps a socket to the contest's ws_url, hands each event that the
 * game server sends to the screen, and sends the player's answers and revivals.
 */
class LiveGameViewModel(application: Application) : AndroidViewModel(application) {
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(Contest::class.java, Contest.ContestDeserializer())
        .registerTypeAdapter(Question::class.java, Question.QuestionDeserializer())
        .registerTypeAdapter(ContestStatus::class.java, ContestStatus.ContestStatusDeserializer())
        .create()
    private var socket: Socket? = null
    private var contestUid: String? = null
    private val contest = MutableLiveData<Contest>()
    private val question = MutableLiveData<Question>()
    private val contestStatus = MutableLiveData<ContestStatus>()
    private val winnerResult = MutableLiveData<WinnerResult>()
    private val liveCount = MutableLiveData<Int>()
    private val message = MutableLiveData<String>()
    private val revived = MutableLiveData<Boolean>()
    private val muted = MutableLiveData<Boolean>()
    private val gameEnded = MutableLiveData<Unit>()
    private val connection = MutableLiveData<ConnectionState>()

    fun getContest(): LiveData<Contest> = contest

    fun getQuestion(): LiveData<Question> = question

    fun getContestStatus(): LiveData<ContestStatus> = contestStatus

    fun getWinnerResult(): LiveData<WinnerResult> = winnerResult

    /** The number of players watching. */
    fun getProgress(): LiveData<Int> = liveCount

    /** The server's refusals, as text to show. */
    fun getMessage(): LiveData<String> = message

    /** Whether a revival that the player asked for went through. */
    fun getOverlay(): LiveData<Boolean> = revived

    fun getMuted(): LiveData<Boolean> = muted

    /** Set when the server closes the game. */
    fun getGameEnded(): LiveData<Unit> = gameEnded

    /** Whether the game server is reached; a failed connection is also told as a message. */
    fun getConnectionState(): LiveData<ConnectionState> = connection

    /** Joins the game of contest; a contest without a socket address has no live game to join. */
    fun bindContest(contest: Contest) {
        if (socket != null && contestUid == contest.uid) return
        stopGame()
        contestUid = contest.uid
        val url = contest.socketUrl ?: return
        socket = IO.socket(url).apply {
            for (event in EVENTS) on(event) { args -> (args.firstOrNull() as? JSONObject)?.let { onSocketEvent(event, it) } }
            on(Socket.EVENT_CONNECT) { connection.postValue(ConnectionState.CONNECTED) }
            on(Socket.EVENT_CONNECT_ERROR) {
                if (connection.value != ConnectionState.DISCONNECTED) message.postValue("Can't reach the game, trying again")
                connection.postValue(ConnectionState.DISCONNECTED)
            }
            on(Socket.EVENT_DISCONNECT) { args ->
                connection.postValue(ConnectionState.DISCONNECTED)
                if (args.firstOrNull() == "io server disconnect") gameEnded.postValue(Unit)
            }
            connect()
        }
    }

    /** Hands an event of the game server to the screen; an event that carries an error shows it instead. */
    fun onSocketEvent(event: String, payload: JSONObject) {
        if (payload.has("error")) {
            message.postValue(payload.optJSONObject("error")?.optString("message") ?: payload.optString("error"))
            return
        }
        val json = payload.toString()
        when (event) {
            "contest" -> contest.postValue(gson.fromJson(json, Contest::class.java))
            "question" -> gson.fromJson(json, Question::class.java).let {
                AppSession.services().questionCache.put(contestUid, it)
                question.postValue(it)
            }
            "status" -> contestStatus.postValue(gson.fromJson(json, ContestStatus::class.java))
            "winners_v2" -> winnerResult.postValue(gson.fromJson(json, WinnerResult::class.java))
            "count_change" -> liveCount.postValue(payload.optInt("numUsers"))
            "revival_response" -> revived.postValue(payload.optBoolean("success"))
        }
    }

    fun send(event: String, data: JSONObject) {
        socket?.emit(event, data)
    }

    fun logEvent(name: String, properties: JSONObject) = getApplication<Application>().logEvent(name, properties)

    /** Shows again the question of this contest that came last, as after the screen was recreated. */
    fun refresh() {
        AppSession.services().questionCache[contestUid]?.let { question.value = it }
    }

    fun stopGame() {
        socket?.off()
        socket?.disconnect()
        socket = null
    }

    override fun onCleared() = stopGame()

    private companion object {
        val EVENTS = arrayOf("contest", "question", "status", "winners_v2", "count_change", "answer_response", "revival_response")
    }
}
