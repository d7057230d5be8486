package analytics

import android.content.Context
import com.showtimeapp.R

/** The sort choices of a video list: value goes to the API as order_by, titleRes is shown. */
enum class VideoSort(val value: String, val titleRes: Int) {
    MOST_RECENT("-created_at", R.string.most_recent),
    MOST_VIEWS("-views", R.string.most_views);

    companion object {
        /** The order_by value of the sort whose shown title is this text, null for no sort. */
        fun fromTitle(title: String?, context: Context): String? =
            values().firstOrNull { context.getString(it.titleRes) == title }?.value
    }
}
