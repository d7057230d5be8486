package app.home

import androidx.lifecycle.MutableLiveData
import com.belsanix.ivory.core.model.data.core.CategoryType
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.home.BasicImageText

class HomeViewModel(ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    val repository = ivoryRepo

    val imageTexts: MutableLiveData<List<BasicImageText>> = MutableLiveData()

    val headline: MutableLiveData<String> = MutableLiveData()
    /**
     * Category and filter are plain fields, so changing them notifies no observer.
     */
    var category = CategoryType.GAME
    var filter = "all"
}
