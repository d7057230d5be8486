package app.util

import android.widget.TextView

/** Shows the text view only while it has text to show. */
fun TextView.updateVisibility() = setVisibleOrGone(!text.isNullOrEmpty())
