package app.events

/** Posted on the event bus while a child view is being dragged, so the profile pager holds still. */
class PagerDragEvent(val isDragged: Boolean)
