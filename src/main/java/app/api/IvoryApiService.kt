/*
 * Declares the backend's HTTP endpoints as suspend functions, and Retrofit turns each annotated
 * signature into a single request. Each call returns a Retrofit Response, so a non-2xx status does
 * not throw: the caller checks isSuccessful and reads body() or errorBody(), while transport
 * failures still throw. Relative paths resolve against the base URL of the Retrofit instance that
 * creates this interface, paths with a leading slash resolve from the host root, and @Url
 * arguments replace the base URL. No state is held here, so calls may run in any order and
 * concurrently.
 */
package app.api

import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.chat.BlockUser
import com.belsanix.ivory.core.model.data.chat.ChatRewardProfile
import com.belsanix.ivory.core.model.data.chatModerator.AddBlockWordRequest
import com.belsanix.ivory.core.model.data.chatModerator.ChatModeratorResponse
import com.belsanix.ivory.core.model.data.chatModerator.LiveModerators
import com.belsanix.ivory.core.model.data.chatModerator.Moderators
import com.belsanix.ivory.core.model.data.chatModerator.ValidateUserName
import com.belsanix.ivory.core.model.data.clips.Clip
import com.belsanix.ivory.core.model.data.clips.ClipDeleteRequest
import com.belsanix.ivory.core.model.data.clips.ClipDeleteResponse
import com.belsanix.ivory.core.model.data.clips.ClipModerationDeleteRequest
import com.belsanix.ivory.core.model.data.clips.ClipUploadRequest
import com.belsanix.ivory.core.model.data.clips.ClipUploadRetryRequest
import com.belsanix.ivory.core.model.data.clips.ClipsUploadData
import com.belsanix.ivory.core.model.data.clips.ModeratedClips
import com.belsanix.ivory.core.model.data.clips.StreamerClipRequest
import com.belsanix.ivory.core.model.data.clips.UserProfilerClips
import com.belsanix.ivory.core.model.data.comment.Comment
import com.belsanix.ivory.core.model.data.comment.CommentRequest
import com.belsanix.ivory.core.model.data.core.BaseResponse
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.OnBoardCheckInstalledGame
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.home.FeedResponse
import com.belsanix.ivory.core.model.data.home.Game
import com.belsanix.ivory.core.model.data.playwithme.Event
import com.belsanix.ivory.core.model.data.home.RecentUpdateRequest
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.core.model.data.instreamLeaderboard.LeaderBoardNudge
import com.belsanix.ivory.core.model.data.zenleNo.EnterAnswer
import com.belsanix.ivory.core.model.data.zenleNo.InStreamQuesResultStatus
import com.belsanix.ivory.core.model.data.zenleNo.QuestionData
import com.belsanix.ivory.core.model.data.onboarding.GameSelection
import com.belsanix.ivory.core.model.data.golive.GoLiveRequest
import com.belsanix.ivory.core.model.data.golive.StreamInfo
import com.belsanix.ivory.core.model.data.golive.StreamKeyInfo
import com.belsanix.ivory.core.model.data.onboarding.InstalledAppBody
import com.belsanix.ivory.core.model.data.onboarding.OnBoardBody
import com.belsanix.ivory.core.model.data.onboarding.StreamerSelection
import com.belsanix.ivory.core.model.data.playwithme.EventDetails
import com.belsanix.ivory.core.model.data.playwithme.EventRegisterRequestObject
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.report.ReportResponseModel
import com.belsanix.ivory.core.model.data.stream.Duration
import com.belsanix.ivory.core.model.data.stream.StreamPlayBack
import com.belsanix.ivory.core.model.data.stream.StreamRelatedUserData
import com.belsanix.ivory.core.model.data.stream.TrickPlayData
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.core.model.data.user.Profile
import com.belsanix.ivory.core.model.data.user.Tag
import com.belsanix.ivory.core.model.data.user.UpdateProfileBody
import com.belsanix.ivory.core.model.data.user.User
import com.belsanix.ivory.core.model.data.user.UserPermission

import app.network.NetworkConfig

import java.util.HashMap

import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Because Retrofit builds the implementation from these annotations, changing an annotation, a
 * parameter's order or the type inside Response changes the request sent or the converter used to
 * parse the reply.
 */
interface IvoryApiService {

