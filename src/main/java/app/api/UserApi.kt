/*
 * Covers profile and avatar reads and uploads, username checks, tokens, sign-out, phone and social
 * linking, onboarding, device registration and app config. The scope, refresh and both
 * device_profile calls return a TokenResponse, and every link or unlink call shares
 * LinkPhoneResponse. All calls return the raw Retrofit Response.
 */
package app.api

import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.core.AppConfig
import com.belsanix.ivory.core.model.data.core.DeviceRequest
import com.belsanix.ivory.core.model.data.core.DeviceUpdateRequest
import com.belsanix.ivory.core.model.data.core.RefreshTokenRequest
import com.belsanix.ivory.core.model.data.core.ScopeRequest
import com.belsanix.ivory.core.model.data.login.LinkPhoneOtpRequest
import com.belsanix.ivory.core.model.data.login.LinkPhoneResponse
import com.belsanix.ivory.core.model.data.login.OtpLessRequest
import com.belsanix.ivory.core.model.data.login.TokenResponse
import com.belsanix.ivory.core.model.data.login.VerifyOtpAndLinkPhoneRequest
import com.belsanix.ivory.core.model.data.onboarding.OnBoardBody
import com.belsanix.ivory.core.model.data.user.AvatarInfo
import com.belsanix.ivory.core.model.data.user.MissingInfo
import com.belsanix.ivory.core.model.data.user.SocialLinkRequest
import com.belsanix.ivory.core.model.data.user.User

import java.util.ArrayList

import okhttp3.MultipartBody

import org.json.JSONObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

interface UserApi {

    /**
     * The upload_avatar path takes a PUT with AvatarInfo JSON here, a GET to list avatars, and a
     * multipart POST, so the verb picks the action.
     */
    @PUT("v3/user/upload_avatar/")
    suspend fun uploadAvatar(@Body avatarInfo: AvatarInfo): Response<JsonObject>

    @GET("v3/user/upload_avatar/")
    suspend fun listAvatars(): Response<ArrayList<AvatarInfo>>

    /**
     * Both getUserProfile and getProfileInfo parse into User, though they hit different paths.
     */
    @GET("v3/user/me-profile/")
    suspend fun getUserProfile(): Response<User>

    @GET("v3/user/profile_info/")
    suspend fun getProfileInfo(): Response<User>

    @GET("v3/user/username_hai_kya/")
    suspend fun checkUsername(@Query("username") username: String): Response<JsonObject>

    /**
     * Sign-out sends the same RefreshTokenRequest type as refreshToken.
     */
    @POST("v3/user/signout/")
    suspend fun signOut(@Body refreshTokenRequest: RefreshTokenRequest): Response<JSONObject>

    @POST("v3/user/scope_token/")
    suspend fun requestScopeToken(@Body scopeRequest: ScopeRequest): Response<TokenResponse>

    @POST("v3/user/refresh_token/")
    suspend fun refreshToken(@Body refreshTokenRequest: RefreshTokenRequest): Response<TokenResponse>

    /**
     * Phone linking takes two steps: this call requests a code, then linkPhone sends the verify
     * request. linkPhoneOtpless replaces both steps with a single OtpLessRequest.
     */
    @POST("v3/user/link_phone_otp/")
    suspend fun linkPhoneOtp(@Body otpRequest: LinkPhoneOtpRequest): Response<LinkPhoneResponse>

    @POST("v3/user/link_phone/")
    suspend fun linkPhone(@Body otpAndLinkPhoneRequest: VerifyOtpAndLinkPhoneRequest): Response<LinkPhoneResponse>

    @POST("v3/user/otpless/link_phone/")
    suspend fun linkPhoneOtpless(@Body otpLessRequest: OtpLessRequest): Response<LinkPhoneResponse>

    @POST("v3/user/link_social/")
    suspend fun linkSocial(@Body socialLinkRequest: SocialLinkRequest): Response<LinkPhoneResponse>

    @POST("v3/user/unlink_social/")
    suspend fun unlinkSocial(@Body socialLinkRequest: SocialLinkRequest): Response<LinkPhoneResponse>

    @GET("v3/user/missing_info/")
    suspend fun getMissingInfo(): Response<MissingInfo>

    @POST("v3/user/onboarding/")
    suspend fun completeOnboarding(@Body onBoardBody: OnBoardBody): Response<JSONObject>

    /**
     * registerDevice and updateDevice post to the same path and differ only in body type.
     */
    @POST("v3/user/device_profile/")
    suspend fun registerDevice(
        @Body deviceRequest: DeviceRequest
    ): Response<TokenResponse>

    @POST("v3/user/device_profile/")
    suspend fun updateDevice(
        @Body deviceUpdateRequest: DeviceUpdateRequest
    ): Response<TokenResponse>

    @GET("v1/ivory/config/")
    suspend fun getAppConfig(): Response<AppConfig>

    /**
     * The image goes as one multipart form part rather than as JSON.
     */
    @Multipart
    @POST("v3/user/upload_avatar/")
    suspend fun uploadAvatarFile(@Part image: MultipartBody.Part): Response<JsonObject>
}
