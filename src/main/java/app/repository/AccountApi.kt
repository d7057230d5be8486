/*
 * Declares the account operations as suspend functions, so each one must be called from a
 * coroutine or another suspend function. Fourteen of the fifteen return an ApiResult that wraps
 * either a typed model or a raw JSON object, so callers inspect the wrapper instead of getting the
 * value directly. clearSession returns nothing. The phone-linking and social-linking calls all use
 * LinkPhoneResponse as their result type.
 */
package app.repository

import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.core.ApiResult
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

/**
 * Authentication and account-related API calls.
 */
interface AccountApi {

    suspend fun requestToken(scopeRequest: ScopeRequest): ApiResult<TokenResponse>

    /**
     * This is the only member without an ApiResult, so the caller has no result value to inspect
     * once it returns.
     */
    suspend fun clearSession()

    suspend fun uploadProfileImage(imageData: MultipartBody.Part): ApiResult<JsonObject>

    suspend fun fetchCurrentUser(): ApiResult<User>

    suspend fun updateUserName(userName: String): ApiResult<JsonObject>

    suspend fun fetchMissingInfo(): ApiResult<MissingInfo>

    suspend fun fetchUserDetails(): ApiResult<User>

    suspend fun fetchAvatars(): ApiResult<ArrayList<AvatarInfo>>

    suspend fun updateAvatar(avatarInfo: AvatarInfo): ApiResult<JsonObject>

    suspend fun linkPhoneWithOtp(otpRequest: LinkPhoneOtpRequest): ApiResult<LinkPhoneResponse>

    suspend fun linkPhoneVerified(verifyOtpAndLinkPhoneRequest: VerifyOtpAndLinkPhoneRequest): ApiResult<LinkPhoneResponse>

    suspend fun linkPhoneOtpLess(otpLessRequest: OtpLessRequest): ApiResult<LinkPhoneResponse>

    suspend fun linkSocialAccount(socialLinkRequest: SocialLinkRequest): ApiResult<LinkPhoneResponse>

    suspend fun linkSocialProfile(socialLinkRequest: SocialLinkRequest): ApiResult<LinkPhoneResponse>

    /**
     * Returns an org.json JSONObject, not the Gson JsonObject used by the update calls above, so
     * callers read its fields through a different API.
     */
    suspend fun submitAccountOnboarding(onBoardBody: OnBoardBody): ApiResult<JSONObject>
}