    /**
     * The url may be absolute or relative, and offset and limit are appended as query parameters
     * after any query it already carries.
     */
    @GET
    suspend fun getFeedByUrl(
        @Url url: String,
        @Query("offset") offset: String, @Query("limit") limit: String
    ): Response<PagedResponse<FeedResponse>>

    /**
     * With encoded set, a path such as "a/b/" keeps its slashes and becomes two segments instead
     * of one escaped segment. Keys and values in params are sent unescaped, so they must already
     * be percent-encoded. When sortType is null, order_by is left out of the query.
     */
    @GET("{path}")
    suspend fun getStreamersByPathWithParams(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap(encoded = true) params: Map<String, String>,
        @Query("offset") offset: String, @Query("limit") limit: String,
        @Query("order_by") sortType: String?
    ): Response<PagedResponse<Streamer>>

    /**
     * Builds the same request as getStreamersByPathWithParams, but parses each page as Video. The
     * element type comes from this declaration, not from the reply, so path must lead to an
     * endpoint that returns videos.
     */
    @GET("{path}")
    suspend fun getVideosByPathWithParams(
        @Path(value = "path", encoded = true) path: String,
        @QueryMap(encoded = true) params: Map<String, String>,
        @Query("offset") offset: String, @Query("limit") limit: String,
        @Query("order_by") sortType: String?
    ): Response<PagedResponse<Video>>

    /**
     * Builds the same request as getStreamersByPathWithParams without the extra query map. Passing
     * a null sortType still omits order_by.
     */
    @GET("{path}")
    suspend fun getStreamersByPath(
        @Path(value = "path", encoded = true) path: String,
        @Query("offset") offset: String, @Query("limit") limit: String,
        @Query("order_by") sortType: String?
    ): Response<PagedResponse<Streamer>>

    /** A feed section's list of games; path is inserted unescaped, as for getStreamersByPath. */
    @GET("{path}")
    suspend fun getGamesByPath(
        @Path(value = "path", encoded = true) path: String,
        @Query("offset") offset: String, @Query("limit") limit: String
    ): Response<PagedResponse<Game>>

    /** The play-with-me events that a streamer hosts. */
    @GET("v1/pwm/streamers/{streamer_uid}/events/")
    suspend fun getStreamerEvents(@Path("streamer_uid") streamerUID: String): Response<PagedResponse<Event>>

    /**
     * Pages through comments at a caller-supplied unescaped path. This call has no sort parameter.
     */
    @GET("{path}")
    suspend fun getCommentsByPath(
        @Path(value = "path", encoded = true) path: String,
        @Query("offset") offset: String, @Query("limit") limit: String
    ): Response<PagedResponse<Comment>>


    /**
     * Video counterpart of getStreamersByPath, with the same unescaped path and the same handling
     * of a null sortType.
     */
    @GET("{path}")
    suspend fun getVideosByPath(
        @Path(value = "path", encoded = true) path: String,
        @Query("offset") offset: String, @Query("limit") limit: String,
        @Query("order_by") sortType: String?
    ): Response<PagedResponse<Video>>

    /**
     * Takes a full or relative clips URL, as getFeedByUrl does, and adds offset and limit to its
     * query.
     */
    @GET
    suspend fun getClipsByUrl(
        @Url url: String,
        @Query("offset") offset: String,
        @Query("limit") limit: String,
    ): Response<PagedResponse<Clip>>

    /** The user's own stream: its state, what it was set up with, and the key to broadcast with. */
    @GET("v1/streams/stream_key/")
    suspend fun getStreamKey(): Response<StreamInfo>

    /** Sets up the user's stream (title, game, thumbnail) and answers where and with which key to broadcast. */
    @POST("v1/streams/go_live/")
    suspend fun goLive(
        @Body goLiveRequest: GoLiveRequest,
    ): Response<StreamKeyInfo>

    /**
     * The uid argument fills {id}. Unlike the encoded paths above, it is percent-encoded, so a
     * slash inside it stays part of one segment.
     */
    @GET("v1/games/{id}/")
    suspend fun getGame(
        @Path("id") uid: String,
    ): Response<Game>

    /**
     * Follow and unfollow differ only in the final path segment. Both replies come back as an
     * untyped Gson JsonObject, whose fields callers read by name.
     */
    @POST("v1/games/{uid}/follow/")
    suspend fun followGame(
        @Path("uid") gameUid: String,
    ): Response<JsonObject>

