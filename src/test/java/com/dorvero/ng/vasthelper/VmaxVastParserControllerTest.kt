package com.dorvero.ng.vasthelper

import android.os.Looper
import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.vasthelper.interfaces.IVmaxVastHelperListener
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class VmaxVastParserControllerTest {

    private val inline = """<?xml version="1.0" encoding="UTF-8"?>
        <VAST version="3.0">
          <Ad id="ad-7">
            <InLine>
              <AdSystem>Test Server</AdSystem>
              <AdTitle>Summer sale</AdTitle>
              <Error><![CDATA[https://t.test/error?code={errorcode}]]></Error>
              <Impression><![CDATA[https://t.test/imp]]></Impression>
              <Creatives>
                <Creative>
                  <Linear skipoffset="25%">
                    <Duration>00:00:20</Duration>
                    <TrackingEvents>
                      <Tracking event="start"><![CDATA[https://t.test/start]]></Tracking>
                      <Tracking event="complete"><![CDATA[https://t.test/complete]]></Tracking>
                    </TrackingEvents>
                    <VideoClicks>
                      <ClickThrough><![CDATA[https://shop.test/
sale]]></ClickThrough>
                      <ClickTracking><![CDATA[https://t.test/click]]></ClickTracking>
                    </VideoClicks>
                    <MediaFiles>
                      <MediaFile delivery="progressive" type="video/mp4" bitrate="800" width="640" height="360"><![CDATA[https://cdn.test/ad-640.mp4]]></MediaFile>
                      <MediaFile delivery="streaming" type="application/x-mpegURL"><![CDATA[https://cdn.test/ad.m3u8]]></MediaFile>
                    </MediaFiles>
                  </Linear>
                </Creative>
                <Creative>
                  <CompanionAds>
                    <Companion width="300" height="250" adSlotID="banner-1">
                      <StaticResource creativeType="image/png"><![CDATA[https://cdn.test/banner.png]]></StaticResource>
                    </Companion>
                  </CompanionAds>
                </Creative>
              </Creatives>
              <Extensions>
                <Extension type="AdVerifications">
                  <AdVerifications>
                    <Verification vendor="vendor.test-omid">
                      <JavaScriptResource apiFramework="omid"><![CDATA[https://v.test/omid.js]]></JavaScriptResource>
                      <VerificationParameters><![CDATA[id=42]]></VerificationParameters>
                    </Verification>
                  </AdVerifications>
                </Extension>
                <Extension type="deeplink"><DeeplinkUrl><![CDATA[shop://sale]]></DeeplinkUrl></Extension>
              </Extensions>
            </InLine>
          </Ad>
        </VAST>"""

    private class Listener : IVmaxVastHelperListener {
        val done = CountDownLatch(1)
        var error: VmaxError? = null
        override fun onComplete() = done.countDown()
        override fun onFailure(vmaxError: VmaxError?) {
            error = vmaxError
            done.countDown()
        }
    }

    private fun parse(xml: String): Pair<VmaxVastParserController, Listener> {
        val listener = Listener()
        val controller = VmaxVastParserController()
        controller.setIVmaxAdParserListener(listener)
        controller.parseXML(xml)
        return Pair(controller, listener)
    }

    @Test
    fun inlineAdIsParsedIntoMediaFilesTrackingAndClicks() {
        val (controller, listener) = parse(inline)

        assertEquals(null, listener.error)
        val ad = controller.adModelList.single()
        assertEquals("ad-7", ad.adId)
        assertEquals("Summer sale", ad.adTitle)
        assertEquals(20L, ad.adDuration)
        assertEquals(5L, ad.skipOffset)
        assertEquals(listOf("https://cdn.test/ad-640.mp4", "https://cdn.test/ad.m3u8"), ad.mediaFiles!!.map { it.url })
        assertEquals(listOf("video/mp4" to 800, "application/x-mpegURL" to 0), ad.mediaFiles!!.map { it.type to it.bitrate })
        assertEquals(listOf("start" to "https://t.test/start", "complete" to "https://t.test/complete"),
            ad.mTrackingEvents.map { it.event to it.trackingUrl })
        assertEquals(listOf("https://t.test/imp"), ad.mImpressionUrls)
        assertEquals("https://shop.test/sale", ad.mClickThroughUrl)
        assertEquals(listOf("https://t.test/click"), ad.mClickTrackingUrls)
        assertEquals(listOf("https://t.test/error?code={errorcode}"), ad.mErrorUrls)
        assertEquals("banner-1", ad.companionAds.single().adSlotID)
        assertEquals("https://cdn.test/banner.png", ad.companionAds.single().staticResourceURL)
        assertEquals("vendor.test-omid", ad.omTrackerParams!!.vendorKey)
        assertEquals("https://v.test/omid.js", ad.omTrackerParams!!.javaScripResourceUrl)
        assertEquals("shop://sale", ad.vastDeepLinkUrl)
    }

    @Test
    fun aPercentSkipOffsetWithSpacesAroundItStillCounts() {
        val (controller, _) = parse(inline.replace("skipoffset=\"25%\"", "skipoffset=\" 25% \""))
        assertEquals(5L, controller.adModelList.single().skipOffset)
    }

    @Test
    fun wrapperIsFollowedAndItsTrackersMergeWithTheInlineAd() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/inline") { exchange ->
            val body = inline.toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val wrapper = """<VAST version="3.0"><Ad id="w-1"><Wrapper>
                <AdSystem>Reseller</AdSystem>
                <VASTAdTagURI><![CDATA[http://127.0.0.1:${server.address.port}/inline]]></VASTAdTagURI>
                <Impression><![CDATA[https://w.test/imp]]></Impression>
                <Creatives><Creative><Linear><TrackingEvents>
                  <Tracking event="start"><![CDATA[https://w.test/start]]></Tracking>
                </TrackingEvents></Linear></Creative></Creatives>
              </Wrapper></Ad></VAST>"""
            val (controller, listener) = parse(wrapper)
            assertTrue(listener.done.await(10, TimeUnit.SECONDS))

            assertEquals(null, listener.error)
            val ad = controller.adModelList.single()
            assertEquals(listOf("https://w.test/imp", "https://t.test/imp"), ad.mImpressionUrls)
            assertEquals(listOf("https://w.test/start", "https://t.test/start", "https://t.test/complete"),
                ad.mTrackingEvents.map { it.trackingUrl })
            assertEquals("https://cdn.test/ad-640.mp4", ad.mediaFiles!!.first().url)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun emptyOrBrokenDocumentsFailWithTheirVastErrorCodes() {
        val (emptyController, empty) = parse("""<VAST version="3.0"></VAST>""")
        val (_, broken) = parse("<VAST><Ad>")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(3001, empty.error!!.errorCode)
        assertEquals(100, broken.error!!.errorCode)
        assertTrue(emptyController.adModelList.isEmpty())
    }
}
