/*
 * Answer totals for one question: the correct option and per-option counts.
 */
package com.obvirix.network;

import java.util.ArrayList;

public class QuestionStats{
    public String question_uid;
    public int total_answer;
    public String correct_option_uid;
    public ArrayList<AnswerStats> answer_dist;
}
