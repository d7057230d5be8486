/*
 * Replaces the view's text with the fixed text, a space, then each span in list order; a null view
 * leaves everything untouched.
 */
package com.belsanix.ivory.view.fragments

import android.text.SpannableString
import android.widget.TextView

class SpannableAppender(
  val view: TextView?,
  private val text: String
) : (ArrayList<SpannableString>) -> Unit {
  override fun invoke(spanText: ArrayList<SpannableString>) {
    view?.text = text
    view?.append(" ")
    spanText.forEach {
      view?.append(it)
    }
  }
}
