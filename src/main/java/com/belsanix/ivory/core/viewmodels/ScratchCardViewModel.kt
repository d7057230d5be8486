package com.belsanix.ivory.core.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.IvoryApi
import app.util.getWallet
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.streak.ScratchClaimRequest
import com.belsanix.ivory.core.model.data.streak.ScratchClaimResponse
import com.belsanix.ivory.core.util.StreakManager
import kotlinx.coroutines.launch

/** Claims the reward of the cached streak's scratch card once it is scratched. */
class ScratchCardViewModel(private val ivoryRepo: IvoryApi) : ViewModel() {
    val errorMessage = MutableLiveData<String>()
    val claimResponse = MutableLiveData<ScratchClaimResponse?>()

    /** On success the cached streak becomes the one the claim returns and the cached wallet takes its transaction. */
    fun claimReward() = viewModelScope.launch {
        val cache = StreakManager.getInstance().getStreakCache()
        val card = cache.get()?.scratchCard
        if (card == null) {
            errorMessage.postValue("No scratch card to claim")
            return@launch
        }
        when (val result = ivoryRepo.claimScratchCard(ScratchClaimRequest(card.id))) {
            is Success -> {
                cache.set(result.data.streak)
                getWallet()?.performTransaction(result.data.transaction)
                claimResponse.postValue(result.data)
            }
            is ApiError -> errorMessage.postValue(result.exception.message ?: "Could not claim the reward")
        }
    }
}
