package com.belsanix.ivory.core.ui.base.custom.views

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import app.binding.ChatFragmentBinding
import app.util.getAppStore
import com.belsanix.ivory.core.CoreInitProvider
import com.showtimeapp.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The chat's suggested-sticker strip: shown to a viewer at most twice, hidden when there is nothing to suggest. */
@RunWith(RobolectricTestRunner::class)
class SuggestedStickerViewTest {

    private lateinit var view: SuggestedStickerView

    @Before
    fun inflateChat() {
        Robolectric.setupContentProvider(CoreInitProvider::class.java)
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        view = ChatFragmentBinding.inflate(LayoutInflater.from(context), null, false).ssView
    }

    @Test
    fun demonstratesOnlyTwiceAndHidesWithoutStickers() {
        repeat(3) { view.showIfUnderLimit().cancel() }
        assertEquals(2, getAppStore().timesSuggestedDemonstratedPreferences.get(0))

        view.visibility = View.VISIBLE
        view.showStickers("streamer", emptyList())
        assertEquals(View.GONE, view.visibility)
    }

    @Test
    fun aDemonstrationCutShortLeavesTheStripSwipeable() {
        view.demonstrate().cancel()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200f, 10f, 0))
        assertEquals(200f, view.translationX)
    }

    @Test
    fun aSwipeTheParentTakesOverMovesBackAndTheNextTouchNeedsItsOwnSwipe() {
        view.layout(0, 0, 1000, 100)
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_CANCEL, 200f, 10f, 0))
        assertEquals(0f, view.translationX)
        view.dispatchTouchEvent(MotionEvent.obtain(30, 30, MotionEvent.ACTION_DOWN, 0f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(30, 40, MotionEvent.ACTION_MOVE, 5f, 10f, 0))
        assertEquals(0f, view.translationX)
    }
}
