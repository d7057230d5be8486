package com.belsanix.ivory.view.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.injection.InjectedAppUpdateRequiredActivity
import com.belsanix.ivory.R
import ui.binding.AppUpdateActivityBinding

/**
 * The screen that InAppUpdateActivity opens, alone in its task, when the installed version is
 * below the required one: its button opens the app's page in the store.
 */
class AppUpdateRequiredActivity :
    InjectedAppUpdateRequiredActivity<AppUpdateActivityBinding>(AppUpdateActivityBinding::bind) {

    override fun getLayoutResId(): Int = R.layout.activity_app_update

    override fun onBindingCreated() {
        getBinding().versionText.text = "5.6.5"
        getBinding().buildText.text = "(10905)"
        getBinding().updateButton.setOnClickListener {
            try {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
                    )
                }
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}
}
