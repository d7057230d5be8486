package app.callback

/** Handed to the clip feed's rows with the adapter; the rows keep it for the feed's first-use hints. */
interface ClipScrollListener
