/*
 * Implements the login contract by forwarding each request to one of two APIs: UserApi handles
 * sign-out and device registration or update, and AuthApi handles OTP sending and every sign-in
 * variant. Every call goes through handleApi, and all but updateDevice pass a message string
 * alongside the request lambda.
 */
package app.repository

import app.api.AuthApi
import app.api.UserApi
import app.util.handleApi
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.DeviceRequest
import com.belsanix.ivory.core.model.data.core.DeviceUpdateRequest
import com.belsanix.ivory.core.model.data.core.RefreshTokenRequest
import com.belsanix.ivory.core.model.data.login.OtpLessRequest
import com.belsanix.ivory.core.model.data.login.SMSRequest
import com.belsanix.ivory.core.model.data.login.SocialLoginRequest
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.core.model.data.login.VerifyOtpRequest
import org.json.JSONObject

class LoginRepository(private val locoApi: UserApi, private val loginApi: AuthApi) : LoginDataSource {
    override suspend fun logout(refreshTokenRequest: RefreshTokenRequest) = handleApi<JSONObject>({
        locoApi.signOut(refreshTokenRequest)
    }, "couldn't logout at the moment")

    override suspend fun sendSMS(smsRequest: SMSRequest) = handleApi<JSONObject>({
        loginApi.sendOtp(smsRequest)
    }, "Not able to send otp")

    /**
     * Social sign-in, OTPless sign-in and OTP verification share the same failure message.
     */
    override suspend fun login(socialLoginRequest: SocialLoginRequest) = handleApi<TokenResponse>({
        loginApi.signIn(socialLoginRequest)
    }, "Unable to login at the moment, please try again later")

    /**
     * No explicit type argument is given, so handleApi's type is inferred from the declared return
     * type.
     */
    override suspend fun updateDevice(referralId: String): ApiResult<TokenResponse> = handleApi({
        locoApi.updateDevice(DeviceUpdateRequest(referralId))
    })

    override suspend fun otpLessLogin(otpLessRequest: OtpLessRequest) = handleApi<TokenResponse>({
        loginApi.signInOtpless(otpLessRequest)
    }, "Unable to login at the moment, please try again later")

    override suspend fun verifyOtp(verifyOtpRequest: VerifyOtpRequest) = handleApi<TokenResponse>({
        loginApi.verifyOtp(verifyOtpRequest)
    }, "Unable to login at the moment, please try again later")

    override suspend fun registerDevice(referralId: String?, token: String?) = handleApi<TokenResponse>({
        // Named arguments map the referral id to referralCode and the token to fcmToken, and nulls
        // are passed through unchanged.
        val request = DeviceRequest(
            fcmToken = token,
            referralCode = referralId
        )
        locoApi.registerDevice(request)
    }, "")

}
