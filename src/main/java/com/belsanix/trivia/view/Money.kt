package com.belsanix.trivia.view

import java.util.Locale

/** 1234.5 gives "₹1,234.50". */
fun formatMoney(amount: Double): String = String.format(Locale.ENGLISH, "\u20B9%,.2f", amount)
