/*
 * Holds the content of one native ad as mutable properties: text, numbers, links, images and media
 * are all kept as nullable strings, and the tracking data as lists.
 */
package com.dorvero.ngnativeiabhelper.model

/**
 * Every property has a default, so an empty instance can be built and then filled in. Strings
 * start as null, while the tracker lists start empty, so callers can append to them without null
 * checks. copy() reuses the same list objects, so adding to a copy's list also changes the
 * original's list.
 */
data class VmaxNativeAdMeta(
    var title: String? = null,
    var objective: String? = null,
    var campaignid: String? = null,
    var ctaText: String? = null,
    var linkUrl: String? = null,
    var linkFallback: String? = null,
    var desc: String? = null,
    var rating: String? = null,
    var downloads: String? = null,
    var price: String? = null,
    var imageIcon: String? = null,
    var imageMain: String? = null,
    var imageMedium: String? = null,
    var imageBanner: String? = null,
    var imageTile: String? = null,

    var additionalCreatives: String? = null,
    var video: String? = null,
    var audio: String? = null,
    var sponsored: String? = null,
    var desc2: String? = null,
    var likes: String? = null,
    var salePrice: String? = null,
    var phone: String? = null,
    var address: String? = null,
    var displayUrl: String? = null,
    var impTrackers: MutableList<String> = mutableListOf(),
    var clickTrackers: MutableList<String> = mutableListOf(),
    var customImage: String? = null,
    var creativeViewTrackers: MutableList<String> = mutableListOf(),
    var creativeClickTrackers: MutableList<String> = mutableListOf(),
    var eventtrackers: MutableList<Eventtrackers> = mutableListOf()
)
