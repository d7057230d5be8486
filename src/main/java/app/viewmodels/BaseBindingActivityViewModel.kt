/*
 * Fetches the gacha profile through the repository in the view model's scope. On success it stores
 * the profile and its display duration in the app store; an error result leaves the stored values
 * as they were.
 */
package app.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.LocoStoreDataSource
import app.util.appStore
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.gacha.GachaProfile
import kotlinx.coroutines.launch

class BaseBindingActivityViewModel(private val locoStoreRepo: LocoStoreDataSource): ObservableStringViewModel(){

    val loading = MutableLiveData<Boolean>()

    /**
     * Returns the launched Job, so a caller can join or cancel the fetch; no LiveData is set
     * either way.
     */
    fun fetchGachaProfile() = viewModelScope.launch {
        when (val gachaResult = locoStoreRepo.fetchGachaProfile()) {
            is Success -> {
                // save the profile and its display duration to prefs
                appStore.gacha.set(gachaResult.data)

                appStore.gachaDisplayDuration().set(gachaResult.data.displayDuration)
            }
            is ApiError -> {
                // ignore
            }
        }
    }

}
