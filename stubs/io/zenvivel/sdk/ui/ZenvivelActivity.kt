// Stand-in for the support-chat SDK's chat screen (the SDK is not served; a support service): it
// opens and says that support chat is not available in this build.
package io.zenvivel.sdk.ui

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

class ZenvivelActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = "Support chat is not available in this build." })
    }
}
