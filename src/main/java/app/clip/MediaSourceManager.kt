/*
 * Sets up the media playback stack for clips: one shared data source chain, renderer and buffer
 * settings read from remote config, and a load error policy. Reads go through a disk cache first,
 * then a DefaultDataSource that passes network URIs to a resolving layer over a Cronet or built-in
 * HTTP factory. The HTTP factory, cache, database provider and folder are built on first use and
 * kept, guarded by the object's own lock, so every caller shares one cache. Request headers live
 * on that HTTP factory and are rebuilt whenever the retry policy finds an access error in an XML
 * error body.
 */
package app.clip

import android.content.Context

import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSink
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.media3.datasource.cronet.CronetDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

import app.util.getAppId
import app.util.getAppStore
import app.util.getIntPreference
import app.util.getPackageName
import app.util.EmulatorDetector

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import app.network.ApiClient2

import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException

import java.util.concurrent.Executors

import javax.xml.parsers.DocumentBuilderFactory

import org.chromium.net.CronetEngine
import org.xml.sax.SAXException

object MediaSourceManager {

    /**
     * Each of these is built on first use by its getter and then kept for the process; null only
     * means it has not been built yet.
     */
    private var dataSourceFactory: DataSource.Factory? = null
    private var httpFactory: HttpDataSource.Factory? = null
    private var databaseProvider: DatabaseProvider? = null
    private var downloadDirectory: File? = null
    private var cache: Cache? = null

    /**
     * Replaces the shared HTTP factory's default headers with a fresh set and returns the DataSpec
     * as is. Before createHttpDataSourceFactory has run, httpFactory is null and no headers are
     * set.
     */
    fun applyDefaultHeaders(dataSpec: DataSpec): DataSpec {
        httpFactory?.setDefaultRequestProperties(buildRequestHeaders())
        return dataSpec
    }

