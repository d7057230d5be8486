/*
 * Backs onboarding streamer selection: it loads streamers and categories from the repository,
 * keeps them in streamerList as a local cache, and publishes what the screen should show through
 * streamersLiveData. Tag filtering, the selected-first ordering and an empty search all rebuild
 * the shown list from that cache. A text search shows server results instead. Filters return
 * nothing until fetchStreamers has filled the cache. updateStreamers sends the selected uids back
 * and reports the outcome through errorMessage.
 */
package onboarding

import analytics.OnBoardingType
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.core.model.data.onboarding.OnBoardBody
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import network.error.ApiException2

class StreamerSelectionViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    /**
     * The Boolean is true only when setSearch found no results and is showing suggested results
     * instead.
     */
    var streamersLiveData: MutableLiveData<Pair<Boolean,List<Streamer>>> = MutableLiveData()
    val loading = MutableLiveData<Boolean>()
    /**
     * A successful save posts true with null. A failed one posts false with the ApiException2
     * message, or null for other exceptions.
     */
    val errorMessage = MutableLiveData<Pair<Boolean,String?>>()
    var categories: MutableLiveData<ArrayList<Category>> = MutableLiveData()
    var searchActive = false
    /**
     * Cache that is replaced on each successful fetch and grown by
     * checkIfSelectedStreamerIsInList. Search results never enter it.
     */
    val streamerList = ArrayList<Streamer>()

    fun fetchStreamers(query: String?) =
        viewModelScope.launch {
            loading.postValue(true)
            when (val res = ivoryRepo.fetchStreamerSelection(query)) {
                is Success -> {
                    streamerList.clear()
                    streamerList.addAll(res.data.streamers)
                    // toList posts a separate list, so later clear and addAll calls on
                    // streamerList do not change what observers hold.
                    streamersLiveData.postValue(Pair(false,res.data.streamers.toList()))
                    categories.postValue(res.data.categories)
                    loading.postValue(false)
                }
                is ApiError -> {
                    // On error, streamerList and categories keep their previous values.
                    loading.postValue(false)
                }
            }
        }

    // Puts the already selected streamers first, followed by the filtered ones not yet included.
    private fun addSelectedStreamersAtStart(selectedGamesId: HashSet<String>, filteredStreamers: ArrayList<Streamer>) = viewModelScope.launch {
        val coll = arrayListOf<Streamer>()
        val selectedGamesList = ArrayList<Streamer>()
        // Selected streamers come first, in HashSet iteration order, which is not the order of
        // selection. For example, selected {a} with filtered [b, a, c] gives [a, b, c].
        for (uid in selectedGamesId) {
            val categoryList = ArrayList<Streamer>()
            streamerList.forEach { if (uid == it.uid) categoryList.add(it) }
            selectedGamesList.addAll(categoryList)
        }
        coll.addAll(selectedGamesList)
        for (streamer in filteredStreamers) {
            // This relies on Streamer equality. It also drops a streamer that two clicked tags
            // added twice.
            if (!coll.contains(streamer)) {
                coll.add(streamer)
            }
        }
        streamersLiveData.postValue(Pair(false,coll))
    }


    /**
     * Prepends the streamer only when no cached streamer shares its uid, so a later tag filter can
     * still place it first.
     */
    fun checkIfSelectedStreamerIsInList(streamer: Streamer) = viewModelScope.launch {
        val coll = arrayListOf<Streamer>()
        streamerList.forEach { if (it.uid == streamer.uid) coll.add(it) }
        if (coll.isEmpty()) {
            streamerList.add(0, streamer)
        }
    }

    fun filterWithTags(clickedTags: HashSet<String>,selectedStreamersIdSet: HashSet<String>) = viewModelScope.launch {
        searchActive = false
        if (clickedTags.isEmpty()) {
            // Posts the cache itself, not a copy, so later changes to streamerList show through
            // the posted value.
            streamersLiveData.postValue(Pair(false,streamerList))
        } else {
            val streamerCollection = arrayListOf<Streamer>()
            clickedTags.forEach { category ->
                val categoryList = ArrayList<Streamer>()
                // A streamer matches when any of its categories equals the tag, ignoring case.
                // Null categories never match.
                streamerList.forEach { if (it.categories?.any { streamerCat -> category.equals(streamerCat, true) } == true) categoryList.add(it) }
                streamerCollection.addAll(categoryList)
            }
            addSelectedStreamersAtStart(selectedStreamersIdSet,streamerCollection)
        }
    }

    /**
     * Runs on Dispatchers.Default, so searchActive is written from a background thread.
     */
    fun setSearch(searchText: String?) = viewModelScope.launch(Dispatchers.Default) {
        if (searchText != null && searchText.isNotEmpty()) {
            loading.postValue(true)
            val streamers = ivoryRepo.searchStreamers(searchText)
            when (streamers) {
                is Success -> {
                    loading.postValue(false)
                    searchActive = true
                    if (!streamers.data.results.isNullOrEmpty()) {
                        streamersLiveData.postValue(Pair(false,streamers.data.results?.toList() ?: emptyList()))
                    }else{
                        // Results are null or empty, so suggestedResults are shown with the flag
                        // set to true.
                        streamersLiveData.postValue(Pair(true,streamers.data.suggestedResults?.toList() ?: emptyList()))
                    }
                }
                is ApiError -> {
                    searchActive = false
                    loading.postValue(false)
                }
            }
        } else {
            searchActive = false
            streamersLiveData.postValue(Pair(false,streamerList))
        }
    }

    /**
     * With the default empty set, an empty streamer list is saved.
     */
    fun updateStreamers(onBoardingType: OnBoardingType, selectedStreamers: HashSet<String> = hashSetOf()) = viewModelScope.launch {
        loading.postValue(true)
        val onBoardBody = OnBoardBody(onBoardingType.value, streamerList = selectedStreamers.toList())
        val res = ivoryRepo.saveOnboarding(onBoardBody)
        when (res) {
            is Success -> {
                errorMessage.postValue(Pair(true,null))
                loading.postValue(false)
            }
            is ApiError -> {
                val exception = res.exception as? ApiException2
                errorMessage.postValue(Pair(false,exception?.message))
                loading.postValue(false)

            }
        }
        // Resets loading once more after either branch.
        loading.postValue(false)
    }

}
