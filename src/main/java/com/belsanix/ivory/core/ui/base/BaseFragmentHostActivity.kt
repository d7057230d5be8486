package com.belsanix.ivory.core.ui.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** A screen that shows its layout and hosts one fragment at a time in [containerId]. */
abstract class BaseFragmentHostActivity : AppCompatActivity() {

    abstract val containerId: Int?

    abstract fun getLayoutId(): Int

    abstract fun setTopBarVisible(visible: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
    }

    /** Replaces the fragment in [containerId]; without a container nothing is shown. */
    fun loadFragment(fragment: Fragment) {
        val container = containerId ?: return
        supportFragmentManager.beginTransaction().replace(container, fragment).commit()
    }
}
