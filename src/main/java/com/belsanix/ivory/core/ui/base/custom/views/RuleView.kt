/*
 * Lays out rules as stacked rows inflated from item_rule, each with a label and the rule text,
 * both drawn in ruleColor. The label is a bullet when dotStyle is set and otherwise the 1-based
 * position. Both values come from XML attributes in init and are applied only while setRules
 * builds rows.
 */
package com.belsanix.ivory.core.ui.base.custom.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.util.getColorRes
import com.belsanix.ivory.core.R

class RuleView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    /**
     * Changing this or dotStyle after setRules leaves existing rows unchanged; call setRules again
     * to restyle them.
     */
    var ruleColor: Int = context.getColorRes(R.color.text_primary)

    var dotStyle: Boolean = false

    fun setRules(rules: List<String>) {
        // Each call replaces all rows, so an empty list leaves the view empty.
        removeAllViews()
        rules.forEachIndexed { index, rule ->
            val ruleView = LayoutInflater.from(context).inflate(R.layout.item_rule, this, false)
            ruleView.findViewById<TextView>(R.id.ruleCountView).apply {
                setTextColor(ruleColor)
                text = if (dotStyle) "\u2022" else (index + 1).toString()
            }
            ruleView.findViewById<TextView>(R.id.ruleContentView).apply {
                setTextColor(ruleColor)
                text = rule
            }
            addView(ruleView)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Forces vertical stacking after XML inflation, replacing any orientation given in the
        // layout.
        orientation = VERTICAL
    }


    init {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.RuleView)
        // Without rule_color, the text_primary initial value stays.
        if (typedArray.hasValue(R.styleable.RuleView_rule_color)) {
            ruleColor =
                typedArray.getColor(
                    R.styleable.RuleView_rule_color,
                    context.getColorRes(R.color.text_primary)
                )
        }

        dotStyle = typedArray.getBoolean(R.styleable.RuleView_is_dot, false)
        typedArray.recycle()
    }
}
