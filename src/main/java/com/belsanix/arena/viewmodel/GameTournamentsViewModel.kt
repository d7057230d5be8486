package com.belsanix.arena.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.StoreApi
import app.network.ApiClient2
import app.network.interceptors.OAuthInterceptor
import app.util.getUserStore
import com.belsanix.ivory.core.common.LoadState
import com.belsanix.ivory.core.model.data.arena.Tournament
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.core.model.data.wallet.Wallet
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * A game's tournaments: its live ones (loaded, or refreshed by the player), its past ones, one
 * tournament by id, the player's wallet, and the player's token that starts the game.
 * A page is its next-page cursor ("" on the last page) and its tournaments.
 */
class GameTournamentsViewModel(application: Application) : AndroidViewModel(application) {
    private val client = OkHttpClient.Builder().addInterceptor(OAuthInterceptor()).build()
    private val api = retrofit(ApiClient2.apiUrl).create(ArenaApi::class.java)
    private val storeApi = retrofit(ApiClient2.yenUrl).create(StoreApi::class.java)
    private val gamesWithLiveTournaments = HashSet<String>()
    private var gameUid = ""

    val wallet = MutableLiveData<Wallet?>()
    val refreshState = MutableLiveData<LoadState>()
    val liveListState = MutableLiveData<LoadState>()
    val liveTournamentPage = MutableLiveData<Pair<String, List<Tournament>>>()
    val historyTournamentPage = MutableLiveData<Pair<String, List<Tournament>>>()
    val tournamentLaunch = MutableLiveData<Tournament>()
    val launchError = MutableLiveData<String?>()
    val tokenEvent = MutableLiveData<TokenResponse?>()
    val launchGameError = MutableLiveData<String?>()

    private fun retrofit(baseUrl: String) = Retrofit.Builder().baseUrl(baseUrl).client(client)
        .addConverterFactory(GsonConverterFactory.create()).build()

    fun refreshWallet() {
        viewModelScope.launch {
            try {
                storeApi.getWallet().body()?.let {
                    getUserStore().selfWallet.set(it)
                    wallet.value = it
                }
            } catch (e: Exception) {
                // the cached wallet stays shown
            }
        }
    }

    /** The first load: the page is handed on before its state, so the screen has rows when it hears SUCCESS. */
    fun loadLiveTournaments(gameUid: String, showLoading: Boolean) {
        if (showLoading) liveListState.value = LoadState.LOADING
        loadLive(gameUid, liveListState, stateFirst = false)
    }

    /** A refresh: its state comes first, as the screen empties its list on SUCCESS before the new page. */
    fun refreshLiveTournaments(gameUid: String) {
        refreshState.value = LoadState.LOADING
        loadLive(gameUid, refreshState, stateFirst = true)
    }

    private fun loadLive(gameUid: String, state: MutableLiveData<LoadState>, stateFirst: Boolean) {
        this.gameUid = gameUid
        viewModelScope.launch {
            try {
                val page = api.tournaments(gameUid, "live")
                val list = page.results.orEmpty()
                if (list.isEmpty()) {
                    gamesWithLiveTournaments.remove(gameUid)
                    state.value = LoadState.NO_DATA
                    return@launch
                }
                gamesWithLiveTournaments.add(gameUid)
                if (stateFirst) state.value = LoadState.SUCCESS
                liveTournamentPage.value = (page.next ?: "") to list
                if (!stateFirst) state.value = LoadState.SUCCESS
            } catch (e: HttpException) {
                state.value = if (e.code() == 401) LoadState.EXTERNAL_LOGOUT else LoadState.NO_DATA
            } catch (e: Exception) {
                state.value = LoadState.NO_DATA
            }
        }
    }

    fun isLiveTournamentAvailable(gameUid: String) = gameUid in gamesWithLiveTournaments

    fun loadHistoryTournaments(gameUid: String) {
        viewModelScope.launch {
            try {
                val page = api.tournaments(gameUid, "past")
                historyTournamentPage.value = (page.next ?: "") to page.results.orEmpty()
            } catch (e: Exception) {
                // no past tournaments shown
            }
        }
    }

    /** Loads the tournament tournamentUid (a deep link's) and hands it on to be launched. */
    fun loadTournamentPage(tournamentUid: String) {
        viewModelScope.launch {
            try {
                tournamentLaunch.value = api.tournament(tournamentUid)
            } catch (e: Exception) {
                launchError.value = null
            }
        }
    }

    /**
     * Launches the tournament tournamentUid of the shown game: with join, the player joins it first
     * (its buy-in is charged, and the wallet shown again); then the player's token for the game
     * starts it (the screen puts the tournament into the game's details). A refusal tells its reason.
     */
    fun launchTournament(tournamentUid: String?, join: Boolean) {
        viewModelScope.launch {
            try {
                if (join && tournamentUid != null) {
                    api.joinTournament(tournamentUid)
                    refreshWallet()
                }
                tokenEvent.value = api.gameToken(gameUid).takeIf { it.token != null }
            } catch (e: HttpException) {
                launchError.value = e.response()?.errorBody()?.string()?.let { runCatching { JSONObject(it).getString("message") }.getOrNull() }
            } catch (e: Exception) {
                launchError.value = null
            }
        }
    }

    fun fetchTokenFor(gameUid: String) {
        viewModelScope.launch {
            try {
                tokenEvent.value = api.gameToken(gameUid).takeIf { it.token != null }
            } catch (e: Exception) {
                launchGameError.value = null
            }
        }
    }
}
