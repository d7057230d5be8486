/*
 * Holds a list of Sticker objects as one data-class value.
 */
package com.belsanix.ivory.core.model.data.sticker

data class StickerCache(val stickers: List<Sticker>)
