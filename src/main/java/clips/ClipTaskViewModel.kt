/*
 * Holds observable state for a clip task screen: task details, the gold claim result, messages,
 * view state and a paging key, backed by ivoryRepo. No method here updates them.
 */
package clips

import androidx.lifecycle.MutableLiveData
import app.base.BaseViewModel
import app.repository.IvoryRepository
import app.ui.ViewState
import com.belsanix.ivory.core.model.data.clips.ClaimGold
import com.belsanix.ivory.core.model.data.clips.ClipTaskDetails
import com.belsanix.ivory.core.model.data.core.PageKey

class ClipTaskViewModel(val ivoryRepo: IvoryRepository) : BaseViewModel() {
    val clipTaskDetails = MutableLiveData<ClipTaskDetails>()
    val claimGold = MutableLiveData<ClaimGold>()
    val message = MutableLiveData<String>()
    val viewState = MutableLiveData<ViewState>()
    var pageKey: PageKey? = null
}
