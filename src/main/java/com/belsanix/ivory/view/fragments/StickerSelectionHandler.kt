/*
 * Stores the sticker, possibly null, as the chat fragment's reward view model selection, skipping
 * when that view model is null.
 */
package com.belsanix.ivory.view.fragments

import com.belsanix.ivory.core.model.data.sticker.Sticker

class StickerSelectionHandler(
  private val chatFragment: ChatFragment
) : (Sticker?) -> Unit {
  override fun invoke(sticker: Sticker?) {
    chatFragment.rewardViewModel?.selectedSticker = sticker
  }
}
