package app.network

/** Service URLs that derive from the backend's base URLs. */
object NetworkConfig {
    /** Stream playback (DRM) info, under the ivory service. */
    val drmUrl: String
        get() = ApiClient2.ivoryUrl + "v1/streams/playback/"
}
