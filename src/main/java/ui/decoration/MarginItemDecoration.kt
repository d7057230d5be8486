/*
 * Sets horizontal offsets for each RecyclerView item. Inner edges use the margins passed in, while
 * the first item's left edge and the last item's right edge use fixed outer margins. All sizes are
 * read once, as pixels truncated to Int, so 12.75 becomes 12.
 */
package ui.decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.showtimeapp.R

/**
 * The right margin resource comes before the left one in this constructor.
 */
class MarginItemDecoration(context: Context, @DimenRes rightMarginInDp: Int, @DimenRes leftMarginInDp: Int) : RecyclerView.ItemDecoration() {
    private val leftMargin = context.resources.getDimension(leftMarginInDp).toInt()
    private val rightMargin = context.resources.getDimension(rightMarginInDp).toInt()
    private val firstItemLeftMargin = context.resources.getDimension(R.dimen.viewpager_first_item_left_horizontal_margin).toInt()
    private val lastItemRightMargin = context.resources.getDimension(R.dimen.viewpager_last_item_right_horizontal_margin).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A lone item is both first and last, so it gets both outer margins.
        if (parent.adapter?.itemCount == 1) {
            outRect.left = firstItemLeftMargin
            outRect.right = lastItemRightMargin
        }
        else if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = firstItemLeftMargin
            outRect.right = rightMargin
        }
        else if (parent.adapter?.let { parent.getChildAdapterPosition(view) == it.itemCount - 1 } == true) {
            outRect.left = leftMargin
            outRect.right = lastItemRightMargin
        }
        else {
            outRect.left = leftMargin
            outRect.right = rightMargin
        }
    }
}
