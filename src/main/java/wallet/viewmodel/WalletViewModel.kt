package wallet.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.repository.StreamChatService
import app.util.getWallet
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.dm.GiftTransaction
import com.belsanix.ivory.core.model.data.wallet.Wallet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WalletViewModel(private val ivoryRepo: IvoryApi, private val chatRepo: StreamChatService) : ObservableStringViewModel() {
    val walletLiveData = MutableLiveData<Wallet>()
    val giftTransactionsLiveData = MutableLiveData<Pair<List<GiftTransaction>, Boolean>>()
    val refreshRequested = MutableLiveData<Boolean>()
    private var pageKey: PageKey ?= null

    /**
     * Posts getWallet() both before and after the fetch, so the existing value shows while the
     * request runs.
     */
    fun loadWallet() = viewModelScope.launch {
        walletLiveData.postValue(getWallet())
        ivoryRepo.fetchWallet()
        walletLiveData.postValue(getWallet())
    }

    fun requestRefresh(){
        refreshRequested.postValue(true)
    }

    fun loadMoreGiftTransactions() {
        // A null offset means nothing has loaded yet or there is no next page, so this is a no-op.
        if (pageKey?.offset != null){
            fetchGiftTransactions(false)
        }
    }

    fun refreshGiftTransactions() {
        // With no key, the request uses an empty offset and the default limit of "4".
        pageKey = null
        fetchGiftTransactions()
    }

    fun fetchGiftTransactions(showProgress:Boolean = true) = viewModelScope.launch(Dispatchers.IO) {
        val result = chatRepo.fetchGiftTransactions(pageKey?.offset?:"", pageKey?.limit?:"4")
        when (result){
            is Success -> {
                // The Boolean in the pair is showProgress, which tells observers a refresh from a
                // load-more.
                giftTransactionsLiveData.postValue(result.data.results!!.toList() to showProgress)
                // A null next ends paging. An ApiError keeps the old key and posts an empty list.
                pageKey = result.data.next?.toPageKey()
            }
            is ApiError -> giftTransactionsLiveData.postValue(listOf<GiftTransaction>() to showProgress)
        }

    }
}
