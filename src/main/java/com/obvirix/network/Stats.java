/*
 * Contest-wide totals of participants and winners.
 */
package com.obvirix.network;

public class Stats{
    public int total_participants;
    public int total_winner;
}
