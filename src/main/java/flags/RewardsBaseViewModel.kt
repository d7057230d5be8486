package flags

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.AccountApi
import app.util.SingleLiveEvent
import app.util.getAuthToken
import app.util.getDeviceRefreshToken
import app.util.getSessionToken
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.ScopeRequest
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.showtimeapp.R
import kotlinx.coroutines.launch

class RewardsBaseViewModel(private val locoRepo: AccountApi) : ObservableStringViewModel() {

    val errorMessage = MutableLiveData<Int>()

    // Handed to one observer once, so a view rebuilt later (another tab and back) doesn't redeem again.
    val token = SingleLiveEvent<TokenResponse>()

    fun fetchTokenForScope(scope: String) = viewModelScope.launch {
        // Use the access token when an auth token is present, otherwise fall back to the device refresh token
        val locoScopeRequest = ScopeRequest(
                scope,
                if (getSessionToken().isNullOrEmpty()) getDeviceRefreshToken() else getAuthToken()
        )

        // Only Success and ApiError are handled; any other result leaves both token and
        // errorMessage unchanged.
        val response = locoRepo.requestToken(locoScopeRequest)
        if (response is Success) {
            token.postValue(response.data)
        } else if (response is ApiError) {
            // A fixed string resource id is used whatever the server error was.
            errorMessage.postValue(R.string.failed_to_open)
        }
    }

}
