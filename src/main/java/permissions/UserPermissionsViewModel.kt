/*
 * Loads the user's VIP validity data into the shared user store, in a coroutine bound to the view
 * model's scope. It first calls the Ivory API to fetch user permissions, then reads validity data
 * from the LocoStore source. Only a Success result is written, so an ApiError leaves the stored
 * value as it was.
 */
package permissions

import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import app.repository.LocoStoreDataSource
import app.util.AppServices
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class UserPermissionsViewModel(
    private val locoStoreRepo: LocoStoreDataSource,
    private val ivoryRepo: IvoryApi
) : ObservableStringViewModel() {


    /**
     * Returns the launched Job so callers can wait for or cancel the fetch.
     */
    fun fetchVIPValidityData(): Job {
        return viewModelScope.launch {
            ivoryRepo.fetchUserPermissions()
            when (val response = locoStoreRepo.getVipValidityData()) {
                is Success -> {
                    AppServices.userStore.vipValidityData.set(response.data)
                }

                is ApiError -> {}
            }
        }
    }
}
