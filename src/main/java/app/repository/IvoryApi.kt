/*
 * Declares the app's content, stream, social, reward, clip and moderation operations as suspend
 * functions, and every one returns an ApiResult around its payload. Payloads come in several
 * shapes: a bare model, a PagedResponse for lists read by offset and limit, a BaseResponse wrapper
 * for some profile, comment, settings and featured-video calls, a RewardPagedResponse for reward
 * sections, and a raw Gson JsonObject or org.json JSONObject where the body is not modelled.
 * Paging values are passed as strings. Several list calls take their endpoint path or URL from the
 * caller instead of fixing it here.
 */
package app.repository

import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.chat.BlockUser
import com.belsanix.ivory.core.model.data.chat.ChatRewardProfile
import com.belsanix.ivory.core.model.data.chat.StickerErrorData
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
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.BaseResponse
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.OnBoardCheckInstalledGame
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.core.RewardPagedResponse
import com.belsanix.ivory.core.model.data.home.FeedResponse
import com.belsanix.ivory.core.model.data.golive.GoLiveRequest
import com.belsanix.ivory.core.model.data.golive.StreamInfo
import com.belsanix.ivory.core.model.data.golive.StreamKeyInfo
import com.belsanix.ivory.core.model.data.home.Game
import com.belsanix.ivory.core.model.data.playwithme.Event
import com.belsanix.ivory.core.model.data.home.RecentUpdateRequest
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.core.model.data.instreamLeaderboard.LeaderBoardNudge
import com.belsanix.ivory.core.model.data.zenleNo.EnterAnswer
import com.belsanix.ivory.core.model.data.zenleNo.InStreamQuesResultStatus
import com.belsanix.ivory.core.model.data.zenleNo.QuestionData
import com.belsanix.ivory.core.model.data.onboarding.GameSelection
import com.belsanix.ivory.core.model.data.onboarding.InstalledAppBody
import com.belsanix.ivory.core.model.data.onboarding.OnBoardBody
import com.belsanix.ivory.core.model.data.onboarding.StreamerSelection
import com.belsanix.ivory.core.model.data.report.Report
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.model.data.report.ReportResponseModel
import com.belsanix.ivory.core.model.data.rewardsv2.RewardFeed
import com.belsanix.ivory.core.model.data.rewardsv2.RewardSection
import com.belsanix.ivory.core.model.data.rewardsv2.RewardsHistory
import com.belsanix.ivory.core.model.data.sticker.GiftTab
import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.belsanix.ivory.core.model.data.sticker.StreamMetaData
import com.belsanix.ivory.core.model.data.stream.Duration
import com.belsanix.ivory.core.model.data.stream.StreamPlayBack
import com.belsanix.ivory.core.model.data.stream.StreamRelatedUserData
import com.belsanix.ivory.core.model.data.stream.StreamReward
import com.belsanix.ivory.core.model.data.stream.TrickPlayData
import com.belsanix.ivory.core.model.data.stream.Video
import com.belsanix.ivory.core.model.data.user.Achievement
import com.belsanix.ivory.core.model.data.user.Profile
import com.belsanix.ivory.core.model.data.user.Tag
import com.belsanix.ivory.core.model.data.user.UpdateProfileBody
import com.belsanix.ivory.core.model.data.user.User
import com.belsanix.ivory.core.model.data.user.UserPermission
import com.belsanix.ivory.core.model.data.streak.ScratchClaimRequest
import com.belsanix.ivory.core.model.data.streak.ScratchClaimResponse
import com.belsanix.ivory.core.model.data.streak.Streak
import com.belsanix.ivory.core.model.data.streak.StreakTransaction
import com.belsanix.ivory.core.model.data.wallet.IapTransaction
import com.belsanix.ivory.core.model.data.wallet.Transaction
import com.belsanix.ivory.core.model.data.wallet.Wallet

import java.util.HashMap

import org.json.JSONObject

interface IvoryApi {
    /**
     * The caller supplies the path, so one declaration serves several video lists. sortType may be
     * null, but offset and limit are non-null strings, so numeric page positions must be turned
     * into text before the call.
     */
    suspend fun fetchVideos(path: String, offset: String, limit: String, sortType: String?): ApiResult<PagedResponse<Video>>

