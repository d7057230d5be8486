package ui.decoration

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/** Lets the neighbouring banners peek in: each page is pulled toward the centre by the pager's side padding. */
class BannerPageTransformer(private val pager: ViewPager2?) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        val sidePadding = (pager?.paddingLeft ?: 0) + (pager?.paddingRight ?: 0)
        page.translationX = -sidePadding * position
    }
}