    @POST("v1/games/{uid}/unfollow/")
    suspend fun unfollowGame(
        @Path("uid") gameUid: String,
    ): Response<JsonObject>

    /**
     * The limit is fixed in the relative URL, so this call takes no paging arguments.
     */
    @GET("v1/profile/tags/?limit=100")
    suspend fun getProfileTags(): Response<PagedResponse<Tag>>

    /**
     * Because of the leading slash, this path skips any path prefix in the base URL. The list
     * arrives inside a BaseResponse wrapper, not a PagedResponse.
     */
    @GET("/v4/onboarding/streams/suggested/")
    suspend fun getGalleFen(): Response<BaseResponse<List<Video>>>

    /**
     * When streamerUID is null, Retrofit drops streamer_uid from the query, so the request is sent
     * with no filter.
     */
    @GET("/v4/onboarding/categories/")
    suspend fun getOnBoardGameSelection(
        @Query("streamer_uid") streamerUID: String?
    ): Response<GameSelection>


    /**
     * Handles a null streamerUID the same way getOnBoardGameSelection does.
     */
    @GET("/v4/onboarding/streamers/")
    suspend fun getOnBoardStreamerSelection(
        @Query("streamer_uid") streamerUID: String?
    ): Response<StreamerSelection>

    /**
     * The onboarding profile of one streamer, parsed as a User. Its path is resolved from the host
     * root.
     */
    @GET("/v4/onboarding/streamer/{streamer_uid}/")
    suspend fun getOnBoardStreamer(
        @Path("streamer_uid") streamerUid: String
    ): Response<User>

    /**
     * The caller supplies the whole Cookie header value for this request, and url can point at any
     * host.
     */
    @GET
    suspend fun getTrickPlayData(
        @Url url: String,
        @Header("Cookie") cookie: String
    ): Response<TrickPlayData>

    /**
     * Retrofit applies a Content-Type header argument as the media type of the body. The upload
     * therefore goes out with contentType no matter how file was created. The reply is kept as a
     * raw ResponseBody.
     */
    @PUT
    suspend fun uploadFile(
        @Header("Content-Type") contentType: String,
        @Url uploadUrl: String,
        @Body file: RequestBody
    ): Response<ResponseBody>

    /**
     * The same OnBoardBody type is posted here for streamers and at postOnBoardCategories for
     * categories. Only the endpoint tells the two apart.
     */
    @POST("/v1/onboarding/streamers/")
    suspend fun postOnBoardStreamers(@Body onBoardBody: OnBoardBody): Response<JSONObject>

    @POST("/v1/onboarding/categories/")
    suspend fun postOnBoardCategories(@Body onBoardBody: OnBoardBody): Response<JSONObject>

    /**
     * Read and write sides of the same packages path: the GET returns a list of games, and the
     * POST sends an InstalledAppBody.
     */
    @GET("v1/onboarding/packages/")
    suspend fun getInstalledPackages(): Response<List<OnBoardCheckInstalledGame>>

    @POST("v1/onboarding/packages/")
    suspend fun postInstalledPackages(@Body installedAppBody: InstalledAppBody): Response<JSONObject>

    /**
     * Settings are read as a map of strings but written by putNotificationSettings as a map of
     * Booleans, so callers convert between the two forms.
     */
    @GET("v1/notification_settings/")
    suspend fun getNotificationSettings(): Response<BaseResponse<HashMap<String, String>>>

    @PUT("v1/notification_settings/")
    suspend fun putNotificationSettings(@Body channelIdEnabledMap: HashMap<String, Boolean>): Response<JSONObject>

    /**
     * The update is posted, not PUT, and the reply is left untyped.
     */
    @POST("v1/profile/update/")
    suspend fun updateProfile(@Body updateProfileBody: UpdateProfileBody): Response<JsonObject>

    /**
     * The profile is wrapped in BaseResponse, as it is in getMyProfile, so callers unwrap it
     * before use.
     */
    @GET("v2/profile/{id}/")
    suspend fun getProfile(
        @Path("id") uid: String
    ): Response<BaseResponse<Profile>>

    @GET("v2/streams/{uid}")
    suspend fun getVideo(
        @Path("uid") streamUID: String
    ): Response<Video>

