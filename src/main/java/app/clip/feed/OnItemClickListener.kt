/*
 * Callback that receives the position of a tapped list row.
 */
package app.clip.feed

interface OnItemClickListener {
    fun onItemClick(position: Int)
}
