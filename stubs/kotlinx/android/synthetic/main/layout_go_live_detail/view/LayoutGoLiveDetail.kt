// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout layout_go_live_detail
// (kotlinx.android.synthetic.main.layout_go_live_detail.view.*): the plugin is gone and no artifact
// serves them. Each property looks its view up by id and caches it per parent, as the generated
// accessors did.
package kotlinx.android.synthetic.main.layout_go_live_detail.view

import android.view.View
import android.widget.TextView
import com.belsanix.ivory.R
import java.util.WeakHashMap

private val viewCache = WeakHashMap<View, HashMap<Int, View>>()

@Suppress("UNCHECKED_CAST")
private fun <T : View> View.cached(id: Int): T =
    viewCache.getOrPut(this) { HashMap() }.getOrPut(id) { findViewById<View>(id) } as T

val View.streamKey: TextView get() = cached(R.id.streamKey)
val View.streamURL: TextView get() = cached(R.id.streamURL)
