package app.clip

import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.ResolvingDataSource

/** Puts the app's request headers on each clip request before it is opened. */
class UrlResolver : ResolvingDataSource.Resolver {
    override fun resolveDataSpec(dataSpec: DataSpec): DataSpec = MediaSourceManager.applyDefaultHeaders(dataSpec)
}
