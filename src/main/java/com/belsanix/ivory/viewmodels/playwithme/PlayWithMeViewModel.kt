package com.belsanix.ivory.viewmodels.playwithme

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.playwithme.Event
import kotlinx.coroutines.launch

/** A streamer's play-with-me events; a failed load posts its message to stringLiveData. */
class PlayWithMeViewModel(private val repository: IvoryApi) : ObservableStringViewModel() {
    val events = MutableLiveData<List<Event>>()

    fun loadEvents(streamerUID: String) = viewModelScope.launch {
        when (val result = repository.fetchStreamerEvents(streamerUID)) {
            is Success -> events.value = result.data.results.orEmpty()
            is ApiError -> stringLiveData.value = result.exception.message
            else -> {}
        }
    }
}
