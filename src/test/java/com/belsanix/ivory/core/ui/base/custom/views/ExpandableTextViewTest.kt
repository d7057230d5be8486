package com.belsanix.ivory.core.ui.base.custom.views

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import app.binding.ReplyItemBinding
import com.showtimeapp.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A comment's long text, cut with "more": a row given a new comment expands to that comment. */
@RunWith(RobolectricTestRunner::class)
class ExpandableTextViewTest {

    @Test
    fun aRowGivenNewTextExpandsToTheNewText() {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val view = ReplyItemBinding.inflate(LayoutInflater.from(context), null, false).commentText
        fun tap(link: String) {
            val text = view.text as Spanned
            text.getSpans(0, text.length, ClickableSpan::class.java)
                .first { text.subSequence(text.getSpanStart(it), text.getSpanEnd(it)).toString() == link }
                .onClick(view)
        }
        val first = "a".repeat(300)
        val second = "b".repeat(300)
        view.text = first
        tap("more")
        tap("less")
        // the row is reused for another comment
        view.text = second
        tap("more")
        assertEquals(second + "less", view.text.toString())
    }
}
