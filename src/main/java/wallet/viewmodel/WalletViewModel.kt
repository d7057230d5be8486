/*
 * Holds the wallet screen's state as LiveData: the cached wallet, the daily streak, claimed
 * rewards, error text and a paged list of gift transactions. Each repository call returns Success
 * or ApiError. On success the data goes into the shared user store or streak cache before it is
 * posted. Gift transactions page by pageKey, and each successful fetch replaces it with the
 * response's next link. A refresh clears it first so paging restarts.
 */
package wallet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.repository.StreamChatService
import app.util.getUserStore
import app.util.getWallet
import app.util.toPageKey
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.PageKey
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.dm.GiftTransaction
import com.belsanix.ivory.core.model.data.streak.Streak
import com.belsanix.ivory.core.model.data.wallet.Transaction
import com.belsanix.ivory.core.model.data.wallet.Wallet
import com.belsanix.ivory.core.util.StreakManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WalletViewModel(private val ivoryRepo: IvoryApi, private val chatRepo: StreamChatService) : ObservableStringViewModel() {
    val walletLiveData = MutableLiveData<Wallet>()
    /**
     * Each post pairs a fetched page with the showProgress flag it was requested with.
     */
    val giftTransactionsLiveData = MutableLiveData<Pair<List<GiftTransaction>, Boolean>>()
    val refreshRequested = MutableLiveData<Boolean>()
    /**
     * pageKey is written on the IO coroutine and read by callers on other threads. It is null
     * before the first page and after the last.
     */
    @Volatile
    private var pageKey: PageKey ?= null
    /**
     * Tracks the running load-more so only one runs at a time.
     */
    private var loadMoreJob: Job? = null

    /** The wallet as the server has it, fetched when first observed and kept as the cached wallet. */
    val wallet: LiveData<Wallet?> by lazy {
        // Runs when the LiveData first becomes active. A failed fetch still emits the cached
        // wallet, which may be null.
        liveData {
            (ivoryRepo.fetchWallet() as? Success)?.data?.let { getUserStore().selfWallet.set(it) }
            emit(getWallet())
        }
    }
    val streak = MutableLiveData<Streak?>()
    val errorMessage = MutableLiveData<String>()
    val rewardTransaction = MutableLiveData<Transaction>()

    /** Fetches the daily streak and keeps it for the scratch card. */
    fun fetchStreak() = viewModelScope.launch {
        // On success the streak is cached before observers are told.
        when (val result = ivoryRepo.fetchStreak()) {
            is Success -> {
                StreakManager.getInstance().getStreakCache().set(result.data)
                streak.postValue(result.data)
            }
            is ApiError -> errorMessage.postValue(result.exception.message ?: "Could not load your streak")
        }
    }

    /** Claims the gold of a watched rewarded video; the cached wallet takes the transaction. */
    fun claimReward() = viewModelScope.launch {
        when (val result = ivoryRepo.claimWalletReward()) {
            is Success -> {
                // With no cached wallet the transaction is skipped, but it is still posted.
                getWallet()?.performTransaction(result.data)
                rewardTransaction.postValue(result.data)
            }
            is ApiError -> errorMessage.postValue(result.exception.message ?: "Could not credit the reward")
        }
    }

    fun loadWallet() = viewModelScope.launch {
        // Posts the cached wallet at once. After the fetch, it posts getWallet() again instead of
        // the fetch result.
        walletLiveData.postValue(getWallet())
        ivoryRepo.fetchWallet()
        walletLiveData.postValue(getWallet())
    }

    fun requestRefresh(){
        refreshRequested.postValue(true)
    }

    fun loadMoreGiftTransactions() {
        // Loads more only when a next page offset exists and no load-more job is active.
        if (pageKey?.offset != null && loadMoreJob?.isActive != true){
            loadMoreJob = fetchGiftTransactions(false)
        }
    }

    fun refreshGiftTransactions() {
        pageKey = null
        fetchGiftTransactions()
    }

    fun fetchGiftTransactions(showProgress:Boolean = true) = viewModelScope.launch(Dispatchers.IO) {
        // A null key sends an empty offset and a limit of "4".
        val result = chatRepo.fetchGiftTransactions(pageKey?.offset?:"", pageKey?.limit?:"4")
        // On ApiError an empty list is posted and pageKey is left as it was.
        when (result){
            is Success -> {
                giftTransactionsLiveData.postValue(result.data.results!!.toList() to showProgress)
                // The key is updated after the page is posted. With no next link it becomes null,
                // which stops loadMoreGiftTransactions.
                pageKey = result.data.next?.toPageKey()
            }
            is ApiError -> giftTransactionsLiveData.postValue(listOf<GiftTransaction>() to showProgress)
        }

    }
}
