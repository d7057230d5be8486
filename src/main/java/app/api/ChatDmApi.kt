/*
 * Declares the HTTP endpoints for livestream chat (live, history, moderator, streamer and replay
 * feeds), direct-message conversations with their requests, blocked lists and history, and diamond
 * gift requests, as Retrofit suspend functions whose implementation Retrofit generates.
 * Stream-scoped calls put the stream uid in the path, while many v1 user and conversation calls
 * take it as an optional stream_uid query that Retrofit leaves out when null. Every call returns a
 * Response wrapper, so a non-2xx status does not throw and callers must check it, though network
 * failures still throw. The methods share no state and need no call order.
 */
package app.api

import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.chat.ChatResponse
import com.belsanix.ivory.core.model.data.chat.DeleteChat
import com.belsanix.ivory.core.model.data.chat.Message
import com.belsanix.ivory.core.model.data.chat.StickerChatResponse
import com.belsanix.ivory.core.model.data.chat.StickerRequest
import com.belsanix.ivory.core.model.data.chat.replay_chat.ReplayChatResponse
import com.belsanix.ivory.core.model.data.chatModerator.ChatModeratorResponse
import com.belsanix.ivory.core.model.data.core.DMPagedResponse
import com.belsanix.ivory.core.model.data.dm.AcceptDMRequest
import com.belsanix.ivory.core.model.data.dm.BlockedUserModel
import com.belsanix.ivory.core.model.data.dm.Conversation
import com.belsanix.ivory.core.model.data.dm.DMChatRequest
import com.belsanix.ivory.core.model.data.dm.DMModel
import com.belsanix.ivory.core.model.data.dm.DiamondGiftRequest
import com.belsanix.ivory.core.model.data.dm.GiftTransaction
import com.belsanix.ivory.core.model.data.dm.PendingTransactionLogs
import com.belsanix.ivory.core.model.data.dm.PublicDiamondRequest
import com.belsanix.ivory.core.model.data.dm.SyncConversationModel
import com.belsanix.ivory.core.model.data.dm.SyncConversationRequest
import com.belsanix.ivory.core.model.data.home.DMNotification

