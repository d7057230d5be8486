package leaderboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.AccountApi
import app.util.getAuthToken
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.ScopeRequest
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.login.TokenResponse
import kotlinx.coroutines.launch

/** The leaderboard page's scoped token: asked for with the page's scope; a failure posts a null error code. */
class LeaderboardViewModel(private val accountRepo: AccountApi) : ObservableStringViewModel() {
    val tokenResponse = MutableLiveData<TokenResponse?>()
    val errorCode = MutableLiveData<Int?>()

    fun setScope(scope: String) = viewModelScope.launch {
        when (val token = accountRepo.requestToken(ScopeRequest(scope, getAuthToken()))) {
            is Success -> tokenResponse.value = token.data
            is ApiError -> errorCode.value = null
        }
    }
}
