package live.stream

import androidx.lifecycle.b0_2
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.golive.StreamInfo
import com.belsanix.ivory.core.model.data.golive.StreamKeyInfo
import com.belsanix.ivory.core.model.data.home.Game

/**
 * Exposes stream key, game list, stream info and status message holders; nothing here fills them.
 */
class StreamViewModel(val ivoryRepo: IvoryApi): ObservableStringViewModel() {
    val streamKeyLiveData = b0_2<StreamKeyInfo>()
    val gameListLiveData = b0_2<List<Game>>()
    val streamInfoLiveData = b0_2<StreamInfo>()
    val statusMessageLiveData = b0_2<String>()
}
