/*
 * Holds the requests behind streaming eligibility and account linking, and publishes each outcome
 * through separate LiveData fields. Every public method launches in viewModelScope, calls
 * AccountApi and writes the Success data or an error string resource to the matching field.
 * Missing-info and link calls set loadingLiveData to true at the start and back to false on both
 * the success and error branches. Link results from either the OTP-less phone path or the social
 * path go through handleLinkResponse, which turns them into a success or an error triple.
 */
package app.profile

import analytics.SocialPlatform
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.AccountApi
import app.util.getAuthToken
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.ScopeRequest
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.login.LinkPhoneResponse
import com.belsanix.ivory.core.model.data.login.OtpLessRequest
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.core.model.data.user.MissingInfo
import com.belsanix.ivory.core.model.data.user.SocialLinkRequest
import com.belsanix.ivory.core.model.data.user.User
import com.showtimeapp.R
import kotlinx.coroutines.launch
import network.error.ApiException2

class CanStreamViewModel(private val locoRepositoryContract: AccountApi) : ObservableStringViewModel() {
    val userLiveData = MutableLiveData<User>()
    val missingInfoLiveData = MutableLiveData<MissingInfo>()
    val errorMessageLiveData = MutableLiveData<Int>()
    val dashboardErrorLiveData = MutableLiveData<Int>()
    val tokenLiveData = MutableLiveData<TokenResponse>()
    val socialLinkErrorLiveData = MutableLiveData<Triple<String, String, SocialPlatform>>()
    val socialLinkSuccessLiveData = MutableLiveData<Triple<String?, Int, SocialPlatform>>()
    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * The scope is sent along with the stored auth token. Only success updates tokenLiveData.
     * Failure posts a dashboard error resource and leaves the loading flag alone.
     */
    fun fetchTokenForScope(scope: String) = viewModelScope.launch {
        val request = ScopeRequest(scope, getAuthToken())
        val token = locoRepositoryContract.requestToken(request)
        if (token is Success) {
            tokenLiveData.value = token.data
        } else if (token is ApiError) {
            dashboardErrorLiveData.value = R.string.failed_to_open_dashboard
        }
    }

    /**
     * Errors go to errorMessageLiveData, not dashboardErrorLiveData, so observers of the two flows
     * stay separate.
     */
    fun getMissingInfoForStreaming() = viewModelScope.launch {
        loadingLiveData.value = true
        val missingInfo = locoRepositoryContract.fetchMissingInfo()
        if (missingInfo is Success) {
            missingInfoLiveData.value = missingInfo.data
            loadingLiveData.value = false
        } else if (missingInfo is ApiError) {
            errorMessageLiveData.value = R.string.error_fetchcing_user_data
            loadingLiveData.value = false
        }
    }

    private fun handleLinkResponse(result: ApiResult<LinkPhoneResponse>, socialPlatform: SocialPlatform, email: String?) {
        when (result) {
            is Success -> {
                // A Success can still mean failure: a non-blank error_code sends the response's
                // message and code to the error field. Missing values fall back to "Error linking
                // your account" and "0000".
                if (result.data.error_code.isNullOrBlank())
                    socialLinkSuccessLiveData.value = Triple(email, R.string.linked_successfully, socialPlatform)
                 else
                    socialLinkErrorLiveData.value = Triple("${result.data.message ?: "Error linking your account"}", "${result.data.error_code ?: "0000"}", socialPlatform)
                loadingLiveData.value = false
            }
            is ApiError -> {
                // Error code "I013" gets a duplicate-account message chosen by platform: an email
                // message for GOOGLE, a phone message for OTP_LESS. Any other platform or code
                // uses the exception message or the generic fallback.
                var message =
                    if (result.exception is ApiException2 && result.exception.errorCode == "I013") {
                        when (socialPlatform) {
                            SocialPlatform.GOOGLE -> "Email already exist!"
                            SocialPlatform.OTP_LESS -> "Phone number already exist!"
                            else -> result.exception.message ?: "Error linking your account"
                        }
                    } else {
                        result.exception.message ?: "Error linking your account"
                    }

                // Exceptions that are not ApiException2 have no code and report "0000", the same
                // default as the Success branch.
                val errorCode = (result.exception as? ApiException2)?.errorCode ?: "0000"
                socialLinkErrorLiveData.value = Triple(message, errorCode, socialPlatform)
                loadingLiveData.value = false
            }
        }
    }

    /**
     * email is passed only to be echoed back in the success triple. idToken is the credential sent
     * to the API.
     */
    fun linkSocial(email: String?, idToken: String, socialPlatform: SocialPlatform) = viewModelScope.launch {
        loadingLiveData.value = true
        // OTP_LESS goes to the phone-link endpoint with just the token. Every other platform sends
        // its id and the token to the social-link endpoint.
        val result = if (socialPlatform == SocialPlatform.OTP_LESS)
            locoRepositoryContract.linkPhoneOtpLess(OtpLessRequest(idToken))
        else
            locoRepositoryContract.linkSocialAccount(SocialLinkRequest(socialPlatform.id, idToken))
        handleLinkResponse(result, socialPlatform, email)
    }
}
