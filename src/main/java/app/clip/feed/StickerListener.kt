/*
 * Callbacks for closing sticker selection and for receiving the chosen sticker.
 */
package app.clip.feed

import com.belsanix.ivory.core.model.data.sticker.Sticker

interface StickerListener {
    fun onDismiss()
    fun onStickerSelected(sticker: Sticker)
}
