/*
 * Display text and image for a custom contest leaderboard, including its empty-state content.
 */
package com.obvirix.models;

public class CustomContestLeaderBoardMeta {
    public String subtitle;
    public String empty_message;
    public String interval;
    public String empty_image_url;
    public String title;
}
