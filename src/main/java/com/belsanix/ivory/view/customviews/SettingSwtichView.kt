/*
 * A settings row whose title and description come from XML attributes. The constructor inflates
 * the binding and reads both strings, and onFinishInflate writes them into the two text views.
 */
package com.belsanix.ivory.view.customviews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.SettingsToggleBinding
import com.belsanix.ivory.R

class SettingSwtichView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private val binding: SettingsToggleBinding

    var title = ""
    var subtitle = ""


    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = SettingsToggleBinding
            .inflate(layoutInflater, this, true)
        // A view built in code with null attrs keeps both texts empty.
        if (attrs!= null) {
            // Attribute indices within R.styleable.SettingSwtichView
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingSwtichView)
            title = typedArray.getString(1) ?: ""
            subtitle = typedArray.getString(0) ?: ""
            typedArray.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding.apply {
            // Text is copied only here, so later changes to title or subtitle are not shown.
            settingTitle.text = title
            settingsDescription.text = subtitle
        }
    }
}