    suspend fun fetchStreamers(path: String, offset: String, limit: String, sortType: String?): ApiResult<PagedResponse<Streamer>>

    /**
     * Uses the same path-and-paging shape as fetchVideos but has no sort option.
     */
    suspend fun fetchGames(path: String, offset: String, limit: String): ApiResult<PagedResponse<Game>>

    suspend fun fetchStreamerEvents(streamerUID: String): ApiResult<PagedResponse<Event>>

    suspend fun fetchTags(): ApiResult<PagedResponse<Tag>>

    /**
     * fetchTags and fetchAllTags have identical signatures, so the compiler cannot catch one being
     * called in place of the other.
     */
    suspend fun fetchAllTags(): ApiResult<PagedResponse<Tag>>

    /**
     * These four streamer actions take only the streamer id and return an unmodelled Gson
     * JsonObject, so any field the caller needs must be read by name.
     */
    suspend fun muteStreamer(streamerUID: String): ApiResult<JsonObject>

    suspend fun hideStreamer(streamerUID: String): ApiResult<JsonObject>

    suspend fun unfollowStreamer(streamerUID: String): ApiResult<JsonObject>

    suspend fun followStreamer(streamerUID: String): ApiResult<JsonObject>

    suspend fun fetchGame(gameId: String): ApiResult<Game>

    suspend fun fetchStreamKey(): ApiResult<StreamInfo>

    suspend fun goLive(goLiveRequest: GoLiveRequest): ApiResult<StreamKeyInfo>

    suspend fun uninstallGame(gameUID: String): ApiResult<JsonObject>

    /**
     * deleteGame has the same signature as uninstallGame, so swapping the two still compiles.
     */
    suspend fun deleteGame(gameUID: String): ApiResult<JsonObject>

    suspend fun fetchPlayback(streamUId: String): ApiResult<StreamPlayBack>

    suspend fun fetchKeywords(): ApiResult<List<String>>

    suspend fun fetchUser(streamerUid: String): ApiResult<User>

    /**
     * Settings arrive as string keys mapped to string values inside a BaseResponse, so the caller
     * has to parse any setting that is not text.
     */
    suspend fun fetchSettings(): ApiResult<BaseResponse<HashMap<String, String>>>

    suspend fun fetchProfile(): ApiResult<BaseResponse<Profile>>

    suspend fun fetchUserProfile(userId: String): ApiResult<BaseResponse<Profile>>

    suspend fun updateProfile(updateProfileBody: UpdateProfileBody): ApiResult<JsonObject>

    /**
     * Comments are paged like videos, with a caller-supplied path and string offset and limit.
     */
    suspend fun fetchComments(path: String, offset: String, limit: String): ApiResult<PagedResponse<Comment>>

    suspend fun fetchLeaderboardNudge(streamUId: String): ApiResult<LeaderBoardNudge>

    suspend fun postComment(commentRequest: CommentRequest): ApiResult<BaseResponse<Comment>>

    /**
     * Takes the id of the comment being changed together with the same request type that
     * postComment sends.
     */
    suspend fun updateComment(commentUID: String, commentRequest: CommentRequest): ApiResult<BaseResponse<Comment>>

    suspend fun deleteStream(streamUID: String): ApiResult<JsonObject>

    suspend fun updateStream(streamUID: String): ApiResult<JsonObject>

    /**
     * The default of false for clips applies to callers that go through this interface. Kotlin
     * does not let an overriding implementation declare its own default for this parameter.
     */
    suspend fun fetchCategories(offset: String, limit: String, clips: Boolean = false): ApiResult<PagedResponse<Category>>

    suspend fun fetchReportReasons(reportType: String): ApiResult<PagedResponse<ReportReasonModel>>

    suspend fun submitReport(report: Report): ApiResult<ReportResponseModel>

    /**
     * reportContent has the same parameter and result types as submitReport, so the type checker
     * does not tell the two apart.
     */
    suspend fun reportContent(report: Report): ApiResult<ReportResponseModel>

    suspend fun fetchUserPermissions(): ApiResult<BaseResponse<UserPermission>>

    suspend fun submitAnswer(streamUId: String, answer: EnterAnswer): ApiResult<QuestionData>

