/*
 * Retrofit service that ApiSingleton builds from the server-less builder with the shared header
 * interceptor, with each method returning an RxJava Observable. Friends, friend requests and
 * suggested friends page with numeric limit and offset, while the two friend leaderboards take
 * limit and offset as strings plus a days window.
 */
package com.obvirix.network;

import com.obvirix.models.leaderboard.LeaderBoardResponse;
import com.obvirix.models.social.FriendRequestsResponseModel;
import com.obvirix.models.social.FriendsResponseModel;
import com.obvirix.models.social.PublicProfile;
import com.obvirix.models.social.SearchResponse;
import com.obvirix.models.social.SocialProfile;
import com.obvirix.models.social.SuggestedFriendsResponseModel;

import java.util.List;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * REST api {@link SocialApi} for the search, profile and friends endpoints.
 */
public interface SocialApi {

    /**
     * The search text is sent as the q query parameter.
     */
    @GET("/v1/search/")
    Observable<List<SearchResponse>> fetchSearchResults(@Query("q") String query);

    /**
     * uid fills the path segment, e.g. getUserPublicProfile("abc") requests /v1/user/profile/abc/.
     */
    @GET ("/v1/user/profile/{uid}/")
    Observable<PublicProfile> getUserPublicProfile(@Path("uid") String uid);

    @GET ("/v1/social/friends/")
    Observable<FriendsResponseModel> getFriends(@Query("limit") long limit,
                                                @Query("offset") long offset);

    @GET ("/v1/social/friend_requests/")
    Observable<FriendRequestsResponseModel> getFriendRequests(@Query("limit") long limit,
                                                              @Query("offset") long offset);

    @GET ("/v1/social/loco_contacts/")
    Observable<SuggestedFriendsResponseModel> getSuggestedFriends(@Query("limit") long limit,
                                                                  @Query("offset") long offset);

    @GET ("/v1/social/profile/")
    Observable<SocialProfile> socialProfile();

    /**
     * The friends' board; days is 7 for the weekly board, 0 for all time.
     */
    @GET ("/v1/social/leaderboard/coins/")
    Observable<LeaderBoardResponse> getCoinsFriendsLeaderboard(@Query("days") int days, @Query("limit") String limit,
                                                               @Query("offset") String offset);

    /**
     * Same parameters as the coins board, but for the money board.
     */
    @GET ("/v1/social/leaderboard/money/")
    Observable<LeaderBoardResponse> getMoneyFriendsLeaderboard(@Query("days") int days, @Query("limit") String limit,
                                                               @Query("offset") String offset);
}
