/*
 * Callbacks for a sticker being picked at a list position and for dismissal.
 */
package app.home2

import com.belsanix.ivory.core.model.data.sticker.Sticker

interface StickerListener{
    fun onStickerSelected(selectedSticker: Sticker, position: Int)
    fun onDismissed()
}
