package com.belsanix.arena.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.ApiClient2
import com.belsanix.common.core.constants.RequestStatus
import com.belsanix.ivory.core.model.data.arena.ArenaCategory
import com.belsanix.ivory.core.model.data.arena.GameItem
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The arena's game lists: its categories with their games, and all the games of one category. */
class ArenaViewModel(application: Application) : AndroidViewModel(application) {
    private val api: ArenaApi = Retrofit.Builder()
        .baseUrl(ApiClient2.apiUrl)
        .client(OkHttpClient())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ArenaApi::class.java)

    val status = MutableLiveData<RequestStatus>()
    val categories = MutableLiveData<List<ArenaCategory>>()
    val games = MutableLiveData<List<GameItem>>()

    fun loadCategories() = load { categories.value = api.categories().also { status.value = statusOf(it) } }

    fun loadGames(categoryId: Long) = load { games.value = api.games(categoryId).also { status.value = statusOf(it) } }

    private fun statusOf(list: List<*>) = if (list.isEmpty()) RequestStatus.NO_DATA else RequestStatus.FINISHED

    private fun load(block: suspend () -> Unit) {
        status.value = RequestStatus.IN_PROGRESS
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                status.value = RequestStatus.ERROR
            }
        }
    }
}
