package com.dorvero.ng.kotlin.io.swagger.client.apis

import com.dorvero.ng.error.VmaxError
import com.dorvero.ng.internal.VmaxAdSpot
import com.dorvero.ng.internal.VmaxAdspotFactory
import com.dorvero.ng.kotlin.io.swagger.client.infrastructure.ClientException
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestBody
import com.dorvero.ng.kotlin.io.swagger.client.models.RequestImpMeta
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import java.net.InetSocketAddress

class DefaultApiTest {

    private lateinit var server: HttpServer
    private var status = 200
    private var answer = ""
    private var received = ""

    @Before
    fun startServer() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/adapi") { exchange ->
            received = exchange.requestBody.readBytes().decodeToString()
            val body = answer.toByteArray()
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private val api get() = DefaultApi("http://127.0.0.1:${server.address.port}/adapi")

    private val request = RequestBody(arrayOf(RequestImpMeta("tag1", 1, 1, RequestImpMeta.Displaymanager.VMAX, "A-AN-4.0.20", 0)))

    @Test
    fun bidsOfTheAnswerBecomeAdSpotsWithTheirFallbacks() {
        answer = """{"id":"r1","seatbid":[{"group":0,"bid":[{"impid":"tag1","adm":"<VAST/>","w":320,"h":50,
            "burl":"https://t.test/b","ext":{"ad-meta":{"name":"Spring","campaign-meta":{"order":{"id":"o9"}}},
            "modules":{"render":{"signature":"iab.instreamvideo"}},
            "fallback":{"adm":"<html/>","ext":{"modules":{"render":{"signature":"iab.display"}},
            "fallback":{"adm":"second","ext":{"ad-meta":{"name":"Last"}}}}}}}]}]}"""
        var spots: List<VmaxAdSpot> = emptyList()
        VmaxAdspotFactory(object : VmaxAdSpot.VmaxAdspotListener {
            override fun onAdSpotsReceived(vmaxAdSpots: List<VmaxAdSpot>) { spots = vmaxAdSpots }
            override fun onFailure(errorObj: VmaxError) {}
        }).getAdspots(api.adspotQueryPost(request))

        assertTrue(received.contains("\"tagid\":\"tag1\""))
        val bid = spots.single().responseBid
        assertEquals("tag1", spots.single().tagId)
        assertEquals(320, bid.w)
        assertEquals("Spring", bid.ext!!.adMeta!!.name)
        assertEquals("o9", bid.ext!!.adMeta!!.campaignMeta!!.order!!.id)
        assertEquals("iab.instreamvideo", bid.ext!!.modules!!.render!!.signature)
        assertEquals("iab.display", bid.ext!!.fallback!!.ext!!.modules!!.render!!.signature)
        assertEquals("Last", bid.ext!!.fallback!!.ext!!.fallback!!.ext!!.adMeta!!.name)
    }

    @Test
    fun noBidIsNoFillAndARefusalIsAClientError() {
        status = 204
        var error: VmaxError? = null
        VmaxAdspotFactory(object : VmaxAdSpot.VmaxAdspotListener {
            override fun onAdSpotsReceived(vmaxAdSpots: List<VmaxAdSpot>) {}
            override fun onFailure(errorObj: VmaxError) { error = errorObj }
        }).getAdspots(api.adspotQueryPost(request))
        assertEquals(1000, error!!.errorCode)

        status = 400
        answer = "bad request"
        var refused = false
        try {
            api.adspotQueryPost(request)
        } catch (e: ClientException) {
            refused = true
        }
        assertTrue(refused)
    }
}
