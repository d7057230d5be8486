// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout activity_play_with_me
// (kotlinx.android.synthetic.main.activity_play_with_me.*): the plugin is gone and no artifact serves
// them. Each property looks its view up in the activity by id, as the generated accessors did.
package kotlinx.android.synthetic.main.activity_play_with_me

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.belsanix.ivory.R

val Activity.play_with_me_toolbar: Toolbar get() = findViewById(R.id.play_with_me_toolbar)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
