/*
 * Acts as a pass-through: onCreate parses a non-empty "deeplink_uri" extra into a Uri, hands it to
 * DeepLinkHandler, then finishes whether or not the extra was present.
 */
package com.belsanix.ivory.view.activities

import android.net.Uri
import android.os.Bundle
import app.injection.HiltDeeplinkManagerClickActivity
import deeplink.DeepLinkHandler

class DeeplinkManagerClickActivity : HiltDeeplinkManagerClickActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val intentData = intent.getStringExtra("deeplink_uri")
        if (!intentData.isNullOrEmpty()) {
            DeepLinkHandler(this@DeeplinkManagerClickActivity)
                .handleUriWithData(Uri.parse(intentData))
        }
        finish()
    }
}
