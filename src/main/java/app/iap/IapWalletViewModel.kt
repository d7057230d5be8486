package app.iap

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.util.AppServices
import com.belsanix.ivory.core.model.data.wallet.Wallet
import kotlinx.coroutines.launch

/**
 * Wallet View Model for displaying the in-app purchase wallet status
 * Publishes the stored wallet first and again after refreshing it from the repository
 */

class IapWalletViewModel(
    private val ivoryRepo: IvoryApi,
) : ObservableStringViewModel() {

    val wallet = MutableLiveData<Wallet>()

    init {
        loadWallet()
    }

    /**
     * Runs once, from init, and is cancelled with viewModelScope when the view model is cleared.
     */
    private fun loadWallet() = viewModelScope.launch {
        /*
             Publish the stored wallet while the refresh is running
        */
        wallet.postValue(AppServices.getWallet())

        // The second read comes after this call returns, so it reflects whatever the refresh left
        // stored.
        ivoryRepo.fetchWallet()

        /* Publish the wallet again once the refresh has finished */
        wallet.postValue(AppServices.getWallet())
    }
}
