package com.obvirix.network;

import com.obvirix.models.pastgame.PastGameStandard;

import retrofit.http.POST;

import rx.Observable;

/**
 * Practice games on past quizzes: creating one hands back the game to play.
 */
public interface PastGameApi {

    @POST("/v1/past_game/event/")
    Observable<PastGameStandard> createEvent();
}
