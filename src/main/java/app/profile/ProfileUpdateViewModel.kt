/*
 * Runs profile-editing server calls (avatar upload, profile update, username check, current-user
 * fetch, tag list, social link and unlink) and reports each outcome through LiveData fields rather
 * than return values. Each public method launches one coroutine on viewModelScope, awaits a single
 * repository call, switches on Success or ApiError, and posts to a matching result or error field.
 * postValue is used, so posting works off the main thread. The methods share no state apart from
 * these fields, so they can be called in any order.
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import analytics.SocialPlatform

import app.base.ObservableStringViewModel
import app.repository.AccountApi
import app.repository.IvoryApi
import app.util.AlitaLogger

import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.login.OtpLessRequest
import com.belsanix.ivory.core.model.data.user.SocialLinkRequest
import com.belsanix.ivory.core.model.data.user.Tag
import com.belsanix.ivory.core.model.data.user.UpdateProfileBody
import com.belsanix.ivory.core.model.data.user.User
import com.showtimeapp.R


import kotlinx.coroutines.launch

import network.error.ApiException

import okhttp3.MultipartBody

/**
 * ivoryRepo serves the profile update and tags; locoRepo serves the avatar, username, current user
 * and social accounts.
 */
class ProfileUpdateViewModel(private val ivoryRepo: IvoryApi,
                             private val locoRepo: AccountApi) : ObservableStringViewModel() {

    val usernameCheckResult = MutableLiveData<JsonObject>()
    val profileUpdateResult = MutableLiveData<JsonObject>()
    /**
     * Holds the server's message and image_url; either is null when its key is absent from the
     * response.
     */
    val avatarUpdateResult = MutableLiveData<Pair<String?,String?>>()
    val profileUpdateError = MutableLiveData<String>()
    val usernameError = MutableLiveData<String>()
    val avatarError = MutableLiveData<String>()
    val tags = MutableLiveData<List<Tag>>()
    val tagsError = MutableLiveData<String>()
    /**
     * Each social error carries the platform with its message, so the observer knows which account
     * failed.
     */
    val socialUnlinkError = MutableLiveData<Pair<String, SocialPlatform>>()
    val userProfile = MutableLiveData<User>()
    /**
     * Holds a string resource id, the platform, and the email passed to linkSocial unchanged.
     */
    val socialLinkSuccess: MutableLiveData<Triple<Int, SocialPlatform, String?>> = MutableLiveData()
    val socialLinkError: MutableLiveData<Pair<String, SocialPlatform>> = MutableLiveData()
    val socialUnlinkSuccess: MutableLiveData<Pair<Int, SocialPlatform>> = MutableLiveData()

    fun updateAvatar(imageData: MultipartBody.Part) = viewModelScope.launch {
        val avatarUpdate = locoRepo.uploadProfileImage(imageData)
        when (avatarUpdate){
            is Success -> {
                avatarUpdateResult.postValue(Pair(avatarUpdate.data["message"]?.asString, avatarUpdate.data["image_url"]?.asString))
            }
            is ApiError -> {
                // Only an ApiException's message is shown; any other exception type posts null.
                avatarError.postValue((avatarUpdate.exception as? ApiException)?.message)
            }
        }
    }

    fun updateProfile(updateProfileBody: UpdateProfileBody) = viewModelScope.launch {
        val updateProfile = ivoryRepo.updateProfile(updateProfileBody)
        when (updateProfile){
            is Success -> {
                profileUpdateResult.postValue(updateProfile.data)
            }
            is ApiError -> {
                // As with the avatar, a non-ApiException failure posts null.
                profileUpdateError.postValue((updateProfile.exception as? ApiException)?.message)
            }
        }
    }

    fun verifyUserName(userName:String) = viewModelScope.launch {
        val usernameCheck = locoRepo.updateUserName(userName)
        when (usernameCheck){
            is Success -> {
                // The name counts as free only when is_available is present and true;
                // {"is_available": false} or a missing key both post the fixed taken message.
                if(usernameCheck.data.has("is_available") && usernameCheck.data["is_available"].asBoolean)
                usernameCheckResult.postValue(usernameCheck.data)
                else {
                    usernameError.postValue("Username already taken")
                }
            }
            is ApiError -> {
                // The same field carries both server failures and the taken message.
                usernameError.postValue((usernameCheck.exception as? ApiException)?.message)
            }
        }
    }

    fun fetchUserProfile() = viewModelScope.launch {
        // A failure posts nothing, so observers keep whatever user was posted before.
        when (val userProfileResult = locoRepo.fetchCurrentUser()){
            is Success -> {
                userProfile.postValue(userProfileResult.data)
            }
            is ApiError -> {

            }
        }
    }

    fun getAllTags() = viewModelScope.launch {
        val tagsResult = ivoryRepo.fetchTags()
        when (tagsResult){
            is Success -> {
                // A null results list posts null rather than an empty list.
                tags.postValue(tagsResult.data.results?.toList())
            }
            is ApiError -> {
                // Unlike the other methods, this uses the message of any exception type.
                tagsError.postValue(tagsResult.exception.message)
            }
        }
    }

    fun linkSocial(token: String, socialPlatform: SocialPlatform, email: String?) = viewModelScope.launch {
        // OTP_LESS goes to its own endpoint with a request holding only the token. Every other
        // platform sends its id with the token.
        val response = when (socialPlatform) {
            SocialPlatform.OTP_LESS -> {
                locoRepo.linkPhoneOtpLess(OtpLessRequest(token))
            }
            else -> {
                locoRepo.linkSocialAccount(SocialLinkRequest(socialPlatform.id, token = token))
            }
        }
        when (response) {
            is Success -> {
                // A Success can still be a failure: a non-blank error_code routes to the error
                // field. A null or "" code counts as linked.
                if (!response.data.error_code.isNullOrBlank()) {
                    val error = Pair(
                        response.data.message ?: "Error linking your account",
                        socialPlatform
                    )
                    // Logs the platform, then the message.
                    AlitaLogger.logDebug("social sign", "${error.second}  ${error.first}")
                    socialLinkError.postValue(error)
                } else {
                    socialLinkSuccess.postValue(
                        Triple(R.string.linked_successfully, socialPlatform, email)
                    )
                }
            }

            is ApiError -> {
                val error =
                    Pair(response.exception.message ?: "Error linking your account", socialPlatform)
                socialLinkError.postValue(error)
            }
        }
    }


    fun unlinkSocial(token: String, socialPlatform: SocialPlatform) = viewModelScope.launch {
        // Builds the same request as linkSocial's non-OTP_LESS branch: the platform id plus the
        // token.
        when (val response =
            locoRepo.linkSocialProfile(SocialLinkRequest(socialPlatform.id, token = token))
        ) {
            is Success -> {
                // The same rule as linking: a non-blank error_code is a failure despite the
                // Success wrapper.
                if (!response.data.error_code.isNullOrBlank()) {
                    val error = Pair(
                        response.data.message ?: "Error unlinking your account",
                        socialPlatform
                    )
                    socialUnlinkError.postValue(error)
                } else {
                    socialUnlinkSuccess.postValue(
                        Pair(R.string.unlink_successfull, socialPlatform)
                    )
                }
            }

            is ApiError -> {
                // The exception's own message is dropped; the fixed text is always posted.
                socialUnlinkError.postValue(Pair("Error unlinking your account", socialPlatform))
            }
        }
    }
}
