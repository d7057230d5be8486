/*
 * Hosts one DmInteractionsFragment, opened on its requests view or not according to the
 * "open_requests" extra that the companion launch writes. onBindingCreated reads the flag and
 * passes it to showInteractionsFragment. That method swaps the fragment into the container and
 * then refreshes its login state. Back presses go through the fragment's handleBack before default
 * handling. DMInteractionsActivityBinder gives the base class the binding factory for the inflated
 * layout.
 */
package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent
import android.view.View
import app.base.BaseBindingFragment
import databinding.ActivityDmInteractionsBinding
import app.home2.DmInteractionsFragment
import app.injection.HiltDMInteractionsActivity
import com.belsanix.ivory.R

class DMInteractionsActivity : HiltDMInteractionsActivity<ActivityDmInteractionsBinding>(DMInteractionsActivityBinder) {
    lateinit var dmInteractionsFragment: DmInteractionsFragment

    override fun getLayoutResId() = R.layout.activity_dm_interactions

    override fun onBindingCreated() {
        // A missing extra reads as false. The value is null only when intent itself is null.
        val openRequests = intent?.getBooleanExtra("open_requests", false)
        showInteractionsFragment(openRequests)
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    override fun onBackPressed() {
        // Default back handling runs only when handleBack returns true; false means the fragment
        // kept the press.
        if (!dmInteractionsFragment.handleBack()) return
        super.onBackPressed()
    }

    fun showInteractionsFragment(openRequests: Boolean?) {
        // The nullable flag is passed through unchanged, so the fragment decides what a null value
        // means.
        dmInteractionsFragment = DmInteractionsFragment.newInstance(openRequests = openRequests)
        // Replacing under the class-name tag means repeated calls leave one fragment in the
        // container, not a stack.
        supportFragmentManager.beginTransaction().replace(
            R.id.container,
            dmInteractionsFragment,
            dmInteractionsFragment::class.java.simpleName
        ).commit()
        // Refresh the fragment's login state right after adding it.
        (dmInteractionsFragment as? BaseBindingFragment<*>)?.refreshLoginState()
    }

    companion object DMInteractionsLauncher {
        /**
         * Callers that omit openRequests get false, which opens the fragment in its default view.
         */
        fun launch(context: Context, openRequests: Boolean? = false) {
            val intent = Intent(context, DMInteractionsActivity::class.java)
            intent.putExtra("open_requests", openRequests)
            if (context is PlayerActivity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private object DMInteractionsActivityBinder : (View) -> ActivityDmInteractionsBinding {
        override fun invoke(p1: View): ActivityDmInteractionsBinding {
            return ActivityDmInteractionsBinding.bind(p1)
        }
    }
}
