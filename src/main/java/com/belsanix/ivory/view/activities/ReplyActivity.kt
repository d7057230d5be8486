/*
 * Shows a "Replies" screen whose toolbar up button uses a close icon and triggers back handling.
 * It finishes at once when the launching intent has no "stream_uid" extra, and gives
 * replyContainer to the base class as its container id.
 */
package com.belsanix.ivory.view.activities

import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.belsanix.ivory.R

import app.shared.main.common.view.base.BaseActivity

class ReplyActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_reply

    override fun getContainerId(): Int? {
        return R.id.replyContainer
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // After going back, the item is still passed to super, and its result is returned.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val toolbar = findViewById<Toolbar>(R.id.reply_toolbar)
        setSupportActionBar(toolbar)
        val ab = supportActionBar
        ab?.title = "Replies"
        ab?.setDisplayHomeAsUpEnabled(true)
        ab?.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp)

        val streamUid = intent.getStringExtra("stream_uid")
        intent.getStringExtra("parent_uid")
        intent.getBooleanExtra("open_edit_mode", false)

        if (streamUid == null) {
            // finish does not stop onCreate, so the lines after it still run before the activity
            // closes.
            finish()
        }
    }

    override fun setDrawerEnabled(enabled: Boolean) {
    }
}
