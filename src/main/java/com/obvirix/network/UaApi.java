package com.obvirix.network;

import java.util.HashMap;
import java.util.List;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * The analytics endpoint that Ua uploads its queued events to.
 */
public interface UaApi {

    @POST("/events/")
    Observable<Object> count(@Body List<HashMap> events);
}
