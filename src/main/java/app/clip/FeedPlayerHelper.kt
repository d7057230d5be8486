/*
 * Builds and holds the shared media pipeline for feed playback: a disk cache over an HTTP source,
 * plus player parts tuned by remote flags. Requests flow through the cache factory, then
 * DefaultDataSource, then a resolving wrapper that resets headers on the shared HTTP factory
 * before each load. Lazy getters are synchronized on this object, so each shared piece is built
 * once per process. The header helpers do nothing until createResolvingHttpFactory, reached
 * through getDataSourceFactory, has set the HTTP factory. The load error policy uses those helpers
 * to renew headers after access errors.
 */
package app.clip

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.database.DatabaseProvider
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.FileDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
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
import app.util.RemoteConfig
import app.network.ApiClient2
import app.util.NetworkUtils
import app.util.getAppId
import app.util.getAppStore
import app.util.getIntPreference
import app.util.getPackageName
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.chromium.net.CronetEngine
import org.w3c.dom.Document
import org.xml.sax.SAXException

object FeedPlayerHelper {

    private var dataSourceFactory: DataSource.Factory? = null
    private var httpDataSourceFactory: HttpDataSource.Factory? = null
    private var databaseProvider: DatabaseProvider? = null
    private var cacheDir: File? = null
    private var cache: Cache? = null

    /**
     * Returns the spec unchanged; its purpose is the side effect of resetting default headers on
     * the shared HTTP factory, with values rebuilt on each resolve so a changed cookie reaches
     * later requests.
     */
    @JvmStatic
    internal fun applyDefaultHeaders(dataSpec: DataSpec): DataSpec {
        httpDataSourceFactory?.setDefaultRequestProperties(buildRequestHeaders())
        return dataSpec
    }

    /**
     * Reads cached data from files and writes new data in default-size fragments.
     * FLAG_IGNORE_CACHE_ON_ERROR makes reads bypass the cache and go upstream after a cache error
     * instead of failing.
     */
    internal fun createCacheFactory(upstreamFactory: DataSource.Factory, cache: Cache): CacheDataSource.Factory =
        CacheDataSource.Factory()
            .setCache(cache)
            .setUpstreamDataSourceFactory(upstreamFactory)
            .setCacheReadDataSourceFactory(FileDataSource.Factory())
            .setCacheWriteDataSinkFactory(
                CacheDataSink.Factory()
                    .setCache(cache)
                    .setFragmentSize(CacheDataSink.DEFAULT_FRAGMENT_SIZE)
            )
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

    /**
     * Turns extension decoders off, and enables asynchronous codec queueing and decoder fallback
     * only when their remote flags are true.
     */
    internal fun createRenderersFactory(context: Context): DefaultRenderersFactory =
        DefaultRenderersFactory(context.applicationContext).apply {
            setExtensionRendererMode(
                DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
            )
            if (RemoteConfig.getInstance().getBoolean("async_media_codec_queue")) {
                forceEnableMediaCodecAsynchronousQueueing()
            }
            if (RemoteConfig.getInstance().getBoolean("enable_decoder_fallback")) {
                setEnableDecoderFallback(true)
            }
        }

