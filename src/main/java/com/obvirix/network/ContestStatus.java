/*
 * Parsed snapshot of a contest's state, with totals for the contest and the current question, the
 * user's status, card details and revival status. The deserializer stamps current_time with the
 * device clock at parse time, and both timing checks measure next_question_after from that moment.
 */
package com.obvirix.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.obvirix.models.SpecialCard;
import com.obvirix.models.coins.RevivalStatus;

import java.lang.reflect.Type;

public class ContestStatus {
    public String uid;
    public int status;
    public long full_status_after;

    public int next_question_after; // no of milliseconds after when new question comes
    public long current_time;

    public String current_question_uid = "";
    public Stats stats;
    public QuestionStats question_stats;
    public UserContestStatus user_contest_status;

    public long server_time;

    /**
     * True once 10 s have passed beyond the expected question time; e.g. parsed at 1,000,000 ms
     * with next_question_after 5,000, this turns true at 1,015,000.
     */
    public boolean canCheckForNextQuestion() {
        return (current_time + next_question_after + 10000 - System.currentTimeMillis()) <= 0;
    }

    /**
     * Same check without the 10 s margin, so in that example it turns true at 1,005,000.
     */
    public boolean reconnectCheckGetQuestion() {
        return (current_time + next_question_after - System.currentTimeMillis()) <= 0;
    }

    @SerializedName("card_details")
    public SpecialCard specialCard;

    @SerializedName("revival_status")
    public RevivalStatus revivalStatus;

    public static class ContestStatusDeserializer implements JsonDeserializer<ContestStatus> {
        @Override
        public ContestStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {

            // A plain Gson parses the tree by reflection, which keeps ContestStatus from being
            // routed back into this deserializer.
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            Gson gson = gsonBuilder.create();
            ContestStatus contestStatus = gson.fromJson(json, ContestStatus.class);

            // Overwrites any value from the JSON, so timing runs on the local clock rather than
            // the server's.
            contestStatus.current_time = System.currentTimeMillis();

            return contestStatus;
        }
    }


}
