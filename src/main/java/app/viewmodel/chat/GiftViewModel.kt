/*
 * A view model for the gift panel, holding its state in LiveData fields. loadGiftTabs asks
 * IvoryApi for a stream's gift tabs. It falls back to two built-in tabs when no stream is given or
 * the call returns ApiError.
 */
package app.viewmodel.chat

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.sticker.GiftTab
import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.wallet.Wallet
import kotlinx.coroutines.launch
import mqtt.client.MqttClient

class GiftViewModel(
    private val ivoryRepo: IvoryApi,
    private val mqttClient: MqttClient
): ObservableStringViewModel() {

    companion object {
        /**
         * Fallback tabs held in the companion, so every instance posts this same ArrayList object.
         */
        private val defaultGiftTabs = arrayListOf(
            GiftTab("sds", "Trending", "https://cdn.example/tabs/4abf3c60-a676-11ea-bee9-8352d8ccd236.png", "https://cdn.example/tabs/4afabec0-a676-11ea-bee9-8352d8ccd236.png", 20),
            GiftTab("dss", "Diamond", "https://cdn.example/tabs/6e960a60-a676-11ea-9368-51f5db2ba2ad.png", "https://cdn.example/tabs/6eccf8e0-a676-11ea-9368-51f5db2ba2ad.png", 10)
        )
    }

    val giftTabsLiveData = MutableLiveData<List<GiftTab>>()
    val stickerLiveData = MutableLiveData<Sticker>()
    val messageLiveData = MutableLiveData<String>()
    val flagLiveData = MutableLiveData<Boolean>()
    val resultLiveData = MutableLiveData<Pair<Boolean, String>>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val showLiveData = MutableLiveData<Boolean>()
    val walletLiveData = MutableLiveData<Wallet>()

    /**
     * Returns the launched Job. Running in viewModelScope cancels the request when the view model
     * is cleared, and postValue delivers the tabs to observers on the main thread.
     */
    fun loadGiftTabs(streamMetaData: StreamMetaData?) = viewModelScope.launch {
        if (streamMetaData == null) {
            giftTabsLiveData.postValue(defaultGiftTabs)
            return@launch
        }

        when (val response = ivoryRepo.fetchGiftTabs(streamMetaData)) {
            is Success -> {
                giftTabsLiveData.postValue(response.data)
            }
            is ApiError -> {
                giftTabsLiveData.postValue(defaultGiftTabs)
            }
        }
    }
}
