/*
 * Carries one contest's schedule and status as parsed from JSON and turns its time fields into
 * countdowns against the device clock. ContestDeserializer stamps current_time at receipt, and
 * start_after and stream_start_after are offsets from that stamp. show_time, stream_start_at and
 * start_time are used as absolute epoch milliseconds.
 */
package com.obvirix.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Contest implements Serializable {

    public static int CONTEST_TYPE_DEFAULT_LOCO = 1;
    public static int CONTEST_TYPE_LCL_LEAGUE = 2;

    public static int COUNTDOWN_MODE = 0;
    public static int FIRST_QUESTION = 10;
    public static int IN_PROGRESS = 20;
    public static int LAST_QUESTION = 30;
    public static int OVER = 40;


    public static int USER_CONTEST_STATUS_PARTICIPATE = 0;
    public static int USER_CONTEST_STATUS_IN_PROGRESS = 10;
    public static int USER_CONTEST_STATUS_VIEWER = 20;
    public static int USER_CONTEST_STATUS_LOST = 30;
    public static int USER_CONTEST_STATUS_WINNER = 40;
    public static int WAIT_FOR_TIME_BEFORE_RECONNECT_MILLIS = 3000;

    public String uid;
    public Streams streams;
    public long start_time;
    public long current_time;
    public boolean is_active;
    public int status;
    public int type;

    @SerializedName("name")
    private String contestDisplayName;

    public String title;
    public float prize;
    public long start_after;//msec

    public int total_questions;
    public String card_image_url;
    public String video_url;
    public String accent_color;
    public long show_time;

    public int user_status = 0;
    public boolean fromSocket = false;
    public boolean is_live_host = false;
    public long stream_start_after;
    public boolean ask_for_feedback = false;
    public long stream_start_at;

    public boolean is_feedback_enabled = false;

    @SerializedName("contest_category_name")
    public String categoryName;


    public String getContestDisplayName() {
        return contestDisplayName;
    }

    public long getStartAfter() {
        return stream_start_after;
    }

    /**
     * Prefers stream_start_at and falls back to show_time when it is zero or less. Division
     * truncates toward zero, so 90,500 ms ahead gives 90 and 1,500 ms past gives -1, which
     * isStarted treats as started.
     */
    public long getRemainingTimeInSeconds() {
        long currentTime = System.currentTimeMillis();

        return ((stream_start_at > 0 ? stream_start_at : show_time) - currentTime) / 1000;
    }

    public long question_time;


    public long server_time;

    public long next_question_after;

    public int getCountDown() {
        long currentTime = System.currentTimeMillis();

        return ((int) (start_time - currentTime)) / 1000;
    }

    /**
     * Clamped at zero; with stream_start_after 30,000 and 10,400 ms elapsed since receipt, it
     * returns 19.
     */
    public long getRemSec() {
        long currentTime = System.currentTimeMillis();

        long time = (current_time + stream_start_after - currentTime) / 1000;
        if (time < 0)
            return 0;
        else
            return time;
    }

    public boolean isStarted() {
        return getRemainingTimeInSeconds() <= 0;
    }

    /**
     * True once start_after milliseconds have passed since current_time was stamped.
     */
    public boolean isQuestioningStarted() {
        long currentTime = System.currentTimeMillis();
        return current_time + start_after - currentTime <= 0;
    }


    /**
     * Measures the same moment as isQuestioningStarted, but in milliseconds and unclamped, so it
     * goes negative after the start.
     */
    public long getQuestioningTime() {
        long currentTime = System.currentTimeMillis();
        return current_time + start_after - currentTime;
    }

    /**
     * Any type other than the two known codes gives null.
     */
    public String getGameTypeString() {
        if (type == CONTEST_TYPE_LCL_LEAGUE)
            return "LCL";
        else if (type == CONTEST_TYPE_DEFAULT_LOCO)
            return "LOCO";
        return null;
    }


    public String getCategoryName() {
        return categoryName;
    }


    /**
     * Uses the default time zone and locale with a 12-hour clock, so 14:05 prints as 02:05 PM
     * where AM/PM markers are used.
     */
    public String getGameSlotString() {
        Date date = new Date(show_time);
        DateFormat format = new SimpleDateFormat("hh:mm a");
        return format.format(date).toUpperCase();
    }


    public static class ContestDeserializer implements JsonDeserializer<Contest> {

        @Override
        public Contest deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
            Contest contest = gson.fromJson(json, Contest.class);
            contest.current_time = System.currentTimeMillis();
            return contest;
        }
    }

}
