package onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.AccountApi
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.stream.Video
import kotlinx.coroutines.launch

/** The onboarding's suggested streams: the featured videos the server picks for a new user. */
class OnboardingViewModel(private val ivoryRepo: IvoryApi, accountApi: AccountApi) : ObservableStringViewModel() {
    private val galleFen = MutableLiveData<List<Video>>()

    /** Starts the fetch and hands back the list it fills; a failed fetch leaves it empty. */
    fun getGalleFen(): LiveData<List<Video>> {
        viewModelScope.launch {
            val res = ivoryRepo.fetchFeaturedVideos()
            if (res is Success) {
                res.data.data?.let { galleFen.postValue(it) }
            }
        }
        return galleFen
    }
}
