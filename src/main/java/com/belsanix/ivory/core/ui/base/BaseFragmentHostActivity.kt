package com.belsanix.ivory.core.ui.base

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.base.BaseActivity
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * A screen that shows its layout and hosts one fragment at a time in [containerId]. It is a
 * BaseActivity, the host that the app's fragments attach to, with the app's activity component.
 */
abstract class BaseFragmentHostActivity : BaseActivity<ViewBinding>({ view -> ViewBinding { view } }),
    GeneratedComponentManager<Any> {

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    abstract val containerId: Int?

    abstract fun getLayoutId(): Int

    abstract fun setTopBarVisible(visible: Boolean)

    override fun getLayoutResId(): Int = getLayoutId()

    override fun onBindingCreated() {}

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    /** Replaces the fragment in [containerId]; without a container nothing is shown. */
    fun loadFragment(fragment: Fragment) {
        val container = containerId ?: return
        supportFragmentManager.beginTransaction().replace(container, fragment).commit()
    }
}
