package com.belsanix.ivory.viewmodels.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.repository.IvoryApi
import com.belsanix.ivory.core.enums.TransactionListState
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.streak.StreakTransaction
import kotlinx.coroutines.launch

/** Loads the user's streak rewards, newest first, as soon as it is created. */
class StreakTransactionVM(private val ivoryRepo: IvoryApi) : ViewModel() {
    val loadState = MutableLiveData<TransactionListState>()
    val transactionList = MutableLiveData<List<StreakTransaction>>()

    init {
        load()
    }

    private fun load() = viewModelScope.launch {
        loadState.postValue(TransactionListState.FIRST_PAGE_LOADING)
        when (val result = ivoryRepo.fetchStreakTransactions()) {
            is Success -> {
                if (result.data.isEmpty()) {
                    loadState.postValue(TransactionListState.NO_DATA)
                } else {
                    transactionList.postValue(result.data)
                    loadState.postValue(TransactionListState.FIRST_PAGE_LOADED)
                }
            }
            is ApiError -> loadState.postValue(TransactionListState.FIRST_PAGE_ERROR)
        }
    }
}
