package feed

import androidx.recyclerview.widget.RecyclerView

/** Rebinds the rows on screen, so they show their items' changed fields (follow state ...). */
fun refreshVisibleHolders(recyclerView: RecyclerView?) {
    val list = recyclerView ?: return
    for (i in 0 until list.childCount) {
        val position = list.getChildAdapterPosition(list.getChildAt(i))
        if (position != RecyclerView.NO_POSITION) list.adapter?.notifyItemChanged(position)
    }
}
