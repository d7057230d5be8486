package tutorial

import android.content.Context
import android.widget.FrameLayout

/**
 * The player's chat tutorial overlay. The player hands itself in as the listener, which answers
 * the overlay's questions about playback.
 */
class ChatTutorialView(context: Context, private val listener: ChatTutorialListener) : FrameLayout(context) {

    interface ChatTutorialListener {
        fun onPlayWhenReady()
        fun onStreamReset()
        fun isBackgroundAllowed(): Boolean
    }
}
