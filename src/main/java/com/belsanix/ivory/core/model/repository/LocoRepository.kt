/*
 * Implements AccountApi by forwarding each account operation to the injected UserApi, and every
 * method wraps its call in handleApi, so callers get an ApiResult instead of a raw response. Some
 * methods also pass handleApi a message string. Two methods write to local state as well:
 * fetchCurrentUser persists the fetched profile through saveUser, and clearSession stores the
 * fetched app config in the app store.
 */
package com.belsanix.ivory.core.model.repository

import app.api.UserApi
import app.repository.AccountApi
import app.util.getAppStore
import app.util.handleApi
import app.util.saveUser

import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.ScopeRequest
import com.belsanix.ivory.core.model.data.core.Success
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
 * Holds no state of its own beyond the UserApi reference, so calls can run in any order.
 */
class LocoRepository(
    private val locoApi: UserApi,
) : AccountApi {

    override suspend fun linkPhoneWithOtp(
        request: LinkPhoneOtpRequest
    ): ApiResult<LinkPhoneResponse> = handleApi { locoApi.linkPhoneOtp(request) }

    override suspend fun linkSocialAccount(
        request: SocialLinkRequest
    ): ApiResult<LinkPhoneResponse> = handleApi { locoApi.linkSocial(request) }

    override suspend fun updateAvatar(
        avatarInfo: AvatarInfo
    ): ApiResult<JsonObject> = handleApi { locoApi.uploadAvatar(avatarInfo) }

    override suspend fun fetchAvatars(): ApiResult<ArrayList<AvatarInfo>> =
        handleApi { locoApi.listAvatars() }


    override suspend fun fetchUserDetails(): ApiResult<User> =
        handleApi { locoApi.getProfileInfo() }

    /**
     * The name is forwarded unchanged to checkUsername, and the message string is handed to
     * handleApi together with the call.
     */
    override suspend fun updateUserName(name : String): ApiResult<JsonObject> =
        handleApi({locoApi.checkUsername(name)}, "Problem verifying username")

    override suspend fun linkPhoneVerified(
        data: VerifyOtpAndLinkPhoneRequest
    ): ApiResult<LinkPhoneResponse> =
        handleApi { locoApi.linkPhone(data) }

    override suspend fun linkSocialProfile(request: SocialLinkRequest): ApiResult<LinkPhoneResponse> =
        handleApi { locoApi.unlinkSocial(request) }

    override suspend fun fetchMissingInfo(): ApiResult<MissingInfo> =
        handleApi { locoApi.getMissingInfo() }

    override suspend fun linkPhoneOtpLess(request: OtpLessRequest): ApiResult<LinkPhoneResponse> =
        handleApi { locoApi.linkPhoneOtpless(request) }

    override suspend fun submitAccountOnboarding(body: OnBoardBody): ApiResult<JSONObject> =
        handleApi { locoApi.completeOnboarding(body) }

    override suspend fun uploadProfileImage(file: MultipartBody.Part): ApiResult<JsonObject> =
    handleApi(
        { locoApi.uploadAvatarFile(file) },
        "Unable to update profile picture at the moment, please try again later",
    )


    override suspend fun fetchCurrentUser(): ApiResult<User> =
        handleApi({
            // The call goes through handleApi like the others, but the lambda inspects the
            // response before returning it.
            val response = locoApi.getUserProfile()
            if (response.isSuccessful) {
                // The user is saved only when the response is successful and its body is non-null;
                // run is skipped on a null body, so nothing is written.
                response.body()?.run(::saveUser)
            }

            // The untouched response is returned so handleApi builds the ApiResult from it; saving
            // is only a side effect.
            response
        }, "Failed to fetch user")


    override suspend fun clearSession() {
        val res = handleApi { locoApi.getAppConfig() }
        // Only a Success result updates the stored appConfig; any other result leaves the stored
        // value as it was.
        if(res is Success)
            getAppStore().appConfig.set(res.data)
        else if(res is ApiError)
            ""
    }

    /**
     * The scope request is passed through as is, with a message string for handleApi.
     */
    override suspend fun requestToken(scopeRequest: ScopeRequest): ApiResult<TokenResponse> =
        handleApi(
            {locoApi.requestScopeToken(scopeRequest)},
            "Not able to Access dashboard at the moment"
        )
}
