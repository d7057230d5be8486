/*
 * Hosts a video listing fragment for the signed-in user. The endpoint is chosen by an integer id
 * from the "suffixKey" extra, and the header title comes from "titleKey". Both fall back to stream
 * defaults when the extras are absent.
 */
package com.belsanix.ivory.view.activities

import android.os.Bundle
import android.widget.ImageView
import com.belsanix.ivory.R
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView
import analytics.ApiEndpoint
import com.belsanix.ivory.core.ui.base.BaseFragmentHostActivity
import app.util.getUser
import app.home2.VideoListingFragment

class VideoListingActivity : BaseFragmentHostActivity() {

    /**
     * Stores an endpoint's id, the form in which an endpoint travels as an intent extra, and is
     * turned back into an endpoint through ApiEndpoint.fromId.
     */
    private var suffix: Int = ApiEndpoint.USER_STREAM.id
    private var title: String = "Streams"

    override val containerId: Int?
        get() = R.id.listContainer

    override fun setTopBarVisible(visible: Boolean) {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_video_listing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, the section keeps the field default, matching the "Streams" label.
        suffix = intent.getIntExtra("suffixKey", suffix)
        // A missing title extra yields the same "Streams" label.
        title = intent.getStringExtra("titleKey") ?: "Streams"
        loadFragment(
            VideoListingFragment.newInstance(
                app.util.getUser()?.uid ?: "",
                ApiEndpoint.fromId(suffix)
            )
        )
        // The back icon behaves like the system back action.
        findViewById<ImageView>(R.id.vListBack).setOnClickListener {
            onBackPressed()
        }
        val tvTitle = findViewById<AlitaTextView>(R.id.vListTitle)
        tvTitle.text = title
    }
}