    /**
     * offset is nullable here, as it is for question history, achievements, rewards history,
     * reward sections and the clip lists, while the video, streamer, game, comment, feed and
     * moderated-clip lists require a value.
     */
    suspend fun fetchStreamQuestions(streamUId: String, offset: String?, limit: String): ApiResult<PagedResponse<QuestionData>>

    suspend fun fetchQuestionHistory(streamUId: String, offset: String?, limit: String): ApiResult<PagedResponse<QuestionData>>

    suspend fun fetchAchievements(offset: String?, limit: String): ApiResult<PagedResponse<Achievement>>

    suspend fun fetchWallet(): ApiResult<Wallet>

    suspend fun fetchStreak(): ApiResult<Streak>

    suspend fun claimScratchCard(request: ScratchClaimRequest): ApiResult<ScratchClaimResponse>

    suspend fun fetchStreakTransactions(): ApiResult<List<StreakTransaction>>

    suspend fun claimWalletReward(): ApiResult<Transaction>

    suspend fun claimStreamReward(streamReward: StreamReward): ApiResult<Transaction>

    /**
     * Returns a MutableList, so the caller is allowed to edit the list it receives.
     */
    suspend fun fetchInstalledGames(): ApiResult<MutableList<OnBoardCheckInstalledGame>>

    suspend fun submitInstalledApps(installedAppBody: InstalledAppBody): ApiResult<JSONObject>

    suspend fun submitOnboarding(onBoardBody: OnBoardBody): ApiResult<JSONObject>

    /**
     * saveOnboarding, submitOnboarding and AccountApi.submitAccountOnboarding all take an
     * OnBoardBody and return an org.json JSONObject, so the choice between them depends on the
     * name alone.
     */
    suspend fun saveOnboarding(onBoardBody: OnBoardBody): ApiResult<JSONObject>

    /**
     * type is an Int while offset and limit stay strings. What each type value selects is decided
     * by the implementation.
     */
    suspend fun fetchIapTransactions(type: Int, offset: String, limit: String): ApiResult<PagedResponse<IapTransaction>>

    suspend fun requestStreamerClip(streamerClipRequest: StreamerClipRequest): ApiResult<JsonObject>

    /**
     * createStreamerClip shares its request and result types with requestStreamerClip, so a mix-up
     * between them still compiles.
     */
    suspend fun createStreamerClip(streamerClipRequest: StreamerClipRequest): ApiResult<JsonObject>

    suspend fun fetchFeed(): ApiResult<PagedResponse<FeedResponse>>

    /**
     * Takes a full url rather than a path, along with string offset and limit, and returns the
     * same feed page type as fetchFeed.
     */
    suspend fun fetchFeedPage(url: String, offset: String, limit: String): ApiResult<PagedResponse<FeedResponse>>

    /**
     * searchTerm and recipeUid may be null, while type and refreshCount are plain Ints. offset and
     * limit keep the string form used by the other paged calls.
     */
    suspend fun searchFeed(searchTerm: String?, type: Int, offset: String, recipeUid: String?, limit: String, refreshCount: Int): ApiResult<PagedResponse<FeedResponse>>

    suspend fun searchCategories(query: String): ApiResult<PagedResponse<Category>>

    suspend fun searchStreamers(query: String): ApiResult<PagedResponse<Streamer>>

    suspend fun fetchRewardFeed(): ApiResult<List<RewardFeed>>

    suspend fun fetchRewardsHistory(offset: String?, limit: String): ApiResult<PagedResponse<RewardsHistory>>

    /**
     * Returns a RewardPagedResponse, unlike the other paged lists, so code written for
     * PagedResponse does not apply here.
     */
    suspend fun fetchRewardSection(
        sectionId: String,
        offset: String?,
        limit: String
    ): ApiResult<RewardPagedResponse<RewardSection>>

    suspend fun postRecentUpdate(recentUpdateRequest: RecentUpdateRequest): ApiResult<JsonObject>

    /**
     * submitRecentUpdate has the same signature as postRecentUpdate, so the compiler cannot catch
     * one being used for the other.
     */
    suspend fun submitRecentUpdate(recentUpdateRequest: RecentUpdateRequest): ApiResult<JsonObject>

    suspend fun fetchGameSelection(streamerUID: String?): ApiResult<GameSelection>

    /**
     * Each channel id maps to whether it is enabled, and the whole map goes in a single call. The
     * result is an org.json JSONObject.
     */
    suspend fun updateChannelSettings(channelIdEnabledMap: HashMap<String, Boolean>): ApiResult<JSONObject>

