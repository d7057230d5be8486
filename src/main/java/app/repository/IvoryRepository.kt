/*
 * Implements IvoryApi by passing each call's arguments, mostly unchanged, to a method of
 * getIvoryApi or yenApi, and returns what handleApi produces for that call. That result is an
 * ApiResult, which is either Success or ApiError. A few methods do more work. fetchVideos and
 * fetchStreamers move a query string out of the path, and the sticker methods turn null
 * StreamMetaData fields into empty strings. fetchInstalledGames copies its list. fetchWallet and
 * fetchUserPermissions write a successful result into the user store, so later reads of that store
 * see the latest fetch.
 */
package app.repository

import com.belsanix.ivory.core.model.data.streak.ScratchClaimRequest
import android.net.Uri
import app.api.IvoryApiService
import app.api.StoreApi
import app.util.handleApi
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
import com.belsanix.ivory.core.model.data.core.ApiError
import com.belsanix.ivory.core.model.data.core.ApiResult
import com.belsanix.ivory.core.model.data.core.BaseResponse
import com.belsanix.ivory.core.model.data.core.Category
import com.belsanix.ivory.core.model.data.core.OnBoardCheckInstalledGame
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.core.RewardPagedResponse
import com.belsanix.ivory.core.model.data.core.Success
import com.belsanix.ivory.core.model.data.home.FeedResponse
import com.belsanix.ivory.core.model.data.golive.GoLiveRequest
import com.belsanix.ivory.core.model.data.home.Game
import com.belsanix.ivory.core.model.data.home.RecentUpdateRequest
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.core.model.data.instreamLeaderboard.LeaderBoardNudge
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
import com.belsanix.ivory.core.model.data.wallet.IapTransaction
import com.belsanix.ivory.core.model.data.wallet.Transaction
import com.belsanix.ivory.core.model.data.wallet.Wallet
import com.belsanix.ivory.core.model.data.zenleNo.EnterAnswer
import com.belsanix.ivory.core.model.data.zenleNo.InStreamQuesResultStatus
import com.belsanix.ivory.core.model.data.zenleNo.QuestionData
import com.google.gson.JsonObject
import java.util.HashMap
import org.json.JSONObject

/**
 * The IvoryApi calls: each goes to the ivory service or, for wallet, rewards and stickers, to the
 * yen service, inside handleApi.
 */
