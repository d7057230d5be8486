/*
 * Links a phone number to the account in two steps. sendSms asks for an OTP and remembers the
 * number, then verifyOtp submits that number with the code the user typed. The number is kept in
 * pendingNumber between the calls, so verifyOtp is meant to follow sendSms; without it an empty
 * string is sent. Results reach the screen through smsSent, otpError and phoneLinked.
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.AccountApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.login.LinkPhoneOtpRequest
import com.belsanix.ivory.core.model.data.login.VerifyOtpAndLinkPhoneRequest
import kotlinx.coroutines.launch
import network.error.ApiException2

class PhoneVerificationViewModel(private val locoRepository: AccountApi) :
    ObservableStringViewModel() {

    /**
     * Set before the request runs, so it keeps the latest number even when sending the SMS fails.
     */
    var pendingNumber: String? = null
    val smsSent = MutableLiveData<Boolean>()
    val otpError = MutableLiveData<Pair<String, String>>()
    val phoneLinked = MutableLiveData<Boolean>()

    fun sendSms(number: String, code: String) = viewModelScope.launch {
        pendingNumber = number
        locoRepository.linkPhoneWithOtp(LinkPhoneOtpRequest(number, code))
            .let {
                when (it) {
                    is Success -> smsSent.value = true
                    is ApiError -> smsSent.value = false
                }
            }
    }

    /**
     * Both error paths yield a (code, message) pair with "0000" as the default code; for an
     * ApiError the code is read only when the exception is an ApiException2.
     */
    fun verifyOtp(otp: String) = viewModelScope.launch {
        locoRepository.linkPhoneVerified(VerifyOtpAndLinkPhoneRequest(pendingNumber ?: "", otp))
            .let { result ->
                when (result) {
                    is Success -> {
                        // A Success response can still carry an error_code, and any non-blank code
                        // is reported as an OTP error instead of a link. For example, a code with
                        // no message is paired with "Error linking".
                        if (!result.data.error_code.isNullOrBlank())
                            otpError.value = Pair(
                                result.data.error_code
                                    ?: "0000", result.data.message ?: "Error linking"
                            )
                        else phoneLinked.value = true
                    }
                    is ApiError -> otpError.value = Pair(
                        (result.exception as? ApiException2)?.errorCode ?: "0000",
                        result.exception.message ?: "Error Linking"
                    )
                }
            }
    }
}
