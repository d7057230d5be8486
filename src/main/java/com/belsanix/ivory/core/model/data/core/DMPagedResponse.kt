/*
 * Receives a paged direct-message response from Gson: lists of T for results, chats and
 * replacement chats, a next string, and counts for requests, unread conversations, conversation
 * status and pending gifts. Every property starts null and has a private setter, so Gson fills
 * them by reflection while other code only reads them, and any key absent from the JSON stays
 * null.
 */
package com.belsanix.ivory.core.model.data.core

import com.google.gson.annotations.SerializedName

class DMPagedResponse<T : PageItem>{

    @SerializedName("results")var results : List<T>? = null
        private set
    @SerializedName("chats")var chats : List<T>? = null
        private set
    @SerializedName("total_requests")var totalRequests : Int? = null
        private set
    @SerializedName("next")var next : String? = null
        private set
    @SerializedName("total_unread_conversations")var totalUnReadConversations : Int? = null
        private set
    @SerializedName("conversation_status")var conversationStatus : Int? = null
        private set
    @SerializedName("pending_gift_sent")var pendingGiftSent : Int? = null
        private set
    @SerializedName("pending_gift_received")var pendingGiftReceived : Int? = null
        private set
    @SerializedName("replace_chats")var replaceChats : List<T>? = null
        private set

}
