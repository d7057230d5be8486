package app.profile

import androidx.lifecycle.MutableLiveData
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.user.Tag

class TagViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    /**
     * Observable tag list; lastError carries the latest error message text.
     */
    val tags = MutableLiveData<List<Tag>>()
    val lastError = MutableLiveData<String>()
}
