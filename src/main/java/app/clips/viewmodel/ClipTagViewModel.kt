/*
 * Loads the tag list from IvoryApi's fetchTags in viewModelScope and posts it to tags, or posts
 * the failure's exception message to errorMessage.
 */
package app.clips.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.user.Tag
import kotlinx.coroutines.launch

class ClipTagViewModel(ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    private val repository = ivoryRepo

    val tags = MutableLiveData<List<Tag>>()

    val errorMessage: MutableLiveData<String?> = MutableLiveData()

    fun getAllTags() = viewModelScope.launch() {
        repository.fetchTags().let {
            if (it is Success) {
                // A null results field posts null to tags rather than an empty list.
                tags.postValue(it.data.results?.toList())
            } else if (it is ApiError) {
                errorMessage.postValue(it.exception.message)
            }
        }
    }
}
