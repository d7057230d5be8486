/*
 * Gson fills the played and won counts from snake_case keys, and the getters only read them.
 */
package com.obvirix.models;

import com.google.gson.annotations.SerializedName;

public class ContestStats {

    @SerializedName("games_played")
    private int gamesPlayed;

    @SerializedName("games_won")
    private int gamesWon;

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    public int getGamesWon() {
        return gamesWon;
    }
}