    /**
     * Returns the data about one stream that belongs to the current user, at the "me" segment
     * below the stream.
     */
    @GET("v2/streams/{uid}/me/")
    suspend fun getStreamUserData(
        @Path("uid") streamUID: String
    ): Response<StreamRelatedUserData>


    /**
     * The current user's permissions, wrapped in BaseResponse.
     */
    @GET("v1/profile/me/permissions/")
    suspend fun getMyPermissions(): Response<BaseResponse<UserPermission>>

    /**
     * url is declared first and has a default, so a caller that keeps the default must pass
     * streamUID by name. A positional first argument would replace the URL.
     */
    @GET
    suspend fun getStreamPlayBackInfo(
        @Url url: String = NetworkConfig.drmUrl,
        @Query("stream_uid") streamUID: String
    ): Response<StreamPlayBack>

    @GET("v1/profile/me/")
    suspend fun getMyProfile(): Response<BaseResponse<Profile>>

    /**
     * The streamerUID argument fills the {stream_uid} segment. likeStream below does the same.
     */
    @POST("v1/streams/{stream_uid}/unlike/")
    suspend fun unlikeStream(
        @Path("stream_uid") streamerUID: String,
    ): Response<JsonObject>

    @POST("v1/streams/{stream_uid}/like/")
    suspend fun likeStream(
        @Path("stream_uid") streamerUID: String,
    ): Response<JsonObject>

    /**
     * Follow, unfollow, block and unblock share the {uid} path shape and differ only in the last
     * segment.
     */
    @POST("v1/profile/{uid}/follow/")
    suspend fun followUser(
        @Path("uid") streamerUID: String,
    ): Response<JsonObject>

    /**
     * limit comes before offset here, the reverse of getCategories and the path methods, so
     * positional callers must keep this order.
     */
    @GET("v1/clips/moderation/status/")
    suspend fun getModeratedClipsStatus(
        @Query("limit") limit: String,
        @Query("offset") offset: String,
    ): Response<ModeratedClips>

    /**
     * Both the first submission and retryClipUpload answer with ClipsUploadData. They differ in
     * request type and path.
     */
    @POST("v1/clips/moderation/")
    suspend fun submitClipModeration(
        @Body clipUploadRequest: ClipUploadRequest
    ): Response<ClipsUploadData>

    @POST("v1/clips/moderation/retry/")
    suspend fun retryClipUpload(
        @Body clipUploadRequest: ClipUploadRetryRequest
    ): Response<ClipsUploadData>

    /**
     * Clips still in moderation are deleted here, and published clips through deleteClip. Both
     * answer with ClipDeleteResponse.
     */
    @POST("v1/clips/moderation/delete/")
    suspend fun deleteModeratedClip(
        @Body clipDeleteRequest: ClipModerationDeleteRequest
    ): Response<ClipDeleteResponse>

    @POST("v1/clips/delete/")
    suspend fun deleteClip(
        @Body clipDeleteRequest: ClipDeleteRequest
    ): Response<ClipDeleteResponse>

    @POST("v1/profile/{uid}/unfollow/")
    suspend fun unfollowUser(
        @Path("uid") streamerUID: String,
    ): Response<JsonObject>

    @POST("v1/profile/{uid}/unblock/")
    suspend fun unblockUser(
        @Path("uid") streamerUID: String,
    ): Response<JsonObject>

    @POST("v1/profile/{uid}/block/")
    suspend fun blockUser(
        @Path("uid") streamerUID: String,
    ): Response<JsonObject>

    /**
     * When offset is null, it is omitted from the query, which lets a caller request the first
     * page without an offset. limit comes first, as in getMyClips.
     */
    @GET("v1/clips/streamer/{id}/")
    suspend fun getStreamerClips(
        @Path("id") streamerId: String,
        @Query("limit") limit: String,
        @Query("offset") offset: String?,
    ): Response<UserProfilerClips>

    @GET("v1/clips/me/")
    suspend fun getMyClips(
        @Query("limit") limit: String,
        @Query("offset") offset: String?,
    ): Response<UserProfilerClips>

