package com.belsanix.ivory.view.activities

import android.os.Bundle
import android.widget.ImageView
import com.belsanix.ivory.R
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView
import com.belsanix.ivory.core.enums.VideoSection
import com.belsanix.ivory.core.ui.base.BaseFragmentHostActivity
import com.belsanix.ivory.core.utils.UserSession
import com.belsanix.ivory.view.fragments.VideoFeedFragment

class VideoListingActivity : BaseFragmentHostActivity() {

    private var suffix: Int = VideoSection.LATEST.value()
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
        // Without the extra, the section falls back to WATCH_LIST rather than the LATEST field
        // default. This line always overwrites that default.
        suffix = intent.getIntExtra("suffixKey", VideoSection.WATCH_LIST.value())
        // A missing title extra keeps the "Streams" label.
        title = intent.getStringExtra("titleKey") ?: "Streams"
        loadFragment(
            VideoFeedFragment.create(
                UserSession.currentUser()?.uid ?: "",
                VideoSection.fromValue(suffix)
            )
        )
        findViewById<ImageView>(R.id.vListBack).setOnClickListener {
            onBackPressed()
        }
        val tvTitle = findViewById<AlitaTextView>(R.id.vListTitle)
        tvTitle.text = title
    }
}
