package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.IvoryApi

/**
 * The search screen's state: the terms searched in this session, newest first, which the screen
 * shows as tags, and whether the auto suggestions are showing.
 */
class SearchViewModel(ivoryRepo: IvoryApi) : ViewModel() {
    val tags = MutableLiveData<List<String>>()
    val suggestionsActive = MutableLiveData(false)
    private val searchTypes = LinkedHashMap<String, String>()

    /** A repeated term moves to the front; at most ten terms are kept. */
    fun recordSearch(query: String, type: String) {
        val term = query.trim()
        if (term.isEmpty()) return
        searchTypes.remove(term)
        searchTypes[term] = type
        tags.value = searchTypes.keys.reversed().take(10)
    }

    fun setSuggestionsActive(active: Boolean) {
        suggestionsActive.value = active
    }
}
