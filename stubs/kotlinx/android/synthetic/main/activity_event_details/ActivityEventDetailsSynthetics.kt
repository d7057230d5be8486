// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout activity_event_details
// (kotlinx.android.synthetic.main.activity_event_details.*): the plugin is gone and no artifact serves
// them. Each property looks its view up by id in the activity and caches it, as the generated accessors did.
package kotlinx.android.synthetic.main.activity_event_details

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.belsanix.ivory.R
import com.belsanix.ivory.core.ui.base.custom.views.CategoryTagView
import java.util.WeakHashMap

private val viewCache = WeakHashMap<Activity, HashMap<Int, View>>()

@Suppress("UNCHECKED_CAST")
private fun <T : View> Activity.cached(id: Int): T =
    viewCache.getOrPut(this) { HashMap() }.getOrPut(id) { findViewById<View>(id) } as T

val Activity.event_details_toolbar: Toolbar get() = cached(R.id.event_details_toolbar)
val Activity.event_details_root_scroll: ScrollView get() = cached(R.id.event_details_root_scroll)
val Activity.event_content: View get() = cached(R.id.event_content)
val Activity.event_bg: View get() = cached(R.id.event_bg)
val Activity.events_bg: ImageView get() = cached(R.id.events_bg)
val Activity.event_name: TextView get() = cached(R.id.event_name)
val Activity.event_date: TextView get() = cached(R.id.event_date)
val Activity.streamer_profile_picture: ImageView get() = cached(R.id.streamer_profile_picture)
val Activity.streamer_name: TextView get() = cached(R.id.streamer_name)
val Activity.tag: CategoryTagView get() = cached(R.id.tag)
val Activity.share_cta: TextView get() = cached(R.id.share_cta)
val Activity.user_game_id_info_layout: View get() = cached(R.id.user_game_id_info_layout)
val Activity.user_game_id_info: TextView get() = cached(R.id.user_game_id_info)
val Activity.registration_time_left_layout: View get() = cached(R.id.registration_time_left_layout)
val Activity.time_left_text: TextView get() = cached(R.id.time_left_text)
val Activity.event_description: TextView get() = cached(R.id.event_description)
val Activity.currency_register: LinearLayout get() = cached(R.id.currency_register)
val Activity.event_registration_details: LinearLayout get() = cached(R.id.event_registration_details)
val Activity.participant_details: LinearLayout get() = cached(R.id.participant_details)
val Activity.how_to_play_cta: TextView get() = cached(R.id.how_to_play_cta)
val Activity.rules_button: View get() = cached(R.id.rules_button)
val Activity.rules_toggle: ImageView get() = cached(R.id.rules_toggle)
val Activity.divider: View get() = cached(R.id.divider)
val Activity.events_rules: LinearLayout get() = cached(R.id.events_rules)
val Activity.progress_layout: View get() = cached(R.id.progress_layout)
val Activity.progress_title: TextView get() = cached(R.id.progress_title)
val Activity.events_list_error_view: View get() = cached(R.id.events_list_error_view)
val Activity.events_error_title: TextView get() = cached(R.id.events_error_title)
val Activity.events_error_message: TextView get() = cached(R.id.events_error_message)
val Activity.events_error_cta: TextView get() = cached(R.id.events_error_cta)
val Activity.iapContainer: View get() = cached(R.id.iapContainer)
