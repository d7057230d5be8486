package app.clip.feed

import androidx.annotation.ColorRes
import com.showtimeapp.R

/** The tone of an input row's status line, as InputFieldView.showStatus colours it. */
enum class StatusType(@ColorRes val colorRes: Int) {
    NEGATIVE(R.color.warning_red)
}
