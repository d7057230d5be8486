/*
 * Loads the avatar list as soon as the view model is built and lets the user switch avatars
 * through the repository. Each repository result is split into a success LiveData and a separate
 * failure LiveData for the screen to observe.
 */
package app.profile

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.AccountApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.user.AvatarInfo
import kotlinx.coroutines.launch

class ChooseAvatarViewModel(private val locoRepo: AccountApi) : ObservableStringViewModel() {

    init {
        fetchAvatars()
    }

    val avatars = MutableLiveData<List<AvatarInfo>>()
    val fallbackAvatars = MutableLiveData<List<AvatarInfo>>()
    /**
     * Pairs the chosen avatar with the text the server returned under "message", which is null
     * when that lookup yields nothing.
     */
    val changeResult = MutableLiveData<Pair<AvatarInfo, String?>>()
    val failedAvatar = MutableLiveData<AvatarInfo>()

    fun changeAvatar(avatarInfo: AvatarInfo) = viewModelScope.launch {
        locoRepo.updateAvatar(avatarInfo)
            .let {
                // An ApiError leaves changeResult untouched and reports the avatar instead, so
                // observers can tell which selection failed.
                when (it) {
                    is Success -> changeResult.value = Pair(avatarInfo, it.data.get("message")?.asString)
                    is ApiError -> failedAvatar.value = avatarInfo
                }
            }
    }

    fun fetchAvatars() = viewModelScope.launch {
        locoRepo.fetchAvatars()
            .let {
                // On failure the main list is left as it was, and an empty list goes to
                // fallbackAvatars so the screen can handle the failure separately.
                when (it) {
                    is Success -> avatars.value = it.data
                    is ApiError -> fallbackAvatars.value = arrayListOf()
                }
            }
    }
}
