/*
 * Drives profile setup: it checks whether a username is free, uploads an avatar, and updates the
 * date of birth and the username, posting each outcome to its own LiveData for the screen to
 * observe. Each action launches one coroutine in viewModelScope, calls a single repository method
 * and branches only on Success or ApiError. Successful profile updates also write the new value
 * into the locally stored profile and user through getProfile/saveProfile and getUser/saveUser.
 * loadingState is shared by updateDOB and updateUserName, while avatarLoading belongs to
 * updateAvatar alone.
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.AccountApi
import app.repository.IvoryApi
import app.util.getProfile
import app.util.getUser
import app.util.saveProfile
import app.util.saveUser
import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.user.AvatarInfo
import com.belsanix.ivory.core.model.data.user.UpdateProfileBody
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import network.error.ApiException
import okhttp3.MultipartBody

class ProfileSetupViewModel(
    private val ivoryRepo: IvoryApi, private val locoRepo: AccountApi
) : ObservableStringViewModel() {
    val userCheckResult: MutableLiveData<JsonObject> = MutableLiveData()
    val usernameError: MutableLiveData<String?> = MutableLiveData()
    val usernameErrorMessage: MutableLiveData<String?> = MutableLiveData()
    val usernameUpdateResult: MutableLiveData<JsonObject?> = MutableLiveData()
    val profileUpdateResult: MutableLiveData<Pair<Boolean, String?>> = MutableLiveData()
    val loadingState: MutableLiveData<Boolean> = MutableLiveData()
    val dobUpdateResult: MutableLiveData<Pair<Boolean, String?>> =
        MutableLiveData()
    val avatarUploadResult: MutableLiveData<Pair<String?, String?>> =
        MutableLiveData()
    val avatarUploadError: MutableLiveData<String?> = MutableLiveData()
    val avatarLoading: MutableLiveData<Boolean> = MutableLiveData()
    val saveSuccess: MutableLiveData<Boolean> = MutableLiveData()
    val avatarInfo: MutableLiveData<AvatarInfo?> = MutableLiveData()

    /**
     * The response is read as an availability check. An accepted name lands in userCheckResult,
     * and a rejected one lands in usernameErrorMessage.
     */
    fun verifyUserName(userName: String): Job = viewModelScope.launch {
        val result = locoRepo.updateUserName(userName)
        if (result is Success) {
            // A missing "is_available" key is handled the same as false, so the name is reported
            // as already taken.
            if (result.data.has("is_available") && result.data["is_available"].asBoolean) userCheckResult.value = result.data
            else usernameErrorMessage.value = "Username already taken"
        } else if (result is ApiError) {
            // When the failure is not an ApiException, the message posted is null.
            usernameErrorMessage.value = (result.exception as? ApiException)?.message
        }
    }

    fun markSaveSuccess() {
        saveSuccess.value = true
    }

    fun setAvatarInfo(avatarInfo: AvatarInfo?) {
        this.avatarInfo.value = avatarInfo
    }

    fun updateAvatar(imageData: MultipartBody.Part): Job = viewModelScope.launch {
        avatarLoading.value = true
        val result = locoRepo.uploadProfileImage(imageData)
        if (result is Success) {
            val json = result.data
            // The first element of the pair is the server's "message" and the second is
            // "image_url". Either one is null when its key is absent.
            avatarUploadResult.value =
                json["message"]?.asString to json["image_url"]?.asString
            avatarLoading.value = false
        } else if (result is ApiError) {
            // The loading flag is cleared in both branches, so the spinner stops on success and on
            // failure alike.
            avatarUploadError.value = (result.exception as? ApiException)?.message
            avatarLoading.value = false
        }
    }

    fun updateDOB(updateProfileBody: UpdateProfileBody): Job = viewModelScope.launch {
        loadingState.value = true
        val result = ivoryRepo.updateProfile(updateProfileBody)
        if (result is Success) {
            // A null dateOfBirth is stored as an empty string. The profile is saved only when one
            // is already stored.
            getProfile()?.apply { dob = updateProfileBody.dateOfBirth ?: "" }?.run {
                saveProfile(this)
            }
            // The stored user is written back even when there is none
            saveUser(getUser()?.apply { dateOfBirth = updateProfileBody.dateOfBirth ?: "" })
            // The second element is the whole response JSON rendered as text, not a message field.
            dobUpdateResult.value = true to result.data.toString()
            loadingState.value = false
        } else if (result is ApiError) {
            dobUpdateResult.value = false to (result.exception as? ApiException)?.message
            loadingState.value = false
        }
    }

    /**
     * This shares updateProfile and loadingState with updateDOB, so overlapping calls can clear
     * each other's loading flag.
     */
    fun updateUserName(updateProfileBody: UpdateProfileBody): Job = viewModelScope.launch {
        loadingState.value = true
        val result = ivoryRepo.updateProfile(updateProfileBody)
        if (result is Success) {
            // The username is copied unchanged from the request body, because the response does
            // not supply it.
            getProfile()?.apply { username = updateProfileBody.userName }?.run {
                saveProfile(this)
            }
            saveUser(getUser()?.apply { username = updateProfileBody.userName })
            usernameUpdateResult.value = result.data
            loadingState.value = false
        } else if (result is ApiError) {
            // Failures go to usernameError, which is kept apart from the usernameErrorMessage that
            // verifyUserName uses.
            usernameError.value = (result.exception as? ApiException)?.message
            loadingState.value = false
        }
    }
}
