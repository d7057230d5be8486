/*
 * Holds one submitted answer: the question, the chosen option and the contest, all set once
 * through the constructor.
 */
package com.obvirix.network;

public class AnswerRequest {
    public String question_uid;
    public String option_uid;
    public String contest_uid;


    public AnswerRequest(String question_uid, String option_uid, String contest_uid) {
        this.question_uid = question_uid;
        this.option_uid = option_uid;
        this.contest_uid = contest_uid;
    }
}
