/*
 * Gson target for one page of friend requests: the results list and the next-page URL. getLimit
 * and getOffset parse those query parameters out of nextUrl, returning -1 when there is no next
 * URL or the key is absent, and isNextURLAvailable tells whether another page can be fetched.
 */
package com.obvirix.models.social;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

public class FriendRequestsResponseModel {

    // List of friend requests received   by user
    @SerializedName("results")
    private List<FriendRequest> friendRequests;
    @SerializedName("next")
    private String nextUrl;
    private String previousUrl;

    public List<FriendRequest> getFriendRequests() {
        return friendRequests;
    }

    public void setFriendRequests(List<FriendRequest> friendRequests) {
        this.friendRequests = friendRequests;
    }

    public long getLimit() {
        return getValueForKeyFromUrl("limit");
    }

    public long getOffset(){
        return getValueForKeyFromUrl("offset");
    }

    /**
     * Works only on nextUrl, so the limit and offset describe the next page to request; a
     * non-numeric value throws NumberFormatException.
     */
    private long getValueForKeyFromUrl(String key){
        if(nextUrl == null || nextUrl.trim().length() == 0){
            return -1;
        }
        final Uri uri = Uri.parse(nextUrl);
        final Set<String> query = uri.getQueryParameterNames();
        for (String paramName : query) {
            if (paramName.equals(key)) {
                return Long.valueOf(uri.getQueryParameter(key));
            }
        }
        return -1;
    }

    public boolean isNextURLAvailable(){
        if(nextUrl != null && nextUrl.trim().length() > 0){
            return true;
        }
        return false;
    }
}
