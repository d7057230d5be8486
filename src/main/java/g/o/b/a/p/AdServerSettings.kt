package g.o.b.a.p

// The display ad server's site id that NativeAdRenderInfo reads: a setting with a neutral value, as
// no site is configured for the ad server stand-in.
class AdServerSettings {
    companion object {
        fun siteId(): Long = 0L
    }
}
