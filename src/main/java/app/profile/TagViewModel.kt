/*
 * Fetches tags when asked and publishes either the list or the failure message through LiveData.
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.user.Tag
import kotlinx.coroutines.launch

class TagViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    val tags = MutableLiveData<List<Tag>>()
    val lastError = MutableLiveData<String>()

    /**
     * postValue hands each value to the main thread, and a missing results list is published as an
     * empty list, so a successful fetch never sends null.
     */
    fun fetchTags() = viewModelScope.launch {
        when (val result = ivoryRepo.fetchTags()) {
            is Success -> tags.postValue(result.data.results.orEmpty())
            is ApiError -> lastError.postValue(result.exception.message)
        }
    }
}
