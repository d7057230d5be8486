/*
 * Holds one page of leaderboard results, a meta block with the user's own entry, and the next-page
 * URL. The limit and offset for the following request are read from that URL.
 */
package com.obvirix.models.leaderboard;

import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Set;

public class LeaderBoardResponse {

    @SerializedName(value = "meta")
    private Meta metaData;

    @SerializedName(value = "results")
    private List<LeaderboardItem> leaderboardItems;

    public List<LeaderboardItem> getLeaderboardItems() {
        return leaderboardItems;
    }

    public void setLeaderboardItems(List<LeaderboardItem> leaderboardItems) {
        this.leaderboardItems = leaderboardItems;
    }

    @SerializedName("next")
    private String nextUrl;


    public String getLimit() {
        return getValueForKeyFromUrl("limit");
    }

    public String getOffset() {
        return getValueForKeyFromUrl("offset");
    }

    /**
     * Parses the same way as TransactionLog. It returns null for a missing or blank URL, for an
     * absent key, or on any parse exception.
     */
    private String getValueForKeyFromUrl(String key) {
        if (nextUrl == null || nextUrl.trim().length() == 0) return null;

        try {
            Uri uri = Uri.parse(nextUrl);
            Set<String> argument = uri.getQueryParameterNames();

            for (String name : argument) {
                if (name.equals(key)) {
                    return uri.getQueryParameter(key);
                }
            }

            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    public Meta getMetaData() {
        return metaData;
    }

    public void setMetaData(Meta metaData) {
        this.metaData = metaData;
    }

    /**
     * True only when the results list exists and holds at least one item, so an empty page counts
     * as invalid.
     */
    public boolean isValid() {
        return (leaderboardItems != null && leaderboardItems.size() > 0);
    }



}
