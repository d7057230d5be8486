package live.stream

import androidx.lifecycle.MutableLiveData
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.golive.StreamInfo
import com.belsanix.ivory.core.model.data.golive.StreamKeyInfo
import com.belsanix.ivory.core.model.data.home.Game

/**
 * Exposes stream key, game list, stream info and status message holders; nothing here fills them.
 */
class StreamViewModel(val ivoryRepo: IvoryApi): ObservableStringViewModel() {
    val streamKeyLiveData = MutableLiveData<StreamKeyInfo>()
    val gameListLiveData = MutableLiveData<List<Game>>()
    val streamInfoLiveData = MutableLiveData<StreamInfo>()
    val statusMessageLiveData = MutableLiveData<String>()
}
