package app.shared.main.common.view.base

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the older screens (replies, redeem): shows the layout that the screen names; a screen
 * that hosts fragments names their container.
 */
abstract class BaseActivity : AppCompatActivity() {

    @LayoutRes
    abstract fun getLayoutId(): Int

    @IdRes
    open fun getContainerId(): Int? = null

    /** Whether the side drawer may open; each screen says so. */
    abstract fun setDrawerEnabled(enabled: Boolean)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
    }
}
