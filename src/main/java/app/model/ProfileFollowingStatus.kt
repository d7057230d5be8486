/*
 * Data holder carrying only whether a profile is being followed.
 */
package app.model

data class ProfileFollowingStatus(val isFollowing: Boolean)
