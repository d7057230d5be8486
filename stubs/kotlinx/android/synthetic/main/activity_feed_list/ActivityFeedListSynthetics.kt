// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout activity_feed_list
// (kotlinx.android.synthetic.main.activity_feed_list.*): the plugin is gone and no artifact serves
// them. Each property looks its view up in the activity by id, as the generated accessors did.
package kotlinx.android.synthetic.main.activity_feed_list

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.ivory.R

val Activity.dataRV: RecyclerView get() = findViewById(R.id.dataRV)
val Activity.dataErrorView: View get() = findViewById(R.id.dataErrorView)
val Activity.dataErrorMessage: TextView get() = findViewById(R.id.dataErrorMessage)
val Activity.dataLoadView: View get() = findViewById(R.id.dataLoadView)
val Activity.dataBack: View get() = findViewById(R.id.dataBack)
val Activity.feedListTitle: TextView get() = findViewById(R.id.feedListTitle)
