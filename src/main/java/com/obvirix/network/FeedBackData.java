/*
 * Playback problem flags and free text reported for one contest.
 */
package com.obvirix.network;

public class FeedBackData {
    public String contest;
    public boolean is_video_lagging;
    public boolean is_audio_issue;
    public boolean is_black_screen;
    public String others;
}
