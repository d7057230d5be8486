// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout activity_go_live
// (kotlinx.android.synthetic.main.activity_go_live.*): the plugin is gone and no artifact serves
// them. Each property looks its view up by id in the activity and caches it, as the generated
// accessors did.
package kotlinx.android.synthetic.main.activity_go_live

import android.app.Activity
import android.view.View
import android.widget.ImageView
import com.belsanix.ivory.R
import com.belsanix.ivory.core.ui.base.custom.views.AlitaLoaderButton
import java.util.WeakHashMap

private val viewCache = WeakHashMap<Activity, HashMap<Int, View>>()

@Suppress("UNCHECKED_CAST")
private fun <T : View> Activity.cached(id: Int): T =
    viewCache.getOrPut(this) { HashMap() }.getOrPut(id) { findViewById<View>(id) } as T

val Activity.goLiveBack: View get() = cached(R.id.goLiveBack)
val Activity.goLiveNow: AlitaLoaderButton get() = cached(R.id.goLiveNow)
val Activity.thumbnailButton: View get() = cached(R.id.thumbnailButton)
val Activity.thumbnailCta: ImageView get() = cached(R.id.thumbnailCta)
val Activity.thumbnailImage: ImageView get() = cached(R.id.thumbnailImage)
val Activity.thumbnailProgress: View get() = cached(R.id.thumbnailProgress)
val Activity.goLiveTitle: View get() = cached(R.id.goLiveTitle)
val Activity.goLiveDesc: View get() = cached(R.id.goLiveDesc)
val Activity.goLiveGame: View get() = cached(R.id.goLiveGame)
val Activity.goLiveEmptyView: View get() = cached(R.id.goLiveEmptyView)
val Activity.goLiveDataView: View get() = cached(R.id.goLiveDataView)
