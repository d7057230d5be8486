/*
 * Loads categories and tags from IvoryApi, submits clip uploads, and exposes the results as
 * LiveData. Each loader runs in viewModelScope and writes through postValue, so values reach
 * observers on the main thread. Selection maps start with every loaded item set to false, and all
 * failures go to the single errorMessage field.
 */
package app.clips.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.clips.ClipUploadRequest
import com.belsanix.ivory.core.model.data.clips.ClipsUploadData
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.user.Tag
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class ClipInfoViewModel(ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    private val repository = ivoryRepo

    /**
     * Holds the upload response together with the caller-supplied uploadId, so an observer can
     * tell which upload the data belongs to.
     */
    val clipUploadResult: MutableLiveData<Pair<ClipsUploadData, String>> = MutableLiveData()

    val tags = MutableLiveData<List<Tag>>()

    /**
     * Built from the same list as tags with every entry false, and replaced whole on each
     * getAllTags call.
     */
    val tagSelections = MutableLiveData<Map<Tag, Boolean>>()

    var categories = MutableLiveData<List<Category>>()

    var categorySelections = MutableLiveData<Map<Category, Boolean>>()

    val errorMessage: MutableLiveData<String?> = MutableLiveData()

    fun fetchCategories() = viewModelScope.launch {
        repository.fetchCategories("0", "50", true).let {
            if (it is Success) {
                // An empty or null result list posts nothing, leaving earlier categories and
                // selections as they were.
                if ((it.data.results?.size ?: 0) > 0) {
                    val results = it.data.results?.toList()
                    if (results != null) {
                        categories.postValue(results)
                        categorySelections.postValue(results.associateWith { false })
                    }
                }
            } else if (it is ApiError) {
                errorMessage.postValue(it.exception.message)
            }
        }
    }

    /**
     * Runs on Dispatchers.IO, and postValue hands the result back to observers on the main thread.
     */
    fun fetchClipUploadData(clipUploadRequest: ClipUploadRequest, uploadId: String) = viewModelScope.launch(Dispatchers.IO) {
        repository.uploadClip(clipUploadRequest).let {
            if (it is Success) {
                clipUploadResult.postValue(Pair(it.data, uploadId))
            } else if (it is ApiError) {
                errorMessage.postValue(it.exception.message)
            }
        }
    }


    fun getAllTags() {
        viewModelScope.launch {
            var profileTagError = false
            var popularTagError = false
            var errorMsgs: String? = null
            val tagList = arrayListOf<Tag>()
            val profileTags = async { repository.fetchTags() }.await()
            val popularTags = async { repository.fetchAllTags() }.await()
            if (profileTags is Success) {
                // Profile tags go first in ascending tagOrder, then popular tags are appended in
                // descending tagOrder; profile orders 2, null, 1 become null, 1, 2.
                profileTags.data.results?.toList()?.sortedWith(
                    TagOrderComparator()
                )?.let {
                    tagList.addAll(it)
                }
            } else if (profileTags is ApiError) {
                profileTagError = true
                errorMsgs = profileTags.exception.message
            }

            if (popularTags is Success) {
                popularTags.data.results?.toList()?.sortedWith(
                    TagOrderDescComparator()
                )?.let {
                    tagList.addAll(it)
                }
            } else if (popularTags is ApiError) {
                popularTagError = true
                // When both requests fail, this overwrites the profile message, so only the
                // popular-tag message is shown.
                errorMsgs = popularTags.exception.message
            }
            // Posted even after a failure, so one failed request still yields the other list, and
            // two failures yield an empty list.
            tags.postValue(tagList)
            tagSelections.postValue(tagList.associateWith { false })


            // The error is only shown when both tag requests failed
            if (profileTagError && popularTagError && errorMsgs != null) {
                errorMessage.postValue(errorMsgs)
            }
        }
    }

    private inner class TagOrderComparator : Comparator<Tag> {
        override fun compare(o1: Tag, o2: Tag): Int {
            // A null tagOrder counts as 0, so those tags sort before tags with positive orders.
            val order1 = o1.tagOrder ?: 0
            val order2 = o2.tagOrder ?: 0
            return order1.compareTo(order2)
        }
    }

    private inner class TagOrderDescComparator : Comparator<Tag> {
        override fun compare(o1: Tag, o2: Tag): Int {
            val order1 = o1.tagOrder ?: 0
            val order2 = o2.tagOrder ?: 0
            // The arguments are swapped to reverse the order, so orders 3, null, 1 sort as 3, 1,
            // null.
            return order2.compareTo(order1)
        }
    }

}