    /**
     * Because of the leading slash, this path is resolved from the host root, and so is
     * followClipStreamer's.
     */
    @POST("/v1/clips/unfollow/")
    suspend fun unfollowClipStreamer(
        @Body streamerClipRequest: StreamerClipRequest
    ): Response<JsonObject>

    @POST("/v1/clips/follow/")
    suspend fun followClipStreamer(
        @Body streamerClipRequest: StreamerClipRequest
    ): Response<JsonObject>

    /**
     * Only the streamer id in the path is sent; there is no body.
     */
    @POST("v1/clips/request/upload_clip/{streamer_id}/")
    suspend fun requestClipUpload(
        @Path("streamer_id") streamerUId: String
    ): Response<JsonObject>

    /**
     * The reply is parsed as a plain JSON array of strings.
     */
    @GET("v1/search/trending")
    suspend fun getTrendingSearch(): Response<List<String>>

    /**
     * This call and searchOnBoardingCategories share one endpoint. They differ only in the default
     * type value and in the element type parsed. Passing another type value here leaves the
     * converter expecting Streamer items.
     */
    @GET("/v4/onboarding/search/")
    suspend fun searchOnBoardingStreamers(
        @Query("query") query: String,
        @Query("offset") offset: String = "0",
        @Query("type") type: String = "30"
    ): Response<PagedResponse<Streamer>>

    @GET("/v4/onboarding/search/")
    suspend fun searchOnBoardingCategories(
        @Query("query") query: String,
        @Query("offset") offset: String = "0",
        @Query("type") type: String = "20"
    ): Response<PagedResponse<Category>>

    /**
     * Retrofit sends clips as the text "true" or "false".
     */
    @GET("v1/categories/")
    suspend fun getCategories(
        @Query("offset") offset: String,
        @Query("limit") limit: String,
        @Query("clips") clips:Boolean,
    ): Response<PagedResponse<Category>>

    /**
     * The same path is read by GET and written by postRecentActivity's POST. Deletion goes to a
     * separate path that takes the same body type.
     */
    @GET("v4/search/user/activity/")
    suspend fun getUserActivity(): Response<PagedResponse<FeedResponse>>

     @POST("v4/search/user/activity/")
    suspend fun postRecentActivity(
        @Body body : RecentUpdateRequest
     ): Response<JsonObject>

    @POST("v4/search/user/activity/delete/")
    suspend fun deleteRecentActivity(
        @Body recentUpdateRequest: RecentUpdateRequest
    ): Response<JsonObject>

    /**
     * version fills the first path segment with escaping; for example, "v4" yields "v4/search/".
     * type is always sent, as its decimal text. A null value for any of the other query arguments
     * drops that argument from the URL.
     */
    @GET("{version}/search/")
    suspend fun searchFeed(
        @Path("version") version: String,
        @Query("type") type: Int,
        @Query("query") query: String?,
        @Query("offset") offset: String?,
        @Query("recipe_uid") recipeUid: String?,
        @Query("limit") limit: String?,
    ): Response<PagedResponse<FeedResponse>>


    @GET("v1/games/categories/tags/")
    suspend fun getGameCategoryTags(): Response<PagedResponse<Tag>>

    /**
     * type is sent as given to choose which reasons come back. Both report methods below post the
     * same Report body type.
     */
    @GET("v1/report/actions/")
    suspend fun getReportReasons(
        @Query("type") type: String
    ): Response<PagedResponse<ReportReasonModel>>

    @POST("v1/report/stream/")
    suspend fun reportStream(
        @Body report: Report
    ): Response<ReportResponseModel>

    @POST("v1/report/user/")
    suspend fun reportUser(
        @Body report: Report
    ): Response<ReportResponseModel>

    /**
     * Records a view of a video on demand. postVodWatchTime posts a Duration to the watch path
     * next to it.
     */
    @POST("v1/vod/{vod_uid}/view/")
    suspend fun recordVodView(
        @Path("vod_uid") streamId: String,
    ): Response<JSONObject>

    @POST("v1/vod/{vod_uid}/watch/")
    suspend fun postVodWatchTime(
        @Path("vod_uid") streamId: String,
        @Body duration: Duration
    ): Response<JSONObject>

    /**
     * Live counterparts of the VOD view and watch calls, keyed by stream uid.
     */
    @POST("v1/live/{stream_uid}/view/")
    suspend fun recordLiveView(
        @Path("stream_uid") streamId: String,
    ): Response<JSONObject>


