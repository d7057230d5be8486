package app.events

/** Posted on the event bus when the shown profile's follow state changes elsewhere. */
class FollowStatusEvent(val isFollowing: Boolean)
