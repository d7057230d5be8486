package app.base

import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.listeners.ActionButtonListener
import com.belsanix.ivory.core.model.data.core.LaunchInfo

/**
 * The app's base screen as the utilities reach it: how it was launched, its toasts and its
 * action dialog. The screens' own base (SheetFragment) implements it.
 */
abstract class BaseActivity<B> : AppCompatActivity() {
    abstract fun getLaunchInfo(): LaunchInfo?

    abstract fun showToast(
        message: String,
        toastDuration: Int = Toast.LENGTH_SHORT,
        resId: Int = com.belsanix.ivory.core.R.layout.layout_custom_toast,
    )

    abstract fun showActionDialog(message: String, img: Int, listener: ActionButtonListener)
}
