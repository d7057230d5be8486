package com.belsanix.ivory.view.widgets

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.playwithme.BuyIn

/**
 * One buy-in of an event on its page: the price in its currency, the spots left at that price and
 * the register button (register_cta), which is active only while one can still register with it.
 */
class CurrencyRegisterView(context: Context) : LinearLayout(context) {
    private val icon: ImageView
    private val value: TextView
    private val spotsLeft: TextView
    private val cta: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        View.inflate(context, R.layout.currency_register_view, this)
        icon = findViewById(R.id.buy_in_icon)
        value = findViewById(R.id.buy_in_value)
        spotsLeft = findViewById(R.id.buy_in_spots_left)
        cta = findViewById(R.id.register_cta)
    }

    fun bind(isRegistrationTimeOver: Boolean, buyIn: BuyIn, isRegistered: Boolean) {
        icon.setImageResource(buyIn.currencyType.iconRes)
        value.text = "${buyIn.buyIn} ${buyIn.currencyType.displayName()}"
        spotsLeft.text = "${left(buyIn)} of ${buyIn.totalSpots} spots left"
        cta.setText(
            when {
                isRegistered -> R.string.event_registered
                isRegistrationTimeOver -> R.string.event_registration_over
                left(buyIn) <= 0 -> R.string.event_sold_out
                else -> R.string.event_register
            }
        )
        val open = !isRegistered && !isRegistrationTimeOver && left(buyIn) > 0
        cta.setBackgroundResource(if (open) R.drawable.register_cta_active_bg else R.drawable.registration_cta_inactive_bg)
    }

    /** Whether one can register with this buy-in now; if not, the user is told why. */
    fun validate(isRegistrationTimeOver: Boolean, buyIn: BuyIn, isRegistered: Boolean): Boolean {
        val reason = when {
            isRegistered -> null
            isRegistrationTimeOver -> R.string.event_registration_over
            left(buyIn) <= 0 -> R.string.event_sold_out
            else -> return true
        }
        reason?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show() }
        return reason == null
    }

    private fun left(buyIn: BuyIn) = buyIn.totalSpots - buyIn.bookedSpots
}
