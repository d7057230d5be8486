package com.dorvero.ng.vasthelper.parser

import com.dorvero.ng.vasthelper.interfaces.IVmaxVastParserListener
import com.dorvero.ng.vasthelper.model.ClickTracking
import com.dorvero.ng.vasthelper.model.Companion
import com.dorvero.ng.vasthelper.model.Creative
import com.dorvero.ng.vasthelper.model.Extension
import com.dorvero.ng.vasthelper.model.InlineElement
import com.dorvero.ng.vasthelper.model.Linear
import com.dorvero.ng.vasthelper.model.MediaFiles
import com.dorvero.ng.vasthelper.model.OmTrackerParams
import com.dorvero.ng.vasthelper.model.TrackingEvent
import com.dorvero.ng.vasthelper.model.VastAd
import com.dorvero.ng.vasthelper.model.VastDocument
import com.dorvero.ng.vasthelper.model.VideoClicks
import com.dorvero.ng.vasthelper.model.WrappedElement
import org.w3c.dom.Element
import org.xml.sax.InputSource
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Parses one VAST document into a VastDocument and hands it to the listener, on the calling
 * thread. Malformed XML, or a root other than <VAST>, is reported through onFailure.
 */
class VastParserTask(private val xml: String, private val listener: IVmaxVastParserListener) {

    fun parse() {
        val document: VastDocument
        try {
            val factory = DocumentBuilderFactory.newInstance()
            runCatching { factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true) }
            runCatching { factory.setFeature("http://xml.org/sax/features/external-general-entities", false) }
            runCatching { factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false) }
            factory.isExpandEntityReferences = false
            val root = factory.newDocumentBuilder()
                .parse(InputSource(StringReader(xml.trim()))).documentElement
            if (root.tagName != "VAST") {
                listener.onFailure("Not a VAST document: <${root.tagName}>")
                return
            }
            document = VastDocument()
            document.version = root.getAttribute("version")
            document.errorUrl = text(child(root, "Error")) ?: ""
            document.vastAds = children(root, "Ad").map { parseAd(it, document.errorUrl) }
        } catch (e: Exception) {
            listener.onFailure(e.message ?: "Invalid VAST document")
            return
        }
        listener.onComplete(document)
    }

    private fun parseAd(ad: Element, documentErrorUrl: String): VastAd {
        val vastAd = VastAd()
        vastAd.id = ad.getAttribute("id")
        vastAd.sequence = ad.getAttribute("sequence")
        vastAd.errorUrl = documentErrorUrl
        child(ad, "InLine")?.let { inLine ->
            val inline = InlineElement()
            inline.adSystem = text(child(inLine, "AdSystem"))
            inline.adTitle = text(child(inLine, "AdTitle"))
            inline.description = text(child(inLine, "Description"))
            inline.errorUrl = text(child(inLine, "Error"))
            inline.impressionUrl = texts(inLine, "Impression")
            inline.creatives = parseCreatives(inLine)
            inline.extensions = parseExtensions(inLine)
            vastAd.inline = inline
        }
        child(ad, "Wrapper")?.let { wrapperElement ->
            val wrapper = WrappedElement()
            wrapper.adTagUri = text(child(wrapperElement, "VASTAdTagURI"))
            wrapper.errorUrl = text(child(wrapperElement, "Error"))
            wrapper.impressionUrl = texts(wrapperElement, "Impression")
            wrapper.creatieves = parseCreatives(wrapperElement)
            vastAd.wrapper = wrapper
        }
        return vastAd
    }

    private fun parseCreatives(parent: Element): MutableList<Creative?> {
        val creatives: MutableList<Creative?> = ArrayList()
        for (creativeElement in children(child(parent, "Creatives"), "Creative")) {
            val creative = Creative()
            child(creativeElement, "Linear")?.let { linearElement ->
                val linear = Linear()
                linear.duration = text(child(linearElement, "Duration"))
                linear.skipOffset = linearElement.getAttribute("skipoffset").ifEmpty { null }
                linear.mediaFiles = children(child(linearElement, "MediaFiles"), "MediaFile").map { mediaFile ->
                    MediaFiles().apply {
                        url = text(mediaFile)
                        type = mediaFile.getAttribute("type")
                        delivery = mediaFile.getAttribute("delivery")
                        bitrate = mediaFile.getAttribute("bitrate").toIntOrNull() ?: 0
                        width = mediaFile.getAttribute("width").toIntOrNull() ?: 0
                        height = mediaFile.getAttribute("height").toIntOrNull() ?: 0
                    }
                }.toMutableList()
                linear.trackingEvents = trackingEvents(linearElement)
                child(linearElement, "VideoClicks")?.let { clicks ->
                    linear.videoClick = VideoClicks().apply {
                        clickUrl = text(child(clicks, "ClickThrough"))
                        clickTrackingUrls = texts(clicks, "ClickTracking").map { ClickTracking(it) }.toMutableList()
                    }
                }
                creative.linear = linear
            }
            creative.companionAds = children(child(creativeElement, "CompanionAds"), "Companion").map { companionElement ->
                Companion().apply {
                    adSlotID = companionElement.getAttribute("adSlotID").ifEmpty { null }
                    width = companionElement.getAttribute("width")
                    height = companionElement.getAttribute("height")
                    staticResourceURL = text(child(companionElement, "StaticResource"))
                    hTMLResource = text(child(companionElement, "HTMLResource"))
                    companionClickTracking = texts(companionElement, "CompanionClickTracking").map { ClickTracking(it) }.toMutableList()
                    trackingEvents = trackingEvents(companionElement)
                }
            }.toMutableList()
            creatives.add(creative)
        }
        return creatives
    }

    /**
     * A <DeeplinkUrl> child gives the deep link; an <AdVerifications> block the OM verification.
     */
    private fun parseExtensions(inLine: Element): MutableList<Extension?> {
        return children(child(inLine, "Extensions"), "Extension").map { extensionElement ->
            Extension().apply {
                deeplinkurl = text(descendant(extensionElement, "DeeplinkUrl"))
                descendant(extensionElement, "Verification")?.let { verification ->
                    omTrackerParams = OmTrackerParams().apply {
                        vendorKey = verification.getAttribute("vendor")
                        javaScripResourceUrl = text(child(verification, "JavaScriptResource"))
                        verificationParams = text(child(verification, "VerificationParameters"))
                    }
                }
            }
        }.toMutableList()
    }

    private fun trackingEvents(parent: Element): MutableList<TrackingEvent> =
        children(child(parent, "TrackingEvents"), "Tracking")
            .mapNotNull { tracking -> text(tracking)?.let { TrackingEvent(tracking.getAttribute("event"), it) } }
            .toMutableList()

    private fun children(parent: Element?, name: String): List<Element> {
        val result = ArrayList<Element>()
        var node = parent?.firstChild
        while (node != null) {
            if (node is Element && node.tagName == name) result.add(node)
            node = node.nextSibling
        }
        return result
    }

    private fun child(parent: Element?, name: String): Element? = children(parent, name).firstOrNull()

    private fun descendant(parent: Element, name: String): Element? =
        parent.getElementsByTagName(name).item(0) as Element?

    private fun texts(parent: Element, name: String): MutableList<String> =
        children(parent, name).mapNotNull { text(it) }.toMutableList()

    /**
     * The trimmed text (CDATA included), or null when it is empty.
     */
    private fun text(element: Element?): String? = element?.textContent?.trim()?.ifEmpty { null }
}
