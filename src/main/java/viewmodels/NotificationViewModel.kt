/*
 * Exposes notification settings to the UI through LiveData. getNotificationSettings fetches them
 * from the repository into settings, or sets errorMessage on failure.
 * updateServerNotificationSettings sends a channel-id-to-enabled map and only logs the outcome.
 * Both run in viewModelScope, so their work is cancelled when the ViewModel is cleared.
 */
package viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.util.AlitaLogger
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import kotlinx.coroutines.launch

class NotificationViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {

    val settings: MutableLiveData<HashMap<String, String>> = MutableLiveData()
    val errorMessage = MutableLiveData<String>()
    val updateStatus = MutableLiveData<String>()

    /** Loads the notification settings from the repository **/
    fun getNotificationSettings() = viewModelScope.launch {
        val settingsResult = ivoryRepo.fetchSettings()
        // A result that is neither Success nor ApiError leaves both settings and errorMessage
        // unchanged.
        if (settingsResult is Success) {
            settings.value = settingsResult.data.data
        } else if (settingsResult is ApiError) {
            errorMessage.value = "Failed to fetch settings"
            AlitaLogger.log("get_notification_settings_error", settingsResult.exception.message.toString())
        }

    }

    /** Sends the per-channel notification settings to the repository **/
    fun updateServerNotificationSettings(channelIdEnabledStatusMap: HashMap<String, Boolean>) =
        viewModelScope.launch {
            val updateResult =
                ivoryRepo.updateChannelSettings(channelIdEnabledMap = channelIdEnabledStatusMap)
            // The update result is not written to any LiveData, and only the log records success
            // or failure.
            when (updateResult) {
                is Success -> {
                    AlitaLogger.log("notification_settings_update", "success")
                }
                is ApiError -> {
                    AlitaLogger.log("notification_settings_update", "failure: ${updateResult.exception.message}")
                }
            }
        }
}
