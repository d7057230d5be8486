/*
 * Data holder pairing a streamer uid with whether it is followed.
 */
package app.model

data class FollowingStatusData(val isFollowing: Boolean, val streamerUid: String)
