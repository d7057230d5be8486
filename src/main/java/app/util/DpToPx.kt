package app.util

/** [Int.dpToPx] in the call form that views and view holders use: dp to pixels on this display. */
fun dpToPx(dp: Int): Int = dp.dpToPx()
