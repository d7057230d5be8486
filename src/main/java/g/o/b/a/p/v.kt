package g.o.b.a.p

// The display ad server's site id that NativeAdRenderInfo reads (`v.o.i()`): a setting with a
// neutral value, as no site is configured for the ad server stand-in.
class v {
    companion object o {
        fun i(): Long = 0L
    }
}
