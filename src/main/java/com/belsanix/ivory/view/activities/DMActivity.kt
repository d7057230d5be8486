/*
 * Hosts one DMFragment for a single user, built from the "user_id" and "caller_type" extras that
 * the companion launch writes into the Intent. When the binding is ready, onBindingCreated reads
 * those extras and calls showDmFragment, which swaps the fragment into the container and refreshes
 * its login state. Back presses ask the fragment first. DMActivityBinder is handed to the base
 * class to turn the inflated view into the binding.
 */
package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent
import android.view.View
import app.base.BaseBindingFragment
import databinding.ActivityDmBinding
import app.home2.DMFragment
import app.injection.HiltDMActivity
import app.enums.CallerType
import com.belsanix.ivory.R

class DMActivity : HiltDMActivity<ActivityDmBinding>(DMActivityBinder) {
    lateinit var dmFragment: DMFragment

    override fun getLayoutResId() = R.layout.activity_dm

    override fun onBindingCreated() {
        val userId = intent?.getStringExtra("user_id")
        // If the extra is missing, the caller type falls back to
        // CallerType.IN_STREAM_NOTIFICATION.value.
        val type = intent?.getIntExtra("caller_type", CallerType.IN_STREAM_NOTIFICATION.value)
        // Without a user id, no fragment is created and dmFragment stays uninitialized.
        if (userId != null) {
            showDmFragment(userId, type!!)
        }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        // ignore
    }

    override fun onBackPressed() {
        // super runs only when handleBackPressed returns true; a false result consumes the back
        // press here.
        if (!dmFragment.handleBackPressed()) return
        super.onBackPressed()
    }

    fun showDmFragment(userID: String, callerType: Int) {
        dmFragment = DMFragment.newInstance(userID = userID, callerType = callerType)
        // replace, not add, so a second call swaps out the previous fragment. The class simple
        // name serves as the tag.
        supportFragmentManager.beginTransaction().replace(
            R.id.container,
            dmFragment,
            dmFragment::class.java.simpleName
        ).commit()
        // Refresh the fragment's login state right after adding it.
        (dmFragment as? BaseBindingFragment<*>)?.refreshLoginState()
    }

    companion object DMActivityLauncher {
        fun launch(context: Context, userID: String, callerType: Int) {
            val intent = Intent(context, DMActivity::class.java)
            intent.putExtra("user_id", userID)
            intent.putExtra("caller_type", callerType)
            // Starting from PlayerActivity assigns FLAG_ACTIVITY_NEW_TASK, replacing any flags
            // already on the intent.
            if (context is PlayerActivity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private object DMActivityBinder : (View) -> ActivityDmBinding {
        override fun invoke(p1: View): ActivityDmBinding {
            return ActivityDmBinding.bind(p1)
        }
    }
}
