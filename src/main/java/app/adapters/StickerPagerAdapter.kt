/*
 * Pages a fixed list of StickerFragment instances and spreads sticker actions across them. getItem
 * hands each fragment this adapter as its tab listener, and clearSelection then clears every
 * fragment except the one with the excluded key. The other methods forward a reset, a default
 * sticker or a sticker id to all fragments. Metadata goes only to fragments whose tabKey matches.
 */
package app.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import app.util.logMessage
import com.belsanix.ivory.core.model.data.sticker.Sticker
import com.belsanix.ivory.core.model.data.sticker.StickerMetaData
import com.belsanix.ivory.view.fragments.StickerFragment

class StickerPagerAdapter(private val stickerFragments: ArrayList<StickerFragment>, fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), TabSelectionClearer {
    override fun getItem(position: Int): Fragment {
        val item = stickerFragments[position]
        // The same prebuilt instance is returned each time, so the listener is set again whenever
        // the pager asks for this page.
        item.setStickerTabListener(this)
        return item
    }

    override fun getCount(): Int = stickerFragments.size

    override fun clearSelection(excludedTabKey: Int?) {
        stickerFragments.filter {
            // With excludedTabKey 2, the fragments with tabKey 1 and 3 are cleared and the one
            // with tabKey 2 is kept.
            it.tabKey != excludedTabKey
        }.forEach {
            logMessage("GiftLogs", "inside StickerPagerAdapter clearSelection -> it.getTabKey -> ${it.tabKey}")
            it.clearSelection()
        }
    }

    fun resetAll() {
        stickerFragments.forEach {
            it.removeNewSticker()
        }
    }

    fun applyDefaultSticker(defaultSticker: Sticker) {
        stickerFragments.forEach {
            it.onStickerSelected(defaultSticker)
        }
    }

    fun selectSticker(stickerId: String, tabKey: Int?) {
        stickerFragments.forEach {
            // Every fragment receives both the id and the tabKey, and each fragment decides
            // whether they apply to it.
            it.selectStickerById(stickerId,tabKey)
        }
    }

    fun notifyStickerMetaData(stickerMetaData: StickerMetaData) {
        stickerFragments.filter {
            it.tabKey == stickerMetaData.tabKey
        }.forEach {
            it.applyStickerChange(stickerMetaData)
        }

    }


}
