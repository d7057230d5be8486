/*
 * Callbacks reporting a picked sticker with its position, or a cancel.
 */
package app.clip.feed

import com.belsanix.ivory.core.model.data.sticker.Sticker

interface StickerListener2 {
    fun onStickerClick(sticker: Sticker, position: Int)

    fun onCancel()
}
