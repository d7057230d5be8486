/*
 * Fills one settings row as soon as it is constructed, with no separate bind step. A null click
 * listener leaves the row neither clickable nor focusable, an empty subheading hides that line,
 * and the icon is tinted unless applyTint is false. setSwitchListener turns the row into a toggle
 * row, and hideUnderline removes its divider view.
 */
package app.clip.feed

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CompoundButton
import app.binding.SettingsItemBinding
import app.util.setGone
import app.util.setTintColor
import app.util.setVisible
import app.util.setVisibleOrGone
import com.showtimeapp.R

class SettingsRow(
    private val binding: SettingsItemBinding,
    heading: String,
    subHeading: String,
    icon: Drawable,
    listener: View.OnClickListener?,
    applyTint: Boolean = true
) {

    init {
        if (listener == null) {
            binding.root.isClickable = false
            binding.root.isFocusable = false
        } else binding.root.setOnClickListener(listener)
        binding.headingText.text = heading
        binding.settingsIcon.setImageDrawable(icon)
        if (subHeading.isNotEmpty()) {
            binding.subHeadingText.setVisible()
            binding.subHeadingText.text = subHeading
        } else {
            binding.subHeadingText.setGone()
        }
        if (applyTint) {
            binding.settingsIcon.setTintColor(R.color.theme_image_tint)
        }
    }

    fun setSwitchListener(
        isChecked: Boolean, switchChangeListener: CompoundButton.OnCheckedChangeListener
    ) {
        binding.itemRoot.setBackgroundResource(android.R.color.transparent)
        binding.toggle.setVisibleOrGone()
        binding.arrowIcon.setGone()
        // The checked state is set before the listener is attached, so this initial value doesn't
        // notify the new listener.
        binding.toggle.isChecked = isChecked
        binding.toggle.setOnCheckedChangeListener(switchChangeListener)
    }

    fun hideUnderline() {
        binding.underline.setGone()
    }
}
