/*
 * Gson target for one page of suggested friends; it reuses BasePaginatedResponseModel's parsing by
 * passing its own nextUrl to the inherited getLimit and getOffset overloads.
 */
package com.obvirix.models.social;

import com.google.gson.annotations.SerializedName;
import com.obvirix.models.network.BasePaginatedResponseModel;

import java.util.List;

public class SuggestedFriendsResponseModel extends BasePaginatedResponseModel {
    // List of friends suggested to the user
    @SerializedName("results")
    private List<SuggestedFriend> suggestedFriends;
    @SerializedName("next")
    private String nextUrl;
    private String previousUrl;

    public List<SuggestedFriend> getSuggestedFriends() {
        return suggestedFriends;
    }

    public void setSuggestedFriends(List<SuggestedFriend> suggestedFriends) {
        this.suggestedFriends = suggestedFriends;
    }

    /**
     * Overload without arguments; with no next page it returns -1 from the base parser.
     */
    public long getLimit(){
        return getLimit(nextUrl);
    }

    public long getOffset(){
        return getOffset(nextUrl);
    }
}
