/*
 * Declares suspend calls for stream chat and direct messages: chat rooms and their settings,
 * replay chat, message and sticker sending, moderation deletes and clearing, conversations,
 * blocked users, and gift or diamond transfers. Every call returns an ApiResult. The DM lists come
 * back as DMPagedResponse pages driven by string offset and limit, while replay chat pages with a
 * numeric offset and limit. Most DM calls also take a nullable streamUID next to their own
 * arguments.
 */
package app.repository

import com.google.gson.JsonObject
import com.belsanix.ivory.core.model.data.chat.ChatResponse
import com.belsanix.ivory.core.model.data.chat.DeleteChat
import com.belsanix.ivory.core.model.data.chat.Message
import com.belsanix.ivory.core.model.data.chat.StickerChatResponse
import com.belsanix.ivory.core.model.data.chat.StickerRequest
import com.belsanix.ivory.core.model.data.chat.replay_chat.ReplayChatResponse
import com.belsanix.ivory.core.model.data.chatModerator.ChatModeratorResponse
import com.belsanix.ivory.core.model.data.core.ApiResult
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

interface StreamChatService {


    /**
     * streamUID is nullable, like the streamUID on the DM calls, and it travels next to the
     * SyncConversationRequest body.
     */
    suspend fun syncConversation(
        syncConversationRequest: SyncConversationRequest,
        streamUID: String?
    ): ApiResult<SyncConversationModel>


    /**
     * offset is a Long and limit an Int here, unlike the string paging of the DM calls; isSeeked
     * is passed as an Int.
     */
    suspend fun fetchReplayChat(
        streamUid: String,
        offset: Long,
        limit: Int,
        isSeeked: Int
    ): ApiResult<ReplayChatResponse>

    //DM Api's
    suspend fun fetchBlockedUsers(
        offset: String,
        limit: String,
        streamUID: String?
    ): ApiResult<DMPagedResponse<BlockedUserModel>>

    /**
     * This is the only method in this interface with a default argument: callers may leave out
     * streamUID and it becomes null.
     */
    suspend fun fetchGiftTransactions(
        offset: String,
        limit: String,
        streamUID: String? = null
    ): ApiResult<DMPagedResponse<GiftTransaction>>

    /**
     * screenType is the only input; the result is a single DMNotification, not a page.
     */
    suspend fun fetchDmNotification(screenType: String): ApiResult<DMNotification>

    /**
     * Messages are paged inside one conversation named by conversationId, with string offset and
     * limit.
     */
    suspend fun fetchDmMessages(
        conversationId: String,
        offset: String,
        limit: String,
        streamUID: String?
    ): ApiResult<DMPagedResponse<DMModel>>

    suspend fun fetchChat(streamUid: String): ApiResult<ChatResponse>


    suspend fun fetchChatSettings(streamUid: String): ApiResult<ChatResponse>


    /**
     * This takes no arguments and returns a single PendingTransactionLogs.
     */
    suspend fun fetchPendingTransactions(): ApiResult<PendingTransactionLogs>

    suspend fun fetchChatConfig(streamUid: String): ApiResult<ChatResponse>

    /**
     * Deletes a chat message.
     *
     * @param streamUID The UID of the stream.
     * @param deleteChat The delete chat request body.
     */
    suspend fun deleteChatMessage(
        streamUID: String,
        deleteChat: DeleteChat,
    ): ApiResult<ChatModeratorResponse>

    /**
     * Clears chat history.
     *
     * @param streamUID The UID of the stream.
     */
    suspend fun clearChat(streamUID: String?): ApiResult<JsonObject>

    /**
     * The paging has the same shape as fetchPendingConversations and returns the same Conversation
     * pages.
     */
    suspend fun fetchConversations(
        offset: String,
        limit: String,
        streamUID: String?
    ): ApiResult<DMPagedResponse<Conversation>>

    /**
     * Sends a chat message.
     *
     * @param streamUid The UID of the stream.
     * @param message The chat message request body.
     */
    suspend fun sendChatMessage(
        streamUid: String,
        message: Message
    ): ApiResult<JSONObject>

    /**
     * Sends a sticker message.
     *
     * @param streamUid The UID of the stream.
     * @param stickerRequest The sticker request body.
     */
    suspend fun sendSticker(
        streamUid: String,
        stickerRequest: StickerRequest
    ): ApiResult<StickerChatResponse>

    /**
     * Fetches chat room information.
     *
     * @param streamUid The UID of the stream.
     */
    suspend fun fetchChatRoomInfo(
        streamUid: String
    ): ApiResult<ChatResponse>

    suspend fun fetchChatSummary(
        streamUid: String
    ): ApiResult<ChatResponse>


    /**
     * This returns an org.json JSONObject, while sendDiamondGift and sendPublicDiamond return a
     * Gson JsonObject, so callers read the two JSON types differently.
     */
    suspend fun acceptDm(
        conversationId: String,
        acceptDMRequest: AcceptDMRequest,
        streamUID: String?
    ): ApiResult<JSONObject>


    suspend fun sendDiamondGift(
        conversationId: String,
        diamondGiftRequest: DiamondGiftRequest,
        streamUID: String?
    ): ApiResult<JsonObject>


    /**
     * No conversationId is taken here, unlike sendDiamondGift; only the request body and a
     * nullable streamUID are passed.
     */
    suspend fun sendPublicDiamond(
        publicDiamondRequest: PublicDiamondRequest,
        streamUID: String?
    ): ApiResult<JsonObject>


    suspend fun fetchPendingConversations(
        offset: String,
        limit: String,
        streamUID: String?
    ): ApiResult<DMPagedResponse<Conversation>>

    suspend fun fetchChatRoom(streamUid: String): ApiResult<ChatResponse>

    /**
     * This looks up one Conversation by userId, not by conversationId, and returns it unpaged.
     */
    suspend fun fetchConversation(userId: String, streamUID: String?): ApiResult<Conversation>

    /**
     * It returns the single DMModel for the message, not a page.
     */
    suspend fun sendDm(
        conversationId: String,
        dmChatRequest: DMChatRequest,
        streamUID: String?
    ):
            ApiResult<DMModel>

    suspend fun fetchChatMessages(streamUid: String): ApiResult<ChatResponse>

    /**
     * There are no offset or limit parameters, yet the result is still a DMPagedResponse of
     * DMModel.
     */
    suspend fun fetchLatestDmMessages(
        conversationId: String,
        streamUID: String?
    ): ApiResult<DMPagedResponse<DMModel>>

}
