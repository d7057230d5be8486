/*
 * Models one live question and its options as parsed from JSON, and measures the answer and stats
 * windows against the device clock. QuestionDeserializer stamps current_time at receipt and sorts
 * the options by rank; answer_revealed_after and answer_status_after are millisecond offsets from
 * that stamp. Coin totals come from coinData when it is present and otherwise from the
 * application-wide balance.
 */
package com.obvirix.models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.obvirix.LocoApplication;
import com.obvirix.models.coins.Coin;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;

public class Question {

    public String uid;
    public ArrayList<QuestionOption> options;
    public String text = "";
    public long current_time;
    public long server_time;
    public long answer_revealed_after;
    public long answer_status_after;

    public int user_status = 0;
    public int contest_status = 0;
    public String user_answer = "";
    public int question_rank = 0;
    @SerializedName("reward_coins")
    public long rewardCoins;

    @SerializedName("is_allowed_to_answer")
    public boolean canAnswer;

    @SerializedName("question_type")
    private String questionType = "normal-question";

    @SerializedName("question_card_data")
    public SpecialQuestionData specialQuestionData;

    public boolean showingStatus=false;

    public Coin coinData;

    /**
     * Gson uses this constructor when it is present, so the placeholder text and the three empty
     * options remain only if the JSON lacks those keys.
     */
    public Question() {
        random();
    }


    public void random() {
        text = "hello";
        options = new ArrayList<>();
        QuestionOption empty = new QuestionOption();
        options.add(empty);
        empty = new QuestionOption();
        options.add(empty);
        empty = new QuestionOption();
        options.add(empty);
    }


    /**
     * A null type, such as one from an explicit JSON null, reads as normal-question.
     */
    public String getQuestionType() {
        return questionType != null ? questionType : "normal-question";
    }

    public void setQuestionType(String type) {
        this.questionType = type;
    }

    /**
     * The match is case-insensitive, so JACKPOT-QUESTION also counts.
     */
    public boolean isJackPotQuestion() {

        return getQuestionType().equalsIgnoreCase("jackpot-question");
    }

    public boolean isCanAnswer() {

        return canAnswer;
    }

    public SpecialQuestionData getSpecialQuestionData() {

        return specialQuestionData;
    }


    public boolean isTimeOut() {
        long currentTime = System.currentTimeMillis();
        return current_time + answer_revealed_after - currentTime <= 0;
    }


    /**
     * Waits a further 10,000 ms past answer_status_after, so with answer_status_after at 5,000 it
     * turns true 15 seconds after receipt.
     */
    public boolean canGetStats() {

        long currentTime = System.currentTimeMillis();

        return current_time + answer_status_after + 10000 - currentTime <= 0;

    }

    public long getCurrentCoins() {
        return coinData != null ? coinData.getCurrentBalance() :
                LocoApplication.getInstance().getCoinBalance();
    }

    public long getTotalCoins() {
        return coinData != null ? coinData.getTotalEarning() :
                LocoApplication.getInstance().getTotalCoins();

    }

    /**
     * Whole seconds until the answer is revealed, clamped at zero; 7,900 ms left gives 7.
     */
    public long getTimeRemaining(){
        long time = (current_time + answer_revealed_after - System.currentTimeMillis()) / 1000;

        return time<=0?0:time;
    }

    /**
     * The same window in milliseconds, also clamped at zero.
     */
    public long getTimeRemainingMills(){
        long time = (current_time + answer_revealed_after - System.currentTimeMillis());

        return time<=0?0:time;
    }

    public static class QuestionDeserializer implements
            JsonDeserializer<Question> {

        @Override
        public Question deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            Gson gson = new GsonBuilder()
                    .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    .create();
            Question question = gson.fromJson(json, Question.class);
            question.current_time = System.currentTimeMillis();
            Collections.sort(question.options, (lhs, rhs) -> (lhs.rank - rhs.rank));
            return question;
        }
    }
}
