/*
 * Shows an update prompt with fixed version and build labels, and a button that sends the user to
 * the app's store listing.
 */
package com.belsanix.ivory.core.ui.base.activities

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ui.binding.AppUpdateActivityBinding

class AppUpdateActivity : AppCompatActivity() {

    private lateinit var binding: AppUpdateActivityBinding

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = AppUpdateActivityBinding.inflate(layoutInflater)

        setContentView(binding.root)

        binding.updateButton.setOnClickListener {
            openPlayStore()
        }

        binding.versionText.text = "5.6.5"
        binding.buildText.text = "(10905)"

    }

    private fun openPlayStore() {
        // Any other failure, such as no browser for the fallback, is only printed, so tapping
        // update never crashes the screen.
        try {
            // The market: link needs an installed store app; if none can handle it,
            // ActivityNotFoundException falls through to the https listing page.
            try {
                val constructorUrl = "market://details?id=" + "com.showtimeapp"
                startActivity(Intent("android.intent.action.VIEW", Uri.parse(constructorUrl)))
            } catch (ex: ActivityNotFoundException) {
                val constructorUrl = "https://play.google.com/store/apps/details?id=" + "com.showtimeapp"
                startActivity(Intent("android.intent.action.VIEW", Uri.parse(constructorUrl)))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
