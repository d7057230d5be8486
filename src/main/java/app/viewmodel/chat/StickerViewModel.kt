package app.viewmodel.chat

import analytics.PageState
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.sticker.GiftTab
import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The stickers of one gift tab of a stream: each loaded page, and the page state. */
class StickerViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    val stickersLiveData = MutableLiveData<List<Sticker>>()
    val pageStateLiveData = MutableLiveData<PageState>()
    private var loadJob: Job? = null

    fun loadFor(streamMetaData: StreamMetaData, giftTab: GiftTab) {
        loadJob?.cancel()
        pageStateLiveData.value = PageState.FIRST_PAGE_LOADING
        loadJob = viewModelScope.launch {
            when (val response = ivoryRepo.fetchStickersForTab(streamMetaData, giftTab, "0", "20")) {
                is Success -> {
                    val stickers = response.data.results.orEmpty()
                    if (stickers.isEmpty()) {
                        pageStateLiveData.postValue(PageState.NO_DATA)
                    } else {
                        pageStateLiveData.postValue(PageState.FIRST_PAGE_LOADED)
                        stickersLiveData.postValue(stickers)
                    }
                }
                is ApiError -> pageStateLiveData.postValue(PageState.FIRST_PAGE_ERROR)
            }
        }
    }

    fun cancel() {
        loadJob?.cancel()
    }
}
