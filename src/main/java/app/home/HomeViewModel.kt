/*
 * Loads one page of image-text items for a section from the repository into LiveData, and sends
 * API error messages through the inherited string LiveData. load stores the section and feed URL
 * before it starts the request in viewModelScope. retry reuses the stored pair, so it repeats the
 * last load.
 */
package app.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belsanix.ivory.core.model.data.core.CategoryType
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.home.BasicImageText
import kotlinx.coroutines.launch
import section.SectionType

class HomeViewModel(ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    val repository = ivoryRepo

    val imageTexts: MutableLiveData<List<BasicImageText>> = MutableLiveData()

    val headline: MutableLiveData<String> = MutableLiveData()
    var category = CategoryType.GAME
    var filter = "all"

    /**
     * Starts as GAME, so a retry before any load fetches games with the filter "all".
     */
    private var section = SectionType.GAME

    /** Loads the games (GAME) or else the streamers that the feed URL lists; a failure posts its message. */
    fun load(fromSectionType: SectionType, fromFeedURL: String) {
        section = fromSectionType
        filter = fromFeedURL
        viewModelScope.launch {
            // Always asks for the first page, from "0" with size "30".
            val result = if (section == SectionType.GAME) repository.fetchGames(filter, "0", "30")
            else repository.fetchStreamers(filter, "0", "30", null)
            when (result) {
                is Success<*> -> imageTexts.postValue((result.data as PagedResponse<*>).results.orEmpty().filterIsInstance<BasicImageText>())
                is ApiError -> stringLiveData.postValue(result.exception.message)
                else -> {}
            }
        }
    }

    fun retry() = load(section, filter)
}
