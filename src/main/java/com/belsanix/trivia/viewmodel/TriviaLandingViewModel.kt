package com.belsanix.trivia.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.ApiClient2
import app.network.interceptors.OAuthInterceptor
import com.belsanix.common.core.constants.RequestStatus
import com.belsanix.common.core.util.currentLanguage
import com.belsanix.ivory.core.model.data.core.Language
import com.belsanix.ivory.core.model.data.payment.WalletResponse
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.ivory.core.model.data.trivia.GameStatus
import com.belsanix.ivory.core.model.data.trivia.TriviaVOD
import com.belsanix.ivory.core.utils.AppPreferences
import com.google.gson.GsonBuilder
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The quiz lobby: the contest schedule, past quizzes to watch, the player's lives and winnings, and a live game to join. */
class TriviaLandingViewModel(application: Application) : AndroidViewModel(application) {
    private val api: TriviaApi = Retrofit.Builder()
        .baseUrl(ApiClient2.apiUrl)
        .client(OkHttpClient.Builder().addInterceptor(OAuthInterceptor()).build())
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().registerTypeAdapter(Contest::class.java, Contest.ContestDeserializer()).create()))
        .build()
        .create(TriviaApi::class.java)

    val languageList = MutableLiveData<List<Language>>()
    val contestStatus = MutableLiveData<RequestStatus>()
    val contestList = MutableLiveData<List<Contest>>()
    val selectedContest = MutableLiveData<Contest>()
    val vodStatus = MutableLiveData<RequestStatus>()
    val vodList = MutableLiveData<List<TriviaVOD>>()
    val livesLeft = MutableLiveData<Int>()
    val wallet = MutableLiveData<WalletResponse>()
    private var vodsLoaded = 0

    init {
        val languages = Language.getSupportedLanguages()
        languageList.value = List(languages.size()) { languages.valueAt(it) }
        getVODs()
    }

    /** Loads the schedule; an empty one hides the contest views. */
    fun refreshContests() {
        contestStatus.value = RequestStatus.IN_PROGRESS
        viewModelScope.launch {
            try {
                val contests = api.contests(currentLanguage())
                contestList.value = contests
                contestStatus.value = if (contests.isEmpty()) RequestStatus.NO_DATA else RequestStatus.FINISHED
            } catch (e: Exception) {
                contestStatus.value = RequestStatus.ERROR
            }
        }
    }

    fun getContestList() = refreshContests()

    /** Joins the first contest found live at path. */
    fun getLive(path: String) {
        viewModelScope.launch {
            try {
                api.live(path).firstOrNull { it.gameStatus == GameStatus.LIVE || it.gameStatus == GameStatus.STARTED }
                    ?.let { selectedContest.value = it }
            } catch (e: Exception) {
                // no live game to join
            }
        }
    }

    /** Loads the next page of past quizzes. */
    fun getVODs() {
        vodStatus.value = RequestStatus.IN_PROGRESS
        viewModelScope.launch {
            try {
                val vods = api.vods(vodsLoaded)
                vodsLoaded += vods.size
                if (vods.isNotEmpty()) vodList.value = vods
                vodStatus.value = if (vodsLoaded == 0) RequestStatus.NO_DATA else RequestStatus.FINISHED
            } catch (e: Exception) {
                vodStatus.value = RequestStatus.ERROR
            }
        }
    }

    fun getWallet() {
        livesLeft.value = AppPreferences.getInstance().lifeCount().get(0)
        viewModelScope.launch {
            try {
                wallet.value = api.wallet()
            } catch (e: Exception) {
                // the winnings stay as shown
            }
        }
    }
}