    // Refreshes the request headers and notifies the caller when the error response reports an access error
    internal fun createLoadErrorPolicy(block: () -> Unit): DefaultLoadErrorHandlingPolicy = object : DefaultLoadErrorHandlingPolicy() {
        // Always asks for a 2000 ms retry delay. Only an InvalidResponseCodeException that carries
        // a body is parsed. Its XML is read for the text of the first Code element, so a body like
        // <Error><Code>AccessDenied</Code></Error> yields AccessDenied. Any other error gives a
        // null code and no refresh, and a malformed body returns before any refresh.
        override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
            val errorCode = try {
                val dbFactory = DocumentBuilderFactory.newInstance()
                // Reject DOCTYPE declarations where the parser supports it
                try {
                    // Parsers lacking this feature throw ParserConfigurationException, which is
                    // ignored so that parsing still proceeds.
                    dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true)
                } catch (e: ParserConfigurationException) {
                }
                val documentBuilder = dbFactory.newDocumentBuilder()
                val doc: Document? = (loadErrorInfo.exception as? InvalidResponseCodeException)
                    ?.responseBody?.let { ByteArrayInputStream(it) }
                    ?.let { documentBuilder.parse(it) }
                doc?.documentElement?.normalize()
                doc?.documentElement
                    ?.getElementsByTagName("Code")?.item(0)?.childNodes?.item(0)?.nodeValue
            } catch (e: SAXException) {
                return 2000L
            } catch (e: IOException) {
                return 2000L
            }
            // Only these two codes trigger new headers and the caller's callback. The refresh has
            // no effect if the HTTP factory was never created.
            if (errorCode == "AccessDenied" || errorCode == "MissingKey") {
                refreshRequestHeaders()
                block()
            }
            return 2000L
        }
    }

    @Synchronized
    fun getDataSourceFactory(context: Context): DataSource.Factory {
        // Built once. The cache factory wraps DefaultDataSource, which serves local URIs itself
        // and sends network ones to the resolving HTTP factory, and it shares the cache held by
        // getCache.
        if (dataSourceFactory == null) {
            dataSourceFactory =
                createCacheFactory(
                    DefaultDataSource.Factory(context.applicationContext, createResolvingHttpFactory(context)),
                    getCache(context)
                )
        }
        return dataSourceFactory!!
    }

    @Synchronized
    fun getDatabaseProvider(context: Context): DatabaseProvider {
        if (databaseProvider == null) {
            // Holds the index database that the SimpleCache below is given, and it is kept so
            // every later call returns the same provider.
            databaseProvider = StandaloneDatabaseProvider(context)
        }
        return databaseProvider!!
    }

    @Synchronized
    fun getCache(context: Context): Cache {
        if (cache == null) {
            val cacheDir = getCacheDir(context)
            val cacheSubDir = "downloads/feed"
            val cacheFile = File(cacheDir, cacheSubDir)
            // This is 50 MiB, or 52,428,800 bytes, and past it the least recently used content is
            // evicted.
            val exoCacheSize = 50L * 1024 * 1024
            // SimpleCache allows only one instance per folder, so this one is kept and reused
            // rather than a second being built on the same path.
            cache = SimpleCache(
                cacheFile,
                LeastRecentlyUsedCacheEvictor(exoCacheSize),
                getDatabaseProvider(context)
            )
        }
        return cache!!
    }

    @Synchronized
    fun getCacheDir(context: Context): File {
        if (cacheDir == null) {
            // External app storage can be null when it is unavailable, so the internal filesDir is
            // the fallback.
            cacheDir = context.getExternalFilesDir(null)
        }
        if (cacheDir == null) {
            cacheDir = context.filesDir
        }
        return cacheDir!!
    }

    @OptIn(UnstableApi::class)
    @Synchronized
    internal fun createResolvingHttpFactory(context: Context): ResolvingDataSource.Factory {
        if (httpDataSourceFactory == null) {
            // Cronet is tried first. If building its engine throws a RuntimeException, the default
            // HTTP stack is used with the same user agent. Cronet's callbacks run on one dedicated
            // thread.
            httpDataSourceFactory = try {
                CronetDataSource.Factory(
                    CronetEngine.Builder(context.applicationContext)
                        .setUserAgent("FeedExoPlayer")
                        .build(),
                    Executors.newSingleThreadExecutor()
                )
            } catch (e: RuntimeException) {
                DefaultHttpDataSource.Factory().setUserAgent("FeedExoPlayer")
            }
        }
        // A new resolver wrapper is returned on each call, but every wrapper uses the one shared
        // HTTP factory.
        return ResolvingDataSource.Factory(
            httpDataSourceFactory!!,
            ResolvingDataSource.Resolver { dataSpec -> applyDefaultHeaders(dataSpec) }
        )
    }

    internal fun createLoadControl(): DefaultLoadControl {
        val remoteConfig = RemoteConfig.getInstance()
        // Values are read from remote config in milliseconds and narrowed to Int in the builder's
        // order: minimum buffer, maximum buffer, buffer before start, and buffer before restarting
        // after a stall.
        return DefaultLoadControl.Builder().setBufferDurationsMs(
            remoteConfig.getLong("min_buffer_ms").toInt(),
            remoteConfig.getLong("max_buffer_ms").toInt(),
            remoteConfig.getLong("buffer_for_playback_ms").toInt(),
            remoteConfig.getLong("buffer_for_playback_after_re_buffer_ms").toInt()
        ).build()
    }

    /**
     * Rebuilt on every call, so the cookie, language, country and client values reflect their
     * current state rather than their state at startup.
     */
    internal fun buildRequestHeaders(): HashMap<String, String> =
        hashMapOf(
            "Cookie" to getAppStore().streamCookie.get(""),
            "X-APP-VERSION" to "10905",
            "X-PLATFORM" to "5",
            "Device-Id" to getAppId(),
            "X-APP-LANGUAGE" to getIntPreference().toString(),
            "lpn" to getPackageName(),
            "X-CLIENT-ID" to ApiClient2.getClientId(),
            "X-CLIENT-SECRET" to ApiClient2.getClientSecret(),
            "X-APP-COUNTRY" to NetworkUtils.getCountryCode(),
            "origin" to "app.example",
        )

    /**
     * Does the same header reset as applyDefaultHeaders, for the error policy, and has no effect
     * before the HTTP factory exists.
     */
    internal fun refreshRequestHeaders() {
        httpDataSourceFactory?.setDefaultRequestProperties(buildRequestHeaders())
    }
}
