/*
 * Implements FeedTypeApplier using only its default applyFeedType method.
 */
package app.home

public class DefaultFeedTypeApplier(

) : FeedTypeApplier
