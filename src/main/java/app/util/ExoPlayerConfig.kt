/*
 * Builds ExoPlayer components: a renderers factory and a load control tuned by RemoteConfig
 * values, plus a shared data source factory. The HTTP factory is created once, using Cronet or the
 * default HTTP stack when Cronet fails. It is cached and wrapped by every resolving factory.
 * Request headers are rebuilt from current app state and set as default properties on that cached
 * HTTP factory. This happens whenever getDataSourceFactory is called and whenever a data spec is
 * resolved. Both getters are synchronized, so concurrent first calls build one shared instance.
 */
package app.util

import android.content.Context
import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.HttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import androidx.media3.datasource.cronet.CronetDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import app.network.ApiClient2
import org.chromium.net.CronetEngine
import java.util.concurrent.Executors

object ExoPlayerConfig {

    /**
     * Built lazily on first use and kept for the process. Later calls reuse it regardless of the
     * context passed.
     */
    private var dataSourceFactory: DataSource.Factory? = null
    private var httpDataSourceFactory: HttpDataSource.Factory? = null

    fun createRenderersFactory(context: Context): DefaultRenderersFactory {
        val renderersFactory = DefaultRenderersFactory(context.applicationContext)

        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF)

        // Both renderer options are enabled only when their remote flag is true. Otherwise the
        // library defaults stay.
        if (RemoteConfig.getInstance().getBoolean("async_media_codec_queue")) {
            renderersFactory.forceEnableMediaCodecAsynchronousQueueing()
        }

        if (RemoteConfig.getInstance().getBoolean("enable_decoder_fallback")) {
            renderersFactory.setEnableDecoderFallback(true)
        }

        return renderersFactory
    }

    /**
     * Loops over every renderer index and disables each audio one. Each pass starts from the
     * current parameters, so several audio renderers all end up disabled.
     */
    fun ExoPlayer.disableAudioRenderers(trackSelector: DefaultTrackSelector) {
        for (index in 0 until rendererCount) {
            if (getRendererType(index) == C.TRACK_TYPE_AUDIO) {
                trackSelector.parameters = trackSelector.parameters.buildUpon()
                    .setRendererDisabled(index, true)
                    .build()
            }
        }
    }

    @Synchronized
    fun getDataSourceFactory(context: Context): DataSource.Factory {
        // The resolving factory is built only here, with the first caller's context. Later calls
        // only refresh the headers.
        if (dataSourceFactory == null) {
            dataSourceFactory = DefaultDataSource.Factory(
                context.applicationContext,
                createResolvingDataSourceFactory(context)
            )
        }
        refreshRequestHeaders()
        return dataSourceFactory as DataSource.Factory
    }

    @Synchronized
    fun createResolvingDataSourceFactory(context: Context): ResolvingDataSource.Factory {
        if (httpDataSourceFactory == null) {
            httpDataSourceFactory = try {
                CronetDataSource.Factory(
                    CronetEngine.Builder(context.applicationContext)
                        .setUserAgent("StreamExoPlayer")
                        .build(),
                    Executors.newSingleThreadExecutor()
                )
            } catch (e: RuntimeException) {
                // Fall back to the default HTTP stack when Cronet is unavailable
                DefaultHttpDataSource.Factory().setUserAgent("StreamExoPlayer")
            }
        }
        // Refresh the request headers each time a data spec is resolved
        return ResolvingDataSource.Factory(httpDataSourceFactory!!) { dataSpec -> applyHeaders(dataSpec) }
    }

    fun createLoadControl(): DefaultLoadControl {
        val loadControl = DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                RemoteConfig.getInstance().getLong("min_buffer_ms").toInt(),
                RemoteConfig.getInstance().getLong("max_buffer_ms").toInt(),
                RemoteConfig.getInstance().getLong("buffer_for_playback_ms").toInt(),
                RemoteConfig.getInstance().getLong("buffer_for_playback_after_re_buffer_ms").toInt()
            )
            .build()
        return loadControl
    }

    /**
     * Returns the spec unchanged. Headers reach the request through the factory's default
     * properties, not through the spec.
     */
    private fun applyHeaders(dataSpec: DataSpec): DataSpec {
        httpDataSourceFactory?.setDefaultRequestProperties(buildRequestHeaders())
        return dataSpec
    }

    /**
     * Builds a fresh map on each call, so cookie, device id, language and country reflect their
     * current values.
     */
    private fun buildRequestHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        val cookie = getAppStore().streamCookie.get("")
        headers["Cookie"] = cookie
        headers["X-APP-VERSION"] = "10905"
        headers["X-PLATFORM"] = "5"
        headers["Device-Id"] = getAppId()
        headers["X-APP-LANGUAGE"] = getIntPreference().toString()
        headers["lpn"] = getPackageName()
        headers["X-CLIENT-ID"] = ApiClient2.getClientId()
        headers["X-CLIENT-SECRET"] = ApiClient2.getClientSecret()
        headers["X-APP-COUNTRY"] = NetworkUtils.getCountryCode()
        headers["origin"] = "stream.example"
        return headers
    }

    /**
     * Does nothing until createResolvingDataSourceFactory has created the HTTP factory.
     */
    fun refreshRequestHeaders() {
        httpDataSourceFactory?.setDefaultRequestProperties(buildRequestHeaders())
    }

}
