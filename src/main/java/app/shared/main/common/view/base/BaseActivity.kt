package app.shared.main.common.view.base

import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Base of the older screens (replies, redeem): the app's base screen showing the layout that the
 * screen names; a screen that hosts fragments names their container. It hosts the app's binding
 * fragments, which take their view models from the app's graph.
 */
abstract class BaseActivity : app.base.BaseActivity<ViewBinding>({ ViewBinding { it } }),
    GeneratedComponentManager<Any> {

    @LayoutRes
    abstract fun getLayoutId(): Int

    @IdRes
    open fun getContainerId(): Int? = null

    /** Whether the side drawer may open; each screen says so. */
    abstract fun setDrawerEnabled(enabled: Boolean)

    override fun getLayoutResId() = getLayoutId()

    override fun getFragmentContainerId() = getContainerId()

    override fun onBindingCreated() {}

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    fun hasBackStack() = supportFragmentManager.backStackEntryCount > 0

    fun popBackStack() = supportFragmentManager.popBackStack()

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
