package app.adapters

import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.ComponentType
import app.feed2.ImageViewHolder
import app.feed2.StreamerViewHolder
import app.feed2.TrendingItemViewHolder
import com.belsanix.ivory.core.CoreInitProvider
import com.belsanix.ivory.core.model.data.home.ComponentDataModel
import com.belsanix.ivory.core.model.data.home.ComponentModel
import com.google.gson.JsonParser
import com.showtimeapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A home feed section lists components of mixed kinds: each row gets the holder of its component id. */
@RunWith(RobolectricTestRunner::class)
class HomeFeedAdapterTest {
    @Test
    fun mixedSectionBindsEachComponentToItsHolder() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val label = JsonParser.parseString("""{"title":{"data":"Top games"},"show_divider":true}""").asJsonObject
        val section = listOf(
            ComponentDataModel(ComponentModel(ComponentType.FULL_WIDTH_LABEL.id, componentData = label)),
            ComponentDataModel(ComponentModel(ComponentType.STREAMERS.id)),
            // a row without a component falls back to the circular image
            ComponentDataModel(null),
        )
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = HomeFeedAdapter(0, section, "top", null, null)
        FrameLayout(context).addView(list, ViewGroup.LayoutParams(1080, 5000))
        list.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY)
        )
        list.layout(0, 0, 1080, 5000)

        val label0 = list.findViewHolderForAdapterPosition(0) as TrendingItemViewHolder
        assertEquals("Top games", label0.binding.title.text.toString())
        assertEquals(View.VISIBLE, label0.binding.divider.visibility)
        assertTrue(list.findViewHolderForAdapterPosition(1) is StreamerViewHolder)
        assertTrue(list.findViewHolderForAdapterPosition(2) is ImageViewHolder)
    }
}