    @POST("v1/live/{stream_uid}/watch/")
    suspend fun postLiveWatchTime(
        @Path("stream_uid") streamId: String,
        @Body duration: Duration
    ): Response<JSONObject>

    /**
     * Questions and results share this response shape and paging arguments. Passing a null offset
     * omits that argument from the query.
     */
    @GET("v1/instream/{stream_uid}/")
    suspend fun getInstreamQuestions(
        @Path("stream_uid") streamUId: String,
        @Query("offset") offset: String?,
        @Query("limit") limit: String,
    ): Response<PagedResponse<QuestionData>>

    @GET("v1/instream/{stream_uid}/results/")
    suspend fun getInstreamResults(
        @Path("stream_uid") streamUId: String,
        @Query("offset") offset: String?,
        @Query("limit") limit: String,
    ): Response<PagedResponse<QuestionData>>

    /**
     * Posts one answer to the stream's question path and parses a single QuestionData in reply.
     */
    @POST("v1/instream/{stream_uid}/")
    suspend fun submitInstreamAnswer(
        @Path("stream_uid") streamUId: String,
        @Body answer: EnterAnswer
    ): Response<QuestionData>

    /**
     * Unlike the question lists, this returns a single status object with no paging.
     */
    @GET("v1/instream/{stream_uid}/status/")
    suspend fun getInstreamStatus(
        @Path("stream_uid") streamUId: String,
    ): Response<InStreamQuesResultStatus>

    @GET("v1/leaderboard/nudge/{stream_uid}/")
    suspend fun getLeaderboardNudge(
        @Path("stream_uid") streamUId: String,
    ): Response<LeaderBoardNudge>

    /**
     * When streamId is null, stream_id is left out and only user_id is sent.
     */
    @GET("quests/reward/profile/v1/")
    suspend fun getQuestRewardProfile(
        @Query("stream_id") streamId: String?,
        @Query("user_id") userId: String,
    ): Response<ChatRewardProfile>

    /**
     * A new comment and replyToComment post the same CommentRequest body and answer with the
     * created Comment inside BaseResponse. They differ in which uid the path carries.
     */
    @POST("v1/streams/{stream_uid}/comment/")
    suspend fun postStreamComment(
        @Path("stream_uid") streamerUID: String,
        @Body commentRequest: CommentRequest
    ): Response<BaseResponse<Comment>>


    @POST("v1/comments/{comment_uid}/reply/")
    suspend fun replyToComment(
        @Path("comment_uid") commentUID: String,
        @Body commentRequest: CommentRequest
    ): Response<BaseResponse<Comment>>

    /**
     * Moderator lookups return bare JSON arrays, not a paged wrapper.
     */
    @GET("v1/moderator/fetch_live/{stream_uid}/")
    suspend fun getLiveModerators(
        @Path("stream_uid") streamUID: String
    ): Response<List<LiveModerators>>

    @GET("v1/moderator/validate_username/")
    suspend fun validateUsername(
        @Query("username") username: String
    ): Response<ValidateUserName>

    @GET("v1/moderator/list_moderators/{streamer_id}/")
    suspend fun getModerators(
        @Path("streamer_id") streamerID: String
    ): Response<List<Moderators>>

    /**
     * Blocking a chat user and adding a blocked word both answer with ChatModeratorResponse. Each
     * takes its own request type.
     */
    @POST("v1/moderator/user/block/")
    suspend fun blockChatUser(
        @Body blockUser: BlockUser
    ): Response<ChatModeratorResponse>

    @POST("v1/moderator/word/add/")
    suspend fun addBlockWord(
        @Body addBlockWordRequest: AddBlockWordRequest
    ): Response<ChatModeratorResponse>

    /**
     * Event details come wrapped in BaseResponse.
     */
    @GET("v1/pwm/events/{event_uid}/")
    suspend fun getEventDetails(
        @Path("event_uid") eventUid: String
    ): Response<BaseResponse<EventDetails>>

    /**
     * Registration sends everything in the request object. The path carries no event uid, and the
     * reply is left untyped.
     */
    @POST("v1/pwm/register/")
    suspend fun registerPwm(
        @Body eventRegisterRequestObject: EventRegisterRequestObject
    ): Response<JsonObject>
}
