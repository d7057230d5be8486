/*
 * Sends an OTP, verifies it, or signs in through the otpless or social route. Each of the three
 * sign-in calls parses its reply as a TokenResponse. Every call returns the raw Retrofit Response,
 * so callers check isSuccessful themselves.
 */
package app.api

import com.belsanix.ivory.core.model.data.login.OtpLessRequest
import com.belsanix.ivory.core.model.data.login.SMSRequest
import com.belsanix.ivory.core.model.data.login.SocialLoginRequest
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.core.model.data.login.VerifyOtpRequest

import org.json.JSONObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthApi {

    //Auth API
    @POST("v3/user/verify-otp/")
    suspend fun verifyOtp(
        @Body verifyOtpRequest: VerifyOtpRequest
    ): Response<TokenResponse>

    @POST("v3/user/otpless/signin/")
    suspend fun signInOtpless(
        @Body otpLessRequest: OtpLessRequest
    ): Response<TokenResponse>

    /**
     * The reply to an OTP send is read as an untyped JSONObject.
     */
    @POST("v3/user/send-otp/")
    suspend fun sendOtp(
        @Body smsRequest: SMSRequest
    ): Response<JSONObject>

    @POST("v3/user/signin/")
    suspend fun signIn(
        @Body socialLoginRequest: SocialLoginRequest
    ): Response<TokenResponse>

}
