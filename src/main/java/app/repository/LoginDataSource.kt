/*
 * Declares suspending authentication and device calls, each returning an ApiResult; sign-in and
 * device calls yield a TokenResponse, while logout and SMS sending yield a raw JSONObject.
 */
package app.repository

import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.RefreshTokenRequest
import com.belsanix.ivory.core.model.data.login.OtpLessRequest
import com.belsanix.ivory.core.model.data.login.SMSRequest
import com.belsanix.ivory.core.model.data.login.SocialLoginRequest
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.core.model.data.login.VerifyOtpRequest
import org.json.JSONObject

interface LoginDataSource {
    suspend fun logout(refreshTokenRequest: RefreshTokenRequest): ApiResult<JSONObject>
    suspend fun sendSMS(smsRequest: SMSRequest): ApiResult<JSONObject>
    suspend fun login(socialLoginRequest: SocialLoginRequest): ApiResult<TokenResponse>
    /**
     * Unlike registerDevice, this takes only a referral id, and it must be non-null.
     */
    suspend fun updateDevice(referralId: String): ApiResult<TokenResponse>
    suspend fun otpLessLogin(otpLessRequest: OtpLessRequest): ApiResult<TokenResponse>
    suspend fun verifyOtp(verifyOtpRequest: VerifyOtpRequest): ApiResult<TokenResponse>
    /**
     * Both the referral id and the token may be null here.
     */
    suspend fun registerDevice(referralId: String?, token: String?): ApiResult<TokenResponse>
}
