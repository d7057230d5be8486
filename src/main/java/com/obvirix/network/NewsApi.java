package com.obvirix.network;

import com.obvirix.models.news.NewsItem;
import com.obvirix.models.news.NewsReadStatusResponse;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;

import rx.Observable;

/**
 * The news cards of the home screen, and marking one read when it is opened.
 */
public interface NewsApi {

    @GET("/v1/news/")
    Observable<List<NewsItem>> fetchNews();

    @POST("/v1/news/{id}/read/")
    Observable<NewsReadStatusResponse> markAsRead(@Path("id") String id);
}
