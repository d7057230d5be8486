package app.repository

import android.net.Uri
import app.repository.IvoryApi
import com.belsanix.ivory.core.model.data.core.PagedResponse
import com.belsanix.ivory.core.model.data.home.Streamer
import com.belsanix.ivory.core.model.data.stream.Video
import retrofit2.Response

class IvoryRepository(private val getIvoryApi: IvoryApi) {

    /**
     * Parses the path and extracts any query parameters to move them into the map.
     * The path segment before the '?' is used as the base URL path.
     */
    suspend fun fetchVideoList(
        path: String,
        language: String?,
        sortBy: String?,
        startFrom: String?
    ): Response<PagedResponse<Video>> {
        // A path with a query string goes to the WithParams call, with the query split off and
        // sent as a separate map. A path without one is passed through unchanged.
        return if (path.contains("?")) {
            // The added scheme and host only make Uri parse the string as hierarchical. Only its
            // query parameters are read.
            val parsedUri = Uri.parse("https://sample.com/$path")
            val queryParams = HashMap<String, String>()
            // For a repeated key getQueryParameter yields the first value, so later repeats are
            // dropped. A null result is stored as an empty string.
            parsedUri.queryParameterNames.forEach { key ->
                queryParams[key] = parsedUri.getQueryParameter(key) ?: ""
            }
            
            // For example, "feed/top?cat=music&page=2" is sent as url "feed/top" with the map
            // {cat=music, page=2}.
            getIvoryApi.getVideosByPathWithParams(
                url = path.split("?")[0],
                queryParams = queryParams,
                language = language,
                sortBy = sortBy,
                startFrom = startFrom
            )
        } else {
            getIvoryApi.getVideosByPath(
                url = path,
                language = language,
                sortBy = sortBy,
                startFrom = startFrom
            )
        }
    }

    suspend fun fetchStreamers(
        path: String,
        language: String?,
        sortBy: String?,
        startFrom: String?
    ): Response<PagedResponse<Streamer>> {
        // Same split as fetchVideoList: query parameters move into the map and only the part
        // before '?' is the url.
        return if (path.contains("?")) {
            val parsedUri = Uri.parse("https://sample.com/$path")
            val queryParams = HashMap<String, String>()
            parsedUri.queryParameterNames.forEach { key ->
                queryParams[key] = parsedUri.getQueryParameter(key) ?: ""
            }
            
            getIvoryApi.getStreamersByPathWithParams(
                url = path.split("?")[0],
                queryParams = queryParams,
                language = language,
                sortBy = sortBy
            )
        } else {
            getIvoryApi.getStreamersByPath(
                url = path,
                language = language,
                sortBy = sortBy,
                startFrom = startFrom
            )
        }
    }

}
