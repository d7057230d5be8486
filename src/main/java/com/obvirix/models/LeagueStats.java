/*
 * Answer counts and ranks for a league player, both weekly and all-time.
 */
package com.obvirix.models;

public class LeagueStats {
    public String uid;
    public int all_time_answered;
    public int this_week_answered;
    public int weekly_rank;
    public int all_time_rank;

}