    private fun createCacheFactory(
        upstreamFactory: DataSource.Factory,
        cache: Cache
    ): CacheDataSource.Factory {
        // Cache write fragments are capped at 5,242,880 bytes (5 × 1024 × 1024), so a long stream
        // is stored as several files. FLAG_IGNORE_CACHE_ON_ERROR makes a failed cache read fall
        // back to the upstream source instead of failing the load.
        return CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstreamFactory)
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setCacheWriteDataSinkFactory(
                CacheDataSink.Factory()
                    .setCache(cache)
                    .setFragmentSize(5_242_880L)
            )
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
    }

    fun createRenderersFactory(context: Context): DefaultRenderersFactory {
        // The application context keeps the factory from holding an Activity. Extension decoders
        // stay off, and two remote config flags can turn on asynchronous codec queueing and
        // falling back to another decoder when one fails to initialize.
        return DefaultRenderersFactory(context.applicationContext).apply {
            setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)
            if (FirebaseRemoteConfig.getInstance().getBoolean("async_media_codec_queue")) {
                forceEnableMediaCodecAsynchronousQueueing()
            }
            if (FirebaseRemoteConfig.getInstance().getBoolean("enable_decoder_fallback")) {
                setEnableDecoderFallback(true)
            }
        }
    }

    /**
     * Each call gives a new policy bound to the given callback, which runs after the headers are
     * refreshed.
     */
    fun createRetryPolicy(block: () -> Unit): DefaultLoadErrorHandlingPolicy =
        RetryPolicy(block)

    @Synchronized
    fun getDataSourceFactory(context: Context): DataSource.Factory {
        // Built only once: the cache wraps a DefaultDataSource, which reads local and asset URIs
        // itself and sends http(s) URIs to the resolving HTTP factory. Later calls ignore their
        // context and return the same factory.
        if (dataSourceFactory == null) {
            val upstreamFactory = DefaultDataSource.Factory(
                context.applicationContext,
                createHttpDataSourceFactory(context)
            )
            dataSourceFactory = createCacheFactory(upstreamFactory, getCache(context))
        }
        return checkNotNull(dataSourceFactory)
    }

    @Synchronized
    private fun getDatabaseProvider(context: Context): DatabaseProvider {
        if (databaseProvider == null) {
            databaseProvider = StandaloneDatabaseProvider(context)
        }
        return checkNotNull(databaseProvider)
    }

    @Synchronized
    private fun getCache(context: Context): Cache {
        // SimpleCache allows only one instance per folder, so it is kept and reused rather than
        // rebuilt. The LRU evictor caps it at 50 × 1024 × 1024 = 52,428,800 bytes and drops the
        // least recently used content past that. The nested synchronized getters reenter the same
        // object lock.
        if (cache == null) {
            val cacheDirectory = File(getDownloadDirectory(context), "downloads/clips")
            cache = SimpleCache(
                cacheDirectory,
                LeastRecentlyUsedCacheEvictor(50 * 1_024 * 1_024L),
                checkNotNull(getDatabaseProvider(context))
            )
        }
        return checkNotNull(cache)
    }

    @Synchronized
    private fun getDownloadDirectory(context: Context): File {
        if (downloadDirectory == null) {
            downloadDirectory = context.getExternalFilesDir(null)
        }
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files folder is used instead.
        if (downloadDirectory == null) {
            downloadDirectory = context.filesDir
        }
        return checkNotNull(downloadDirectory)
    }

    @Synchronized
    fun createHttpDataSourceFactory(context: Context): ResolvingDataSource.Factory {
        // Only the HTTP factory is memoized. Each call returns a new ResolvingDataSource.Factory
        // with a new UrlResolver around that same factory, so a header change on httpFactory
        // reaches every wrapper.
        if (httpFactory == null) {
            httpFactory = try {
                val cronetEngine = CronetEngine.Builder(context.applicationContext)
                    .setUserAgent("ClipsExoPlayer")
                    .build()
                CronetDataSource.Factory(cronetEngine, Executors.newSingleThreadExecutor())
            } catch (_: RuntimeException) {
                DefaultHttpDataSource.Factory()
                    .setUserAgent("ClipsExoPlayer")
            }
        }
        return ResolvingDataSource.Factory(checkNotNull(httpFactory), UrlResolver())
    }

    public fun createLoadControl(): DefaultLoadControl {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // The four durations come from remote config as longs. toInt keeps only the low 32 bits of
        // an out-of-range value. The builder throws if the values break its ordering, for example
        // a minimum above the maximum.
        return DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                remoteConfig.getLong("min_buffer_ms").toInt(),
                remoteConfig.getLong("max_buffer_ms").toInt(),
                remoteConfig.getLong("buffer_for_playback_ms").toInt(),
                remoteConfig.getLong("buffer_for_playback_after_re_buffer_ms").toInt()
            )
            .build()
    }

    /**
     * A new map is built on each call, so the cookie, language and country are read when the call
     * happens. The client id and secret come from ApiClient2.
     */
    fun buildRequestHeaders(): HashMap<String, String> {
        return hashMapOf<String, String>().apply {
            put("Cookie", getAppStore().streamCookie.get(""))
            put("X-APP-VERSION", "10905")
            put("X-PLATFORM", "5")
            put("Device-Id", getAppId())
            put("X-APP-LANGUAGE", getIntPreference().toString())
            put("lpn", getPackageName())
            put("X-CLIENT-ID", ApiClient2.getClientId())
            put("X-CLIENT-SECRET", ApiClient2.getClientSecret())
            put("X-APP-COUNTRY", EmulatorDetector.getCountryCode())
            put("origin", "media.example")
        }
    }

    /**
     * Does the same header replacement as applyDefaultHeaders, without a DataSpec. The retry
     * policy calls it before its callback.
     */
    public fun refreshRequestHeaders() {
        httpFactory?.setDefaultRequestProperties(buildRequestHeaders())
    }

    // Reads the error code from an XML error body and, on access failures,
    // refreshes the request headers and notifies the caller.
    class RetryPolicy(
        private val block: () -> Unit
    ) : DefaultLoadErrorHandlingPolicy() {

        /**
         * Always returns 2,000 ms, so every retry waits two seconds whatever the error. How many
         * attempts are made is left to the parent class.
         */
        override fun getRetryDelayMsFor(info: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
            var retryDelayMs = 2_000L
            val code: String?
            try {
                // Entity references are not expanded while the body is parsed.
                val builder = DocumentBuilderFactory.newInstance()
                    .apply { isExpandEntityReferences = false }
                    .newDocumentBuilder()
                // Only an HTTP status error carries a body. For any other exception the document
                // is null, code stays null and nothing is refreshed.
                val document = (info.exception as? HttpDataSource.InvalidResponseCodeException)
                    ?.responseBody
                    ?.let(::ByteArrayInputStream)
                    ?.let { builder.parse(it) }
                val element = document?.documentElement
                // normalize merges adjacent text nodes, so the first child of the first Code
                // element holds its whole text. For example, a body of
                // <Error><Code>AccessDenied</Code></Error> gives the code AccessDenied.
                element?.normalize()

                code = element
                    ?.getElementsByTagName("Code")
                    ?.item(0)
                    ?.childNodes
                    ?.item(0)
                    ?.nodeValue
            } catch (_: SAXException) {
                // A body that is not well-formed XML ends here, with the same delay and no header
                // refresh.
                return retryDelayMs
            } catch (_: IOException) {
                return retryDelayMs
            }
            // Only these two codes trigger the refresh, and the callback runs after the new
            // headers are in place. Other codes only retry.
            when (code) {
                "AccessDenied", "MissingKey" -> {
                    refreshRequestHeaders()
                    block.invoke()
                }
            }
            return retryDelayMs
        }
    }
}