class IvoryRepository(
    private val getIvoryApi: IvoryApiService,
    private val yenApi: StoreApi
) : BaseRepository(), IvoryApi {

    /**
     * Parses the path and extracts any query parameters to move them into the map.
     * The path segment before the '?' is used as the base URL path.
     */
    override suspend fun fetchVideos(
        path: String,
        offset: String,
        limit: String,
        sortType: String?
    ): ApiResult<PagedResponse<Video>> = handleApi {
        // A path can carry its own query string, as in "videos/trending?lang=en&tag=fps". In that
        // case the call goes through getVideosByPathWithParams, so the pairs travel as a map next
        // to offset, limit and sortType.
        if (path.contains("?")) {
            // Adding a scheme and host lets the path parse as an absolute URI, so its query can be
            // read. Only queryParameterNames and getQueryParameter are used from this Uri, and
            // getQueryParameter returns each value already decoded.
            val parsedUri = Uri.parse("https://sample.com/$path")
            val queryParams = HashMap<String, String>()
            // queryParameterNames is a set, so a repeated key is visited once and
            // getQueryParameter gives its first value: "a=1&a=2" puts a=1 in the map. A key
            // written without "=" maps to an empty string, and the elvis operator covers a null
            // result.
            parsedUri.queryParameterNames.forEach { key ->
                queryParams[key] = parsedUri.getQueryParameter(key) ?: ""
            }
            
            // For "videos/trending?lang=en" this sends path "videos/trending" with params
            // {lang=en}. split keeps only the text before the first "?", so a path that begins
            // with "?" is sent as an empty path.
            getIvoryApi.getVideosByPathWithParams(
                path = path.split("?")[0],
                params = queryParams,
                offset = offset,
                limit = limit,
                sortType = sortType
            )
        } else {
            // With no "?", the whole path goes to getVideosByPath and no extra parameters are
            // added.
            getIvoryApi.getVideosByPath(
                path = path,
                offset = offset,
                limit = limit,
                sortType = sortType
            )
        }
    }

    /**
     * sortType may be null and is forwarded as it is to whichever of the two service methods the
     * path selects.
     */
    override suspend fun fetchStreamers(
        path: String,
        offset: String,
        limit: String,
        sortType: String?
    ): ApiResult<PagedResponse<Streamer>> = handleApi {
        // Same split as fetchVideos: query parameters move into the map and only the part
        // before '?' is the url.
        if (path.contains("?")) {
            val parsedUri = Uri.parse("https://sample.com/$path")
            val queryParams = HashMap<String, String>()
            parsedUri.queryParameterNames.forEach { key ->
                queryParams[key] = parsedUri.getQueryParameter(key) ?: ""
            }
            
            // For "streamers?game=x" the call gets path "streamers" and params {game=x}. A
            // repeated key keeps only its first value, exactly as in fetchVideos.
            getIvoryApi.getStreamersByPathWithParams(
                path = path.split("?")[0],
                params = queryParams,
                offset = offset,
                limit = limit,
                sortType = sortType
            )
        } else {
            // A path without "?" goes to getStreamersByPath whole, with no parameter map.
            getIvoryApi.getStreamersByPath(
                path = path,
                offset = offset,
                limit = limit,
                sortType = sortType
            )
        }
    }

    /**
     * Unlike fetchVideos and fetchStreamers, the path here is sent as it is, query string
     * included, with offset and limit following it in order.
     */
    override suspend fun fetchGames(path: String, offset: String, limit: String) =
        handleApi { getIvoryApi.getGamesByPath(path, offset, limit) }

    override suspend fun fetchStreamerEvents(streamerUID: String) = handleApi { getIvoryApi.getStreamerEvents(streamerUID) }

    /**
     * fetchTags and fetchAllTags take no arguments and read different tag lists: getProfileTags
     * here and getGameCategoryTags below.
     */
    override suspend fun fetchTags() = handleApi { getIvoryApi.getProfileTags() }

    override suspend fun fetchAllTags() = handleApi { getIvoryApi.getGameCategoryTags() }

    override suspend fun muteStreamer(streamerUID: String) = handleApi { getIvoryApi.requestClipUpload(streamerUID) }

    override suspend fun hideStreamer(streamerUID: String) = handleApi { getIvoryApi.unfollowUser(streamerUID) }

    override suspend fun unfollowStreamer(streamerUID: String) = handleApi { getIvoryApi.blockUser(streamerUID) }

    override suspend fun followStreamer(streamerUID: String) = handleApi { getIvoryApi.unblockUser(streamerUID) }

    override suspend fun fetchGame(gameId: String) = handleApi { getIvoryApi.getGame(gameId) }

    override suspend fun fetchStreamKey() = handleApi { getIvoryApi.getStreamKey() }

    /**
     * The GoLiveRequest body is passed through unchanged, with nothing checked or filled in here.
     */
    override suspend fun goLive(goLiveRequest: GoLiveRequest) = handleApi { getIvoryApi.goLive(goLiveRequest) }

    override suspend fun uninstallGame(gameUID: String) = handleApi { getIvoryApi.unfollowGame(gameUID) }

    override suspend fun deleteGame(gameUID: String) = handleApi { getIvoryApi.followGame(gameUID) }

    /**
     * The service parameter is named streamUID and gets streamUId by name, so a change in that
     * method's parameter order does not affect this call.
     */
    override suspend fun fetchPlayback(streamUId: String) =
        handleApi { getIvoryApi.getStreamPlayBackInfo(streamUID = streamUId) }

    override suspend fun fetchKeywords() = handleApi { getIvoryApi.getTrendingSearch() }

    override suspend fun fetchUser(streamerUid: String) = handleApi { getIvoryApi.getOnBoardStreamer(streamerUid) }

    override suspend fun fetchSettings() = handleApi { getIvoryApi.getNotificationSettings() }

    /**
     * fetchProfile sends no id at all, whereas fetchUserProfile below passes the userId it is
     * given.
     */
    override suspend fun fetchProfile() = handleApi { getIvoryApi.getMyProfile() }

    override suspend fun fetchUserProfile(userId: String) = handleApi { getIvoryApi.getProfile(userId) }

    /**
     * The UpdateProfileBody goes to the service as it is, so any field it carries is sent
     * unchanged.
     */
    override suspend fun updateProfile(updateProfileBody: UpdateProfileBody) =
        handleApi { getIvoryApi.updateProfile(updateProfileBody) }

    /**
     * This has the same path, offset and limit shape as fetchGames; a query string inside path is
     * not split out here.
     */
    override suspend fun fetchComments(path: String, offset: String, limit: String) =
        handleApi { getIvoryApi.getCommentsByPath(path, offset, limit) }

    /**
     * The stream id is passed positionally and no nudge data is kept after the call.
     */
    override suspend fun fetchLeaderboardNudge(streamUId: String) =
        handleApi { getIvoryApi.getLeaderboardNudge(streamUId) }

    /** A comment on the stream that the request names. */
    override suspend fun postComment(commentRequest: CommentRequest) =
        handleApi { getIvoryApi.postStreamComment(commentRequest.streamUID.orEmpty(), commentRequest) }

    override suspend fun updateComment(commentUID: String, commentRequest: CommentRequest) =
        handleApi { getIvoryApi.replyToComment(commentUID, commentRequest) }

    override suspend fun deleteStream(streamUID: String) = handleApi { getIvoryApi.likeStream(streamUID) }

    override suspend fun updateStream(streamUID: String) = handleApi { getIvoryApi.unlikeStream(streamUID) }

    /**
     * clips travels as a Boolean next to offset and limit, which stay strings as in the other
     * paged calls.
     */
    override suspend fun fetchCategories(offset: String, limit: String, clips: Boolean) =
        handleApi { getIvoryApi.getCategories(offset, limit, clips) }

    /**
     * reportType chooses which reason list comes back; the value is forwarded without any check.
     */
    override suspend fun fetchReportReasons(reportType: String) =
        handleApi { getIvoryApi.getReportReasons(reportType) }

    override suspend fun submitReport(report: Report) = handleApi { getIvoryApi.reportStream(report) }

    override suspend fun reportContent(report: Report) = handleApi { getIvoryApi.reportUser(report) }

    // The permissions are kept where getUserPermission() reads them, as the purchase flow keeps its own fetch.
    override suspend fun fetchUserPermissions() = handleApi { getIvoryApi.getMyPermissions() }
        .also { result -> (result as? Success)?.data?.data?.let { app.util.getUserStore().userPermission.set(it) } }

    /**
     * The EnterAnswer body is posted for the stream named by streamUId.
     */
    override suspend fun submitAnswer(streamUId: String, answer: EnterAnswer) =
        handleApi { getIvoryApi.submitInstreamAnswer(streamUId, answer) }

    /**
     * offset is nullable here and forwarded as it is; limit is always required.
     */
    override suspend fun fetchStreamQuestions(streamUId: String, offset: String?, limit: String) =
        handleApi { getIvoryApi.getInstreamQuestions(streamUId, offset, limit) }

    /**
     * This takes the same stream id, nullable offset and limit as fetchStreamQuestions, but reads
     * getInstreamResults instead.
     */
    override suspend fun fetchQuestionHistory(streamUId: String, offset: String?, limit: String) =
        handleApi { getIvoryApi.getInstreamResults(streamUId, offset, limit) }

    override suspend fun fetchAchievements(offset: String?, limit: String) =
        handleApi { yenApi.getLeaderboard(offset, limit) }

    /**
     * On Success the whole wallet payload is stored in selfWallet. An ApiError leaves the stored
     * wallet as it was, and the result is returned either way.
     */
    override suspend fun fetchWallet() = handleApi { yenApi.getWallet() }.also { if (it is Success) app.util.getUserStore().selfWallet.set(it.data) }

    override suspend fun fetchStreak() = handleApi { yenApi.getStreak() }

    /**
     * The ScratchClaimRequest body goes to yenApi unchanged.
     */
    override suspend fun claimScratchCard(request: ScratchClaimRequest) = handleApi { yenApi.claimScratchCard(request) }

    override suspend fun fetchStreakTransactions() = handleApi { yenApi.getStreakTransactions() }

    override suspend fun claimWalletReward() = handleApi { yenApi.claimWalletReward() }

    override suspend fun claimStreamReward(streamReward: StreamReward) =
        handleApi { yenApi.postStreamWatch(streamReward) }

    /**
     * toMutableList makes a new list from the payload, so the caller gets a MutableList. An
     * ApiError is returned as the same object. The when needs no else branch because Success and
     * ApiError are the only cases it has to cover.
     */
    override suspend fun fetchInstalledGames(): ApiResult<MutableList<OnBoardCheckInstalledGame>> =
        when (val result = handleApi { getIvoryApi.getInstalledPackages() }) {
            is Success -> Success(result.data.toMutableList())
            is ApiError -> result
        }

    override suspend fun submitInstalledApps(installedAppBody: InstalledAppBody) =
        handleApi { getIvoryApi.postInstalledPackages(installedAppBody) }

    /**
     * submitOnboarding and saveOnboarding both take an OnBoardBody but post it to different
     * service methods: categories here and streamers in the next method.
     */
    override suspend fun submitOnboarding(onBoardBody: OnBoardBody) =
        handleApi { getIvoryApi.postOnBoardCategories(onBoardBody) }

    override suspend fun saveOnboarding(onBoardBody: OnBoardBody) =
        handleApi { getIvoryApi.postOnBoardStreamers(onBoardBody) }

    /**
     * type is an Int passed to getTransactionLogs ahead of offset and limit.
     */
    override suspend fun fetchIapTransactions(type: Int, offset: String, limit: String) =
        handleApi { yenApi.getTransactionLogs(type, offset, limit) }

    override suspend fun requestStreamerClip(streamerClipRequest: StreamerClipRequest) =
        handleApi { getIvoryApi.followClipStreamer(streamerClipRequest) }

    override suspend fun createStreamerClip(streamerClipRequest: StreamerClipRequest) =
        handleApi { getIvoryApi.unfollowClipStreamer(streamerClipRequest) }

    override suspend fun fetchFeed() = handleApi { getIvoryApi.getUserActivity() }

    /**
     * url is a full feed address supplied by the caller, paged by offset and limit.
     */
    override suspend fun fetchFeedPage(url: String, offset: String, limit: String) =
        handleApi { getIvoryApi.getFeedByUrl(url, offset, limit) }

    /** The search goes to the search API's v4, beside the v4 recent searches. */
    override suspend fun searchFeed(
        searchTerm: String?, type: Int, offset: String, recipeUid: String?, limit: String, refreshCount: Int
    ) = handleApi { getIvoryApi.searchFeed("v4", type, searchTerm, offset, recipeUid, limit) }

    /**
     * The query is forwarded unchanged; no trimming or empty check happens here.
     */
    override suspend fun searchCategories(query: String) =
        handleApi { getIvoryApi.searchOnBoardingCategories(query) }

    override suspend fun searchStreamers(query: String) =
        handleApi { getIvoryApi.searchOnBoardingStreamers(query) }

    override suspend fun fetchRewardFeed() = handleApi { yenApi.getRewardFeeds() }

    /**
     * offset is nullable and passed as it is to getRewardLogs with limit.
     */
    override suspend fun fetchRewardsHistory(offset: String?, limit: String) =
        handleApi { yenApi.getRewardLogs(offset, limit) }

    /**
     * sectionId selects the reward section, and its items are paged by a nullable offset and
     * limit.
     */
    override suspend fun fetchRewardSection(sectionId: String, offset: String?, limit: String) =
        handleApi { yenApi.getSectionDetails(sectionId, offset, limit) }

    override suspend fun postRecentUpdate(recentUpdateRequest: RecentUpdateRequest) =
        handleApi { getIvoryApi.deleteRecentActivity(recentUpdateRequest) }

    override suspend fun submitRecentUpdate(recentUpdateRequest: RecentUpdateRequest) =
        handleApi { getIvoryApi.postRecentActivity(recentUpdateRequest) }

    /**
     * streamerUID may be null and is forwarded as it is; the same holds for
     * fetchStreamerSelection.
     */
    override suspend fun fetchGameSelection(streamerUID: String?) =
        handleApi { getIvoryApi.getOnBoardGameSelection(streamerUID) }

    /**
     * The map goes out as given, so only the channel ids it contains are sent with their on or off
     * values.
     */
    override suspend fun updateChannelSettings(channelIdEnabledMap: HashMap<String, Boolean>) =
        handleApi { getIvoryApi.putNotificationSettings(channelIdEnabledMap) }

    override suspend fun fetchStreamerSelection(streamerUID: String?) =
        handleApi { getIvoryApi.getOnBoardStreamerSelection(streamerUID) }

    /**
     * Each nullable StreamMetaData field becomes an empty string through orEmpty, so a metadata
     * object with no gameUID still sends all three arguments, passing "" for that one.
     */
    override suspend fun fetchStickers(streamMetaData: StreamMetaData) = handleApi {
        yenApi.getStickerTray(
            streamMetaData.streamId.orEmpty(), streamMetaData.streamerUID.orEmpty(), streamMetaData.gameUID.orEmpty()
        )
    }

    /**
     * The same three fields in the same order as fetchStickers, each defaulting to an empty string
     * when null.
     */
    override suspend fun fetchGiftTabs(streamMetaData: StreamMetaData) = handleApi {
        yenApi.getGiftTabs(
            streamMetaData.streamId.orEmpty(), streamMetaData.streamerUID.orEmpty(), streamMetaData.gameUID.orEmpty()
        )
    }

    override suspend fun fetchStickersForTab(
        streamMetaData: StreamMetaData, giftTab: GiftTab, offset: String, limit: String
    ) = handleApi {
        // offset and limit come first, then the three metadata fields as empty strings when null,
        // and giftTab.key comes last to pick the tab.
        yenApi.getStickers(
            offset, limit, streamMetaData.streamId.orEmpty(), streamMetaData.streamerUID.orEmpty(),
            streamMetaData.gameUID.orEmpty(), giftTab.key
        )
    }

    /**
     * streamUid may be null while userId is required; both go to getQuestRewardProfile in that
     * order.
     */
    override suspend fun fetchChatRewardProfile(streamUid: String?, userId: String) =
        handleApi { getIvoryApi.getQuestRewardProfile(streamUid, userId) }

    override suspend fun fetchModerators(streamerID: String) = handleApi { getIvoryApi.getModerators(streamerID) }

    override suspend fun fetchFeaturedVideos() = handleApi { getIvoryApi.getGalleFen() }

    override suspend fun fetchVideo(streamUID: String) = handleApi { getIvoryApi.getVideo(streamUID) }

    override suspend fun fetchLiveStream(liveId: String) = handleApi { getIvoryApi.recordLiveView(liveId) }

    override suspend fun fetchVod(vodId: String) = handleApi { getIvoryApi.recordVodView(vodId) }

    override suspend fun uploadClip(clipUploadRequest: ClipUploadRequest) =
        handleApi { getIvoryApi.submitClipModeration(clipUploadRequest) }

    /**
     * url, offset and limit are passed in that order, with no splitting of the url.
     */
    override suspend fun fetchClips(url: String, offset: String, limit: String) =
        handleApi { getIvoryApi.getClipsByUrl(url, offset, limit) }

    /**
     * The retry request body is forwarded unchanged to retryClipUpload.
     */
    override suspend fun retryClipUpload(clipUploadRequest: ClipUploadRetryRequest) =
        handleApi { getIvoryApi.retryClipUpload(clipUploadRequest) }

    override suspend fun deleteClip(clipDeleteRequest: ClipDeleteRequest) =
        handleApi { getIvoryApi.deleteClip(clipDeleteRequest) }

    override suspend fun moderateDeleteClip(clipDeleteRequest: ClipModerationDeleteRequest) =
        handleApi { getIvoryApi.deleteModeratedClip(clipDeleteRequest) }

    override suspend fun fetchModeratedClips(offset: String, limit: String) =
        handleApi { getIvoryApi.getModeratedClipsStatus(limit, offset) }

    override suspend fun fetchUserClips(offset: String?, limit: String) =
        handleApi { getIvoryApi.getMyClips(limit, offset) }

    override suspend fun fetchStreamerClips(streamerID: String, offset: String?, limit: String) =
        handleApi { getIvoryApi.getStreamerClips(streamerID, limit, offset) }

    /**
     * The cookie string travels with the url into getTrickPlayData; nothing here builds or checks
     * it.
     */
    override suspend fun fetchTrickPlay(url: String, cookie: String) =
        handleApi { getIvoryApi.getTrickPlayData(url, cookie) }

    override suspend fun addBlockedWord(addBlockWordRequest: AddBlockWordRequest) =
        handleApi { getIvoryApi.addBlockWord(addBlockWordRequest) }

    override suspend fun unblockStreamer(streamerUId: String) = handleApi { getIvoryApi.followUser(streamerUId) }

    override suspend fun blockChatUser(blockUser: BlockUser) = handleApi { getIvoryApi.blockChatUser(blockUser) }

    override suspend fun validateUserName(userName: String) = handleApi { getIvoryApi.validateUsername(userName) }

    /**
     * query is a map of mixed-type values, forwarded to getStickerDetails along with stickerId.
     */
    override suspend fun fetchStickerError(stickerId: String, query: HashMap<String, Any>) =
        handleApi { yenApi.getStickerDetails(stickerId, query) }

    override suspend fun fetchLiveModerators(streamUID: String) = handleApi { getIvoryApi.getLiveModerators(streamUID) }

    /**
     * The Duration body is posted for a live stream; submitVodWatchDuration below posts the same
     * type keyed by vodId.
     */
    override suspend fun submitWatchDuration(streamUID: String, duration: Duration) =
        handleApi { getIvoryApi.postLiveWatchTime(streamUID, duration) }

    override suspend fun submitVodWatchDuration(vodId: String, duration: Duration) =
        handleApi { getIvoryApi.postVodWatchTime(vodId, duration) }

    /**
     * This returns the in-stream question status for the given stream id, passed through
     * unchanged.
     */
    override suspend fun fetchStreamQuestionsSummary(streamUId: String) =
        handleApi { getIvoryApi.getInstreamStatus(streamUId) }

    override suspend fun fetchStreamRelatedUsers(streamUID: String) =
        handleApi { getIvoryApi.getStreamUserData(streamUID) }
}
