/*
 * Builds a labelled form field on an inflated layout: a heading, a value shown either as an
 * editable box or as tappable read-only text, a status icon and label, and an optional loader and
 * spinner icon. Everything is wired once in the constructor through bindViews. The text change and
 * info listeners are set afterwards and read only when an event fires, so setting them late still
 * works. Callers then drive status and value through the public show, hide and value methods.
 */
package app.clip.feed

import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.binding.LayoutInputDetailViewholderBinding
import app.util.getColorRes
import app.util.setGone
import app.util.setTintColor
import app.util.setVisible
import com.showtimeapp.R

class InputFieldView(
    val binding: LayoutInputDetailViewholderBinding,
    val heading: String,
    private val value: String?,
    val hint: String?,
    val statusIcon: Drawable?,
    private var listener: ValueClickListener?,
    private val showSpinnerIcon: Boolean = false,
    private val showInfo: Boolean = false) {

    /**
     * Null until set; text changes before then are not reported.
     */
    private var textChangeListener: TextChangeListener? = null
    private var infoClickListener: InfoClickListener? = null

    init {
        bindViews()
    }

    fun setTextChangeListener(textChangeListener: TextChangeListener) {
        this.textChangeListener = textChangeListener
    }

    fun setInfoClickListener(infoClickListener: InfoClickListener) {
        this.infoClickListener = infoClickListener
    }

    fun setInputEnabled(isEnable: Boolean) {
        binding.valueEt.isEnabled = isEnable
    }

    fun hideAuxIcon() {
        binding.loader.visibility = View.GONE
    }

    fun hideStatusLabel() {
        binding.statusLabel.visibility = View.GONE
    }

    fun showAuxIcon() {
        binding.loader.visibility = View.VISIBLE
    }

    fun showStatus(text: String, type: StatusType) {
        binding.statusLabel.visibility = View.VISIBLE
        binding.statusLabel.text = text
        binding.statusLabel.setTextColor(binding.root.context.getColorRes(type.colorRes))
    }

    fun showErrorStatus() {
        binding.statusIcon.visibility = View.VISIBLE
        binding.statusIcon.setTintColor(R.color.warning_red)
        binding.statusIcon.setImageResource(R.drawable.ic_close_24dp)
    }

    fun hideStatusIcon() {
        binding.statusIcon.visibility = View.GONE
    }

    fun showSuccessStatus() {
        binding.statusIcon.visibility = View.VISIBLE
        binding.statusIcon.setTintColor(R.color.emerald)
        binding.statusIcon.setImageResource(R.drawable.ic_done_24dp)
    }

    fun getValue(): String? {
        // Empty text returns null rather than an empty string, so callers handle a single no-value
        // case.
        return if (binding.valueEt.length() > 0) {
            binding.valueEt.text.toString()
        } else null
    }

    /** Shows value in the field, in its editable and its read-only form alike. */
    fun setValue(value: String?) {
        binding.valueEt.setText(value)
        binding.valueTv.text = value
    }

    private fun bindViews() {
        if (showSpinnerIcon) binding.spinnerIcon.setVisible() else binding.spinnerIcon.setGone()
        binding.headingLabel.text = heading
        if (showInfo) {
            // Only the end-side drawable is set; the zeros leave the other sides empty.
            binding.headingLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_info, 0)
            binding.headingLabel.setOnClickListener {
                infoClickListener?.onInfoClick()
            }
        }
        binding.valueEt.hint = hint
        binding.valueTv.hint = hint

        // A null or blank initial value leaves both views empty so the hint shows.
        if (!value.isNullOrBlank()) {
            binding.valueEt.setText(value)
            binding.valueTv.text = value
        }
        binding.statusIcon.setImageDrawable(statusIcon)
        binding.statusLabel.setGone()

        // Passing a value listener makes the field read-only: the edit box is hidden and taps on
        // the row or the text go to the listener. Without a listener the user types directly.
        if (listener == null) {
            binding.valueEt.setVisible()
            binding.valueTv.setGone()
        } else {
            binding.valueEt.setGone()
            binding.valueTv.setVisible()
            binding.root.setOnClickListener {
                listener?.onValueClick()
            }
            binding.valueTv.setOnClickListener {
                listener?.onValueClick()
            }
        }
        // Wired in both modes; with no listener the tap does nothing.
        binding.statusIcon.setOnClickListener {
            listener?.onStatusClick()
        }

        binding.valueEt.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no-op
            }

            // Sends the whole current text, not just the changed range, on each edit and also when
            // setValue calls setText.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                textChangeListener?.onTextModified(s.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // no-op
            }

        })
    }

    /**
     * Declared as a fun interface so a lambda can supply onValueClick; onStatusClick does nothing
     * by default.
     */
    fun interface ValueClickListener {
        fun onValueClick()
        fun onStatusClick() {}
    }

    interface TextChangeListener {
        fun onTextModified(modifiedText: String)
    }

    interface InfoClickListener {
        fun onInfoClick()
    }
}
