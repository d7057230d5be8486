package com.belsanix.ivory.core.ui.base

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.SAVED_STATE_REGISTRY_OWNER_KEY
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.viewmodel.MutableCreationExtras
import com.belsanix.ivory.view.activities.SignUpActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.belsanix.ivory.core.callbacks.DialogClickListener
import com.belsanix.ivory.core.model.data.core.LaunchInfo
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base of the trivia and arena screens: shows the layout that the screen names, runs tagged
 * delayed work on the main thread that is dropped once the screen finishes, tells the screen when
 * the connection comes or goes, and ends its coroutines with it.
 */
abstract class BaseActivity : AppCompatActivity(), CoroutineScope, GeneratedComponentManager<Any> {
    private val job = SupervisorJob()
    private val handler = Handler(Looper.getMainLooper())
    private val tasks = HashMap<String, Runnable>()
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    private var connectionLost = false

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** Builds the app graph's view models where the app holds the graph, the others by their own constructors. */
    val viewModelFactory: ViewModelProvider.Factory by lazy {
        val plain = ViewModelProvider.AndroidViewModelFactory.getInstance(application)
        if (application !is GeneratedComponentManager<*>) plain else object : ViewModelProvider.Factory {
            private val graph = DefaultViewModelFactories.getActivityFactory(this@BaseActivity, plain)

            // ViewModelProviders.of asks without the screen's creation extras: the graph's view models then take them.
            override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
                if (extras[SAVED_STATE_REGISTRY_OWNER_KEY] != null) return graph.create(modelClass, extras)
                val screens = MutableCreationExtras(defaultViewModelCreationExtras)
                screens[ViewModelProvider.VIEW_MODEL_KEY] = extras[ViewModelProvider.VIEW_MODEL_KEY] ?: modelClass.name
                return graph.create(modelClass, screens)
            }
        }
    }

    /** How the screen was opened (a notification or a deep link), handed on to the screens it opens. */
    var launchInfo: LaunchInfo? = null

    fun updateLaunchInfo(info: LaunchInfo?) {
        launchInfo = info
    }

    /** Called with true when the screen comes to the front and with false when it leaves it. */
    open fun onUserVisibilityChanged(isUserVisible: Boolean) {}

    open fun showToast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    /** The screen's layout; screens name it under one of these two names. */
    @LayoutRes
    open fun getLayoutResId(): Int = getLayoutId()

    @LayoutRes
    open fun getLayoutId(): Int = 0

    /** The container of the fragments that the screen shows, where it has one. */
    open fun getFragmentContainerId(): Int? = null

    /** Whether a swipe may close the screen; these screens close by their own buttons and back. */
    open fun setSwipeEnabled(enabled: Boolean) {}

    open fun getScreenName(): String = javaClass.simpleName

    /** Screens that load data show or hide their own progress here. */
    open fun setLoading(show: Boolean) {}

    /** Lets the screen turn off again after playback: clears the keep-screen-on flag. */
    fun releaseWakeLock() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /** Called on the main thread when the device's connection comes (true) or goes (false). */
    open fun K0(connected: Boolean) {}

    /** The same connection change, under the name the event screens give it. */
    open fun onStateChanged(isEnabled: Boolean) {}

    /** Called when the connection comes back after it was lost: a screen reloads what failed. */
    open fun onRefreshRequested(retry: Boolean) {}

    fun isLoggedIn() = app.util.isLoggedIn()

    /** The sign-in gate, for an action (source) that needs an account. */
    fun openGate(source: String) {
        startActivity(Intent(this, SignUpActivity::class.java))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
    }

    override fun onStart() {
        super.onStart()
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                runOnUiThread {
                    K0(true)
                    onStateChanged(true)
                    if (connectionLost) onRefreshRequested(true)
                    connectionLost = false
                }
            }

            override fun onLost(network: Network) { runOnUiThread { connectionLost = true; K0(false); onStateChanged(false) } }
        }
        getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(callback)
        networkCallback = callback
    }

    override fun onResume() {
        super.onResume()
        onUserVisibilityChanged(true)
    }

    override fun onPause() {
        onUserVisibilityChanged(false)
        super.onPause()
    }

    override fun onStop() {
        networkCallback?.let { getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(it) }
        networkCallback = null
        super.onStop()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        cancel()
        super.onDestroy()
    }

    /** Runs block after delayMillis under tag, replacing the work pending under that tag. */
    fun postDelayed(delayMillis: Long, tag: String, block: () -> Unit) {
        schedule(delayMillis, tag, null, block)
    }

    open fun postDelayed2(delayMillis: Long, tag: String, block: () -> Unit) = postDelayed(delayMillis, tag, block)

    open fun postDelayedSeconds(delaySeconds: Int, tag: String, block: () -> Unit) =
        postDelayed(delaySeconds * 1000L, tag, block)

    /** Runs block every periodMillis under tag until cancelTask(tag) or the screen finishes. */
    fun scheduleMillis(periodMillis: Long, tag: String, block: () -> Unit) {
        schedule(periodMillis, tag, periodMillis, block)
    }

    fun scheduleRepeating(periodSeconds: Int, tag: String, block: () -> Unit) =
        scheduleMillis(periodSeconds * 1000L, tag, block)

    fun cancelTask(tag: String) {
        tasks.remove(tag)?.let { handler.removeCallbacks(it) }
    }

    fun cancelPending(tag: String) = cancelTask(tag)

    private fun schedule(delayMillis: Long, tag: String, periodMillis: Long?, block: () -> Unit) {
        cancelTask(tag)
        val task = object : Runnable {
            override fun run() {
                if (isFinishing || tasks[tag] !== this) return
                if (periodMillis == null) tasks.remove(tag) else handler.postDelayed(this, periodMillis)
                block()
            }
        }
        tasks[tag] = task
        handler.postDelayed(task, delayMillis)
    }

    fun setStatusBarColor(@ColorInt color: Int) {
        window.statusBarColor = color
    }

    fun applyStatusBarColor(@ColorRes colorRes: Int) = setStatusBarColor(ContextCompat.getColor(this, colorRes))

    /** Lays the screen out full screen behind hidden system bars; view takes the focus. */
    @Suppress("DEPRECATION")
    fun hideSystemUI(view: View) {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
            View.SYSTEM_UI_FLAG_FULLSCREEN
        view.requestFocus()
    }

    /** Shows message in the layout layoutId, whose text view has the id toastMessage. */
    fun showCustomToast(message: String, @LayoutRes layoutId: Int) {
        val view = layoutInflater.inflate(layoutId, null)
        view.findViewById<TextView>(com.belsanix.ivory.core.R.id.toastMessage).text = message
        Toast(this).apply {
            duration = Toast.LENGTH_SHORT
            @Suppress("DEPRECATION")
            this.view = view
        }.show()
    }

    fun showAlertDialog(
        title: String,
        message: String,
        positiveButton: String,
        negativeButton: String,
        isCancellable: Boolean,
        listener: DialogClickListener,
    ) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(isCancellable)
            .setPositiveButton(positiveButton) { _, _ -> listener.onPositiveClick() }
            .setNegativeButton(negativeButton) { _, _ -> listener.onNegativeClick() }
            .setOnDismissListener { listener.onDismiss() }
            .show()
    }

    private var loader: Dialog? = null
    private val dialogs = HashMap<View, Dialog>()

    /** A progress dialog with message; cancellable lets back close it. */
    fun showLoader(message: String, cancellable: Boolean) {
        hideLoader()
        loader = AlertDialog.Builder(this).setMessage(message).setCancelable(cancellable).show()
    }

    fun hideLoader() {
        loader?.dismiss()
        loader = null
    }

    open fun hideProgress() = hideLoader()

    /** Shows the layout in a dialog and gives its view; dismissDialog(view) closes it. */
    fun showCustomDialog(@LayoutRes layout: Int): View {
        val view = layoutInflater.inflate(layout, null)
        dialogs[view] = Dialog(this).apply {
            setContentView(view)
            setOnDismissListener { dialogs.remove(view) }
            show()
        }
        return view
    }

    fun dismissDialog(view: View) {
        dialogs.remove(view)?.dismiss()
    }

    /** Closes every dialog and sheet on screen. */
    fun dismissDialog() {
        dialogs.values.toList().forEach { it.dismiss() }
    }

    fun showBottomSheet(view: View) {
        dialogs[view] = BottomSheetDialog(this).apply {
            setContentView(view)
            setOnDismissListener { dialogs.remove(view) }
            show()
        }
    }

    /** A message with an icon and one button, which closes it when dismissOnBtnClick. */
    fun showMessageDialog(title: String, message: String, btnText: String, @DrawableRes iconRes: Int, dismissOnBtnClick: Boolean) {
        val dialog = AlertDialog.Builder(this).setIcon(iconRes).setTitle(title).setMessage(message)
            .setPositiveButton(btnText, null).show()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { if (dismissOnBtnClick) dialog.dismiss() }
    }

    fun hideKeyboard() {
        currentFocus?.let {
            getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }
}
