package app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.ObservableStringViewModel
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.home.Game
import kotlinx.coroutines.launch

/**
 * One game's page: the game, and following or unfollowing it. The follow calls are the ones the
 * feed's game follow uses (deleteGame follows, uninstallGame unfollows).
 */
class GameDetailViewModel(private val ivoryRepo: IvoryApi) : ObservableStringViewModel() {
    private val game = MutableLiveData<Game>()
    private val error = MutableLiveData<String?>()
    private val follow = MutableLiveData<Pair<Boolean, Game>>()
    private val followFailure = MutableLiveData<String?>()

    fun gameData(): LiveData<Game> = game
    fun errorMessage(): LiveData<String?> = error
    fun followResult(): LiveData<Pair<Boolean, Game>> = follow
    fun followError(): LiveData<String?> = followFailure

    fun loadGame(gameUid: String) = viewModelScope.launch {
        when (val res = ivoryRepo.fetchGame(gameUid)) {
            is Success -> game.postValue(res.data)
            is ApiError -> error.postValue(res.exception.message)
        }
    }

    /** The result carries the game with its new state on success, unchanged on failure. */
    fun toggleFollow(current: Game) = viewModelScope.launch {
        val uid = current.uid ?: return@launch
        val wasFollowing = current.isFollowing
        val res = if (wasFollowing) ivoryRepo.uninstallGame(uid) else ivoryRepo.deleteGame(uid)
        when (res) {
            is Success -> {
                val ok = res.data.has("success") && res.data["success"].asBoolean
                if (ok) current.isFollowing = !wasFollowing
                if (ok) res.data["followers_count"]?.let { current.followersCount = it.asLong }
                follow.postValue(Pair(ok, current))
            }
            is ApiError -> {
                follow.postValue(Pair(false, current))
                followFailure.postValue(res.exception.message)
            }
        }
    }
}
