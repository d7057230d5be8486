package com.obvirix.network;

import com.google.gson.JsonObject;
import com.obvirix.models.Contest;
import com.obvirix.models.CustomContest;
import com.obvirix.models.Device;
import com.obvirix.models.DeviceSupportRequest;
import com.obvirix.models.DeviceSupportResponse;
import com.obvirix.models.ForgotPasswordRequest;
import com.obvirix.models.HttpCommonResponse;
import com.obvirix.models.LanguageFormData;
import com.obvirix.models.Paginated;
import com.obvirix.models.PaginatedWithMeta;
import com.obvirix.models.PaytmNumberEditRequest;
import com.obvirix.models.PaytmNumberVerifyRequest;
import com.obvirix.models.RefUserFormData;
import com.obvirix.models.Streak;
import com.obvirix.models.User;
import com.obvirix.models.UserSelf;
import com.obvirix.models.coins.TransactionLog;
import com.obvirix.models.leaderboard.LeaderBoardResponse;
import com.obvirix.models.social.ContactUploadModel;
import com.obvirix.models.social.InviteRequestModel;
import com.obvirix.models.social.SocialRequestModel;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.PATCH;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

import rx.Observable;

/**
 * The signed-in user's endpoints: profile, contests, leaderboards, friends and payments. Every call
 * carries the common headers that ApiSingleton sets.
 */
public interface UserApi {

    @GET("/v1/user/me/")
    Observable<UserSelf> fetchUserDetails();

    @PATCH("/v1/user/me/")
    Observable<JsonObject> updateUserDetails(@Body RefUserFormData data);

    @PATCH("/v1/user/me/")
    Observable<JsonObject> updateUserDetails(@Body GeneralUserFormData data);

    @PATCH("/v1/user/me/")
    Observable<JsonObject> updateLanguageDetails(@Body LanguageFormData data);

    @GET("/v1/user/username_available/")
    Observable<JsonObject> checkUsernameAvailable(@Query("username") String username);

    @POST("/v1/user/avatar/")
    Observable<JsonObject> uploadProfileAvatar(@Body ImageData imageData);

    @POST("/v1/user/forgot_password/")
    Observable<HttpCommonResponse> forgotPassword(@Body ForgotPasswordRequest request);

    @POST("/v1/device/")
    Observable<JsonObject> registerDevice(@Body Device device);

    @POST("/v1/device/supported/")
    Observable<DeviceSupportResponse> supportedVersion(@Body DeviceSupportRequest request);

    @POST("/v1/feedback/")
    Observable<HttpCommonResponse> feedBack(@Body FeedBackData feedBackData);

    @GET("/v1/contests/current/")
    Observable<Contest> fetchContestDetail();

    @GET("/v1/contests/schedule/")
    Observable<List<Contest>> fetchContestSchedules();

    @GET("/v1/custom_contests/")
    Observable<Paginated<CustomContest>> fetchCustomContestDetails();

    /**
     * type is "social" for friends only or "contests" for everyone.
     */
    @GET("/v1/leaderboard/{type}/")
    Observable<Paginated<User>> fetchLeaderBoard(@Path("type") String type, @Query("all_time") boolean allTime,
                                                 @Query("limit") int limit, @Query("offset") int offset);

    @GET("/v1/custom_contests/{uid}/leaderboard/")
    Observable<PaginatedWithMeta<User>> fetchCustomContestLeaderBoard(@Path("uid") String uid, @Query("all_time") boolean allTime,
                                                                      @Query("limit") int limit, @Query("offset") int offset,
                                                                      @Query("language") int language);

    /**
     * days is 7 for the weekly board, 0 for all time.
     */
    @GET("/v1/leaderboard/coins/")
    Observable<LeaderBoardResponse> getCoinsGlobalLeaderboard(@Query("days") int days, @Query("limit") String limit,
                                                              @Query("offset") String offset);

    @GET("/v1/leaderboard/money/")
    Observable<LeaderBoardResponse> getMoneyGlobalLeaderboard(@Query("days") int days, @Query("limit") String limit,
                                                              @Query("offset") String offset);

    @GET("/v1/user/streak/")
    Observable<Streak> fetchStreak();

    @POST("/v1/payments/cashout/")
    Observable<UserSelf> cashout();

    @GET("/v1/payments/transactions/")
    Observable<TransactionLog> getMoneyTransactionLog(@Query("offset") String offset, @Query("limit") String limit);

    @POST("/v1/payments/paytm/send_verification_code/")
    Observable<HttpCommonResponse> sendVerificationCodeForPaytmNoChange(@Body PaytmNumberEditRequest request);

    @POST("/v1/payments/paytm/verify/")
    Observable<HttpCommonResponse> verifyPaytmNoChange(@Body PaytmNumberVerifyRequest request);

    @POST("/v1/social/add_friend/")
    Observable<JsonObject> addFriend(@Body SocialRequestModel request);

    @POST("/v1/social/cancel_request/")
    Observable<JsonObject> cancelRequest(@Body SocialRequestModel request);

    @POST("/v1/social/accept_request/")
    Observable<JsonObject> acceptRequest(@Body SocialRequestModel request);

    @POST("/v1/social/reject_request/")
    Observable<JsonObject> rejectRequest(@Body SocialRequestModel request);

    @POST("/v1/social/remove_friend/")
    Observable<JsonObject> removeFriend(@Body SocialRequestModel request);

    @POST("/v1/social/invite/")
    Observable<JsonObject> inviteContact(@Body InviteRequestModel request);

    @POST("/v1/social/contacts/")
    Observable<JsonObject> uploadContacts(@Body ContactUploadModel contacts);
}
