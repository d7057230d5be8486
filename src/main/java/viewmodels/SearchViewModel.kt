package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.home.RecentUpdateRequest
import kotlinx.coroutines.launch

/**
 * The search screen's state: the trending searches, which the screen shows as tags, and whether
 * the auto suggestions are showing.
 */
class SearchViewModel(private val ivoryRepo: IvoryApi) : ViewModel() {
    val tags = MutableLiveData<List<String>>()
    val suggestionsActive = MutableLiveData(false)

    init {
        viewModelScope.launch {
            (ivoryRepo.fetchKeywords() as? Success)?.let { tags.value = it.data }
        }
    }

    /** Records a search as the user's recent search activity. */
    fun recordSearch(query: String, type: String) {
        val term = query.trim()
        if (term.isEmpty()) return
        viewModelScope.launch { ivoryRepo.submitRecentUpdate(RecentUpdateRequest(term, type)) }
    }

    fun setSuggestionsActive(active: Boolean) {
        suggestionsActive.value = active
    }
}
