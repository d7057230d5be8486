/*
 * Hosts a RewardsFragment, created with true, in containerRewards. It keeps a reference so that
 * activity results with request codes 20 and 33 can be forwarded to it. Login-state changes go to
 * every visible fragment that extends BaseBindingFragment.
 */
package com.belsanix.ivory.view.activities

import android.content.Intent
import app.base.BaseBindingFragment
import com.belsanix.ivory.R
import app.binding.RewardsBinding
import app.home2.RewardsFragment
import app.injection.HiltRewardsActivity
import app.util.AppLogger

class RewardsActivity : HiltRewardsActivity<RewardsBinding>(RewardsBinding::bind) {

    /**
     * Null until onBindingCreated runs. Before that, forwarded results are silently dropped by the
     * safe call.
     */
    private var rewardsFragment: RewardsFragment? = null

    override fun getLayoutResId(): Int = R.layout.activity_rewards

    override fun onBindingCreated() {
        initViews()
        openFragment(RewardsFragment.newInstance(true).also { rewardsFragment = it }, R.id.containerRewards)
    }

    private fun initViews() {
        binding.ivBack.setOnClickListener { onBackPressed() }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
        notifyVisibleFragments(isLoggedIn)
    }

    /**
     * Hidden fragments are skipped. Each notified fragment's class name is logged before its
     * onLoginChanged runs.
     */
    private fun notifyVisibleFragments(isLoggedIn: Boolean) {
        supportFragmentManager
            .fragments
            .filter { it.isVisible }
            .filterIsInstance<BaseBindingFragment<*>>()
            .forEach {
                AppLogger.log("Fragment", it::class.java.simpleName)
                it.onLoginChanged(isLoggedIn)
            }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other request codes are handled only by the super call.
        when (requestCode) {
            20,
            33 -> rewardsFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }
}
