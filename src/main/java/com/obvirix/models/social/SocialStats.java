/*
 * Public fields named like the JSON keys, so Gson maps them without annotations.
 */
package com.obvirix.models.social;

public class SocialStats {

    public int pending_friend_request_count;
    public boolean is_upload_done;
    public boolean is_upload_initiated;
}
