package live.stream

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.golive.GoLiveRequest
import com.belsanix.ivory.core.model.data.golive.StreamInfo
import com.belsanix.ivory.core.model.data.golive.StreamKeyInfo
import com.belsanix.ivory.core.model.data.home.Game
import kotlinx.coroutines.launch

/**
 * The go-live screen's state: the user's own stream (fetchStreamKey), the key and address to
 * broadcast with once goLive has set the stream up, the games a search finds (null when the
 * search failed) and the server's error messages.
 */
class StreamViewModel(val ivoryRepo: IvoryApi): ObservableStringViewModel() {
    val streamKeyLiveData = MutableLiveData<StreamKeyInfo>()
    val gameListLiveData = MutableLiveData<List<Game>>()
    val streamInfoLiveData = MutableLiveData<StreamInfo>()
    val statusMessageLiveData = MutableLiveData<String>()

    fun fetchStreamKey() = viewModelScope.launch {
        when (val result = ivoryRepo.fetchStreamKey()) {
            is Success -> streamInfoLiveData.value = result.data
            is ApiError -> statusMessageLiveData.value = result.exception.message
        }
    }

    fun goLive(goLiveRequest: GoLiveRequest) = viewModelScope.launch {
        when (val result = ivoryRepo.goLive(goLiveRequest)) {
            is Success -> streamKeyLiveData.value = result.data
            is ApiError -> statusMessageLiveData.value = result.exception.message
        }
    }

    /** The games (the server's categories) whose name holds the query. */
    fun searchGames(query: String) = viewModelScope.launch {
        when (val result = ivoryRepo.searchCategories(query)) {
            is Success -> gameListLiveData.value = result.data.results.orEmpty().map {
                Game(name = it.label, avatar = it.imageURL, description = null, backgroundURL = null, tags = it.tags, uid = it.uid)
            }
            is ApiError -> gameListLiveData.value = null
        }
    }
}