import org.json.JSONObject

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ChatDmApi {
    @GET("v2/streams/{stream_uid}/chat/")
    suspend fun getStreamChat(
        @Path("stream_uid") streamUid: String,
    ): Response<ChatResponse>
    @GET("v2/streams/{stream_uid}/streamer/history/")
    suspend fun getStreamerHistory(
        @Path("stream_uid") streamUid: String,
    ): Response<ChatResponse>

    @GET("v1/user/gift/info/")
     suspend fun getGiftInfo(): Response<PendingTransactionLogs>

    /**
     * Hits the same path as getStreamChat but adds disable_chat; a caller that omits the argument
     * sends disable_chat=true through the Kotlin default, so this request differs from
     * getStreamChat only by that query.
     */
    @GET("v2/streams/{stream_uid}/chat/")
    suspend fun fetchACUForStream(
        @Path("stream_uid") streamUid: String,
        @Query("disable_chat") disableChat: Boolean = true,
    ): Response<ChatResponse>

    @POST("v2/streams/{stream_uid}/delete/chat/")
    suspend fun deleteChat(
        @Path("stream_uid") streamUid: String,
        @Body deleteChat: DeleteChat
    ): Response<ChatModeratorResponse>

    /**
     * With a null streamUID Retrofit drops the stream_uid query, so the request goes out with no
     * query string at all; the raw Gson JsonObject reply is left for the caller to read.
     */
    @GET("v1/user/public_request/info/")
    suspend fun getPublicRequestInfo(
        @Query("stream_uid") streamUID: String?,
    ): Response<JsonObject>

    /**
     * First of the paged list calls: offset and limit are strings placed into the query as given,
     * so callers format the numbers themselves, and the result is a DMPagedResponse of
     * Conversation items.
     */
    @GET("v1/user/conversations/")
    suspend fun getConversations(
        @Query("offset") offset: String,
        @Query("limit") limit: String,
        @Query("stream_uid") streamUid: String?,
    ): Response<DMPagedResponse<Conversation>>

    /**
     * Looks up a single Conversation by user uid rather than by conversation id, and returns it
     * unwrapped rather than as a page.
     */
    @GET("v1/user/{user_uid}/conversation/")
    suspend fun getUserConversation(
        @Path("user_uid") userId: String,
        @Query("stream_uid") streamUid: String?,
    ): Response<Conversation>

    /**
     * Pending requests come back as the same Conversation page type as getConversations, so both
     * lists can share one parsing path.
     */
    @GET("v1/user/requests/")
    suspend fun getDmRequests(
        @Query("offset") offset: String,
        @Query("limit") limit: String,
        @Query("stream_uid") streamUid: String?,
    ): Response<DMPagedResponse<Conversation>>

    /**
     * Unlike the other conversation lists, these pages are typed as BlockedUserModel.
     */
    @GET("v1/user/blocked-conversations/")
    suspend fun getBlockedConversations(
        @Query("offset") offset: String,
        @Query("limit") limit: String,
        @Query("stream_uid") streamUid: String?,
    ): Response<DMPagedResponse<BlockedUserModel>>

    /**
     * Paged history of one conversation; getDmChat below returns the same page type from the chat
     * path but takes no offset or limit.
     */
    @GET("v1/conversation/{conversation_id}/history/")
    suspend fun getConversationHistory(
        @Path("conversation_id") conversationId: String,
        @Query("offset") offset: String,
        @Query("limit") limit: String,
        @Query("stream_uid") streamUid: String?
    ): Response<DMPagedResponse<DMModel>>

    @GET("v1/conversation/{conversation_id}/chat/")
    suspend fun getDmChat(
        @Path("conversation_id") conversationId: String,
        @Query("stream_uid") streamUid: String?,
    ): Response<DMPagedResponse<DMModel>>

    /**
     * Posts to the same path getDmChat reads; the reply is parsed as a single DMModel, not a page.
     */
    @POST("v1/conversation/{conversation_id}/chat/")
    suspend fun postDmChat(
        @Path("conversation_id") conversationId: String,
        @Body dmChatRequest: DMChatRequest,
        @Query("stream_uid") streamUid: String?,
    ): Response<DMModel>

    /**
     * postChatMessage and postStickerChat share the stream chat path that getStreamChat reads;
     * only the body type, Message or StickerRequest, and the expected reply type tell them apart.
     */
    @POST("v2/streams/{stream_uid}/chat/")
    suspend fun postChatMessage(
        @Path("stream_uid") streamUid: String,
        @Body message: Message
    ): Response<JSONObject>

    @POST("v2/streams/{stream_uid}/chat/")
    suspend fun postStickerChat(
        @Path("stream_uid") streamUid: String,
        @Body stickerRequest: StickerRequest
    ): Response<StickerChatResponse>

    @POST("v1/conversation/{conversation_id}/action/")
    suspend fun acceptDm(
        @Path("conversation_id") conversationId: String,
        @Body acceptDMRequest: AcceptDMRequest,
        @Query("stream_uid") streamUid: String?,
    ): Response<JSONObject>

    /**
     * Posts the DiamondGiftRequest to the conversation's request/action path, which is separate
     * from the action path that acceptDm uses.
     */
    @POST("v1/conversation/{conversation_id}/request/action/")
    suspend fun sendDiamondGift(
        @Path("conversation_id") conversationId: String,
        @Body diamondGiftRequest: DiamondGiftRequest,
        @Query("stream_uid") streamUid: String?,
    ): Response<JsonObject>

    @POST("v1/user/conversations/sync/")
    suspend fun syncConversations(
        @Body syncConversationRequest: SyncConversationRequest,
        @Query("stream_uid") streamUid: String?,
    ): Response<SyncConversationModel>


    /**
     * Pairs with getPublicRequestInfo: both sit under the v1/user/public_request prefix and return
     * Gson JsonObject replies.
     */
    @POST("v1/user/public_request/")
    suspend fun postPublicDiamondRequest(
        @Body publicDiamondRequest: PublicDiamondRequest,
        @Query("stream_uid") streamUid: String?,
    ):  Response<JsonObject>

    /**
     * The mods, streamer and plain stream feeds each split into chat and history paths, and all of
     * them return ChatResponse, so one parser serves every feed.
     */
    @GET("v2/streams/{stream_uid}/mods/chat/")
    suspend fun getModsChat(
        @Path("stream_uid") streamUid: String,
    ): Response<ChatResponse>

    @GET("v1/user/gift_listing/")
    suspend fun getGiftListing(
        @Query("offset") offset: String,
        @Query("limit") limit: String,
        @Query("stream_uid") streamUid: String?,
    ): Response<DMPagedResponse<GiftTransaction>>

    @GET("v2/streams/{stream_uid}/mods/history/")
    suspend fun getModsHistory(
        @Path("stream_uid") streamUid: String,
    ): Response<ChatResponse>


    @GET("v2/streams/{stream_uid}/streamer/chat/")
    suspend fun getStreamerChat(
        @Path("stream_uid") streamUid: String,
    ): Response<ChatResponse>

    @GET("v2/streams/{stream_uid}/history/")
    suspend fun getStreamHistory(
        @Path("stream_uid") streamUid: String,
    ): Response<ChatResponse>

    /**
     * encoded = true puts streamUid into the path without URL-encoding, so reserved characters
     * such as '/' reach the server as-is; offset is a Long and is_seeked an Int here, unlike the
     * string paging of the DM calls.
     */
    @GET("v1/streams/{stream_uid}/replaychat/")
    suspend fun getReplayChat(
        @Path(value = "stream_uid", encoded = true) streamUid: String,
         @Query("offset") offset: Long,
         @Query("limit") limit: Int,
        @Query("is_seeked") isSeeked: Int
    ): Response<ReplayChatResponse>

    /**
     * screenType becomes the screen query; unlike most user calls, no stream_uid is sent.
     */
    @GET("v1/user/message_indicator/")
    suspend fun getMessageIndicator(
        @Query("screen") screenType: String,
    ): Response<DMNotification>

}
