/*
 * One answer choice; rank sets its position when Question sorts its options.
 */
package com.obvirix.models;

public class QuestionOption {
    public String uid = "";
    public String text = "";
    public boolean is_active;
    public boolean is_correct;
    public long current_time;
    public long server_time;
    public int rank;

}
