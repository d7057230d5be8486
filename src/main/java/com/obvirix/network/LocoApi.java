/*
 * Retrofit service for the menu endpoints: contest rules filtered by a type query, reminder texts
 * and allowed features, each delivered as an RxJava Observable.
 */
package com.obvirix.network;

import com.obvirix.models.AllowedFeature;
import com.obvirix.models.ContestRule;
import com.obvirix.models.ReminderTextsResponse;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Query;

import rx.Observable;

public interface LocoApi {

    @GET("/v1/menu/how_to_play.json")
    Observable<List<ContestRule>> fetchContestRules(@Query("type") int type);

    @GET("/v1/menu/reminder.json")
    Observable<ReminderTextsResponse> fetchRemainderTexts();

    @GET("/v1/menu/allowed_features/")
    Observable<List<AllowedFeature>> fetchAllowedFeatures();
}
