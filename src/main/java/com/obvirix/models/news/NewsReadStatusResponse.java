package com.obvirix.models.news;

/**
 * The reply to marking a news item read: how often this user has read it.
 */
public class NewsReadStatusResponse {
    public int read_count;

    public int getReadCount() {
        return read_count;
    }
}
