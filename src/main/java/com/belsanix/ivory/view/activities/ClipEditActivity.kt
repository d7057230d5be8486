package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.activity.result.contract.ActivityResultContracts
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.binding.ClipEditBinding
import app.injection.Hilt_ClipEditActivity
import com.belsanix.ivory.R

/**
 * The edit step of the clip upload: previews the picked video, then hands it, with what was typed
 * on the details screen before, to ClipInfoActivity. Closing asks ClipUploadActivity to pick again.
 */
class ClipEditActivity : Hilt_ClipEditActivity<ClipEditBinding>(EditBindingFactory) {

    private var videoUri: Uri? = null
    private var tagId: String? = null
    private var player: ExoPlayer? = null
    private var details: Intent? = null

    // The details screen returns the title, description, tags and category typed so far.
    private val clipInfoLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK) details = it.data
    }

    override fun getLayoutResId(): Int = R.layout.activity_clip_edit

    override fun onBindingCreated() {
        videoUri = intent?.data
        tagId = intent?.getStringExtra("tag_id")
        videoUri?.let {
            player = ExoPlayer.Builder(this).build().apply {
                setMediaItem(MediaItem.fromUri(it))
                volume = 0f
                prepare()
            }
            binding.clippedVideoPlayer.player = player
        }
        binding.ivClose.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("isFromEditActivity", true))
            finish()
        }
        binding.btnSubmit.setOnClickListener { openClipInfo() }
    }

    private fun openClipInfo() {
        val uri = videoUri ?: return
        val intent = Intent(this, ClipInfoActivity::class.java)
        intent.data = uri
        intent.putExtra("clippedTime", durationMillis(uri))
        intent.putExtra("tag_id", tagId)
        details?.let {
            intent.putExtra("clipTitle", it.getStringExtra("title"))
            intent.putExtra("clipDescription", it.getStringExtra("description"))
            intent.putExtra("selectedCat", it.getIntExtra("selectedCat", 0))
            intent.putExtra("tagList", it.extras?.getParcelable<android.os.Parcelable>("tagList"))
        }
        clipInfoLauncher.launch(intent)
    }

    private fun durationMillis(uri: Uri): Long = try {
        MediaMetadataRetriever().run {
            try {
                setDataSource(this@ClipEditActivity, uri)
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            } finally {
                release()
            }
        }
    } catch (e: Exception) {
        0L
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player = null
    }
}
