/*
 * Declares one method, with a default body, that rewrites a paged feed response in place.
 */
package app.home

import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.home.FeedResponse

public interface FeedTypeApplier {
  /** Copies every feed with [feedType] and writes it as "feed_type" into each component's data. */
  public fun applyFeedType(
    originalResult: PagedResponse<FeedResponse>,
    feedName: String?,
    feedType: Int,
  ): PagedResponse<FeedResponse> {
      // A null results list maps to null, so results then becomes null.
      originalResult.results?.map { result ->
          val newType = result?.copy(feedType = feedType)
          newType?.content?.onEach {contentData ->
              val feedItem = contentData.component?.componentData
              feedItem?.addProperty("feed_type", feedType)
          }
          newType
      }.let {
          // originalResult is changed here, so the object returned is the same one the caller
          // passed in.
          originalResult.results = it as MutableList<FeedResponse>?
      }

        return originalResult
  }
}
