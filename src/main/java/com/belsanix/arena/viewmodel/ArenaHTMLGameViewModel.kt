package com.belsanix.arena.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.belsanix.ivory.core.analytics.ConnectionStatus
import com.belsanix.ivory.core.model.data.arena.ArenaGameApiErrorWrapper
import com.belsanix.ivory.core.model.data.arena.CreateCustomRoomResponse
import com.belsanix.ivory.core.model.data.arena.GameProfileData
import com.belsanix.ivory.core.model.data.arena.GenericResponse
import com.belsanix.ivory.core.model.data.arena.JoinCustomRoomResponse
import com.belsanix.ivory.core.model.data.arena.MultiplayerSessionResponse
import com.belsanix.ivory.core.model.data.arena.NewMatchResponse
import com.belsanix.ivory.core.model.data.arena.ReMatchResponse
import com.google.gson.JsonObject

/** A web game's server answers, which its screen hands on to the game page. */
class ArenaHTMLGameViewModel(application: Application) : AndroidViewModel(application) {
    val apiErrorLiveData = MutableLiveData<ArenaGameApiErrorWrapper>()
    val connectionStatusLiveData = MutableLiveData<ConnectionStatus?>()
    val multiplayerSessionLiveData = MutableLiveData<MultiplayerSessionResponse>()
    val createCustomRoomLiveData = MutableLiveData<CreateCustomRoomResponse>()
    val joinCustomRoomLiveData = MutableLiveData<JoinCustomRoomResponse>()
    val newMatchLiveData = MutableLiveData<NewMatchResponse>()
    val botProfileLiveData = MutableLiveData<JsonObject>()
    val reMatchLiveData = MutableLiveData<ReMatchResponse>()
    val endMatchLiveData = MutableLiveData<GenericResponse>()
    val saveProfileLiveData = MutableLiveData<GenericResponse>()
    val gameProfileLiveData = MutableLiveData<GameProfileData>()
}
