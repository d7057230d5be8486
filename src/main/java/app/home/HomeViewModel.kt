package app.home

import androidx.lifecycle.b0_2
import analytics.CategoryType
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.home.BasicImageText

class HomeViewModel(ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    val repository = ivoryRepo

    val imageTexts: b0_2<List<BasicImageText>> = b0_2()

    val headline: b0_2<String> = b0_2()
    /**
     * Category and filter are plain fields, so changing them notifies no observer.
     */
    var category = CategoryType.GAME
    var filter = "all"
}