    suspend fun fetchStreamerSelection(streamerUID: String?): ApiResult<StreamerSelection>

    suspend fun fetchStickers(streamMetaData: StreamMetaData): ApiResult<List<Sticker>>

    suspend fun fetchGiftTabs(streamMetaData: StreamMetaData): ApiResult<List<GiftTab>>

    /**
     * Combines the stream metadata with one GiftTab and pages that tab's stickers by string offset
     * and limit.
     */
    suspend fun fetchStickersForTab(
        streamMetaData: StreamMetaData, giftTab: GiftTab, offset: String, limit: String
    ): ApiResult<PagedResponse<Sticker>>

    /**
     * streamUid may be null but userId may not, so a profile can be requested without a stream id.
     */
    suspend fun fetchChatRewardProfile(streamUid: String?, userId: String): ApiResult<ChatRewardProfile>

    suspend fun fetchModerators(streamerID: String): ApiResult<List<Moderators>>

    suspend fun fetchFeaturedVideos(): ApiResult<BaseResponse<List<Video>>>

    suspend fun fetchVideo(streamUID: String): ApiResult<Video>

    /**
     * The live and vod lookups both return an unmodelled org.json JSONObject, so callers must read
     * fields by key.
     */
    suspend fun fetchLiveStream(liveId: String): ApiResult<JSONObject>

    suspend fun fetchVod(vodId: String): ApiResult<JSONObject>

    suspend fun uploadClip(clipUploadRequest: ClipUploadRequest): ApiResult<ClipsUploadData>

    /**
     * Clips are paged from a caller-supplied url rather than a fixed endpoint.
     */
    suspend fun fetchClips(url: String, offset: String, limit: String): ApiResult<PagedResponse<Clip>>

    suspend fun retryClipUpload(clipUploadRequest: ClipUploadRetryRequest): ApiResult<ClipsUploadData>

    suspend fun deleteClip(clipDeleteRequest: ClipDeleteRequest): ApiResult<ClipDeleteResponse>

    /**
     * Moderator deletion uses its own request type but returns the same ClipDeleteResponse as
     * deleteClip.
     */
    suspend fun moderateDeleteClip(clipDeleteRequest: ClipModerationDeleteRequest): ApiResult<ClipDeleteResponse>

    suspend fun fetchModeratedClips(offset: String, limit: String): ApiResult<ModeratedClips>

    suspend fun fetchUserClips(offset: String?, limit: String): ApiResult<UserProfilerClips>

    suspend fun fetchStreamerClips(streamerID: String, offset: String?, limit: String): ApiResult<UserProfilerClips>

    /**
     * The cookie is passed explicitly alongside the url, so the caller must already hold it before
     * asking for trick-play data.
     */
    suspend fun fetchTrickPlay(url: String, cookie: String): ApiResult<TrickPlayData>

    suspend fun addBlockedWord(addBlockWordRequest: AddBlockWordRequest): ApiResult<ChatModeratorResponse>

    suspend fun unblockStreamer(streamerUId: String): ApiResult<JsonObject>

    suspend fun blockChatUser(blockUser: BlockUser): ApiResult<ChatModeratorResponse>

    suspend fun validateUserName(userName: String): ApiResult<ValidateUserName>

    /**
     * The query map allows values of any type, so the compiler does not check its keys or value
     * types.
     */
    suspend fun fetchStickerError(stickerId: String, query: HashMap<String, Any>): ApiResult<StickerErrorData>

    suspend fun fetchLiveModerators(streamUID: String): ApiResult<List<LiveModerators>>

    suspend fun submitWatchDuration(streamUID: String, duration: Duration): ApiResult<JSONObject>

    /**
     * Mirrors submitWatchDuration but is keyed by a vod id instead of a stream id.
     */
    suspend fun submitVodWatchDuration(vodId: String, duration: Duration): ApiResult<JSONObject>

    suspend fun fetchStreamQuestionsSummary(streamUId: String): ApiResult<InStreamQuesResultStatus>
    /**
     * Like the summary call above, this takes only the stream id and returns a single typed model
     * rather than a page.
     */
    suspend fun fetchStreamRelatedUsers(streamUID: String): ApiResult<StreamRelatedUserData>

}
