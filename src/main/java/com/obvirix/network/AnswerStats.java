/*
 * Count of answers given for a single option, identified by option_uid.
 */
package com.obvirix.network;

public class AnswerStats{
    public int count;
    public String option_uid;
}
