package com.belsanix.common.core.ui.base

import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.belsanix.common.core.listener.BottomMenuListener
import com.belsanix.ivory.core.model.data.core.BottomMenuItem

/**
 * Base of the common-core screens: shows the layout that the screen names, hands its view models
 * the application, offers its alerts and menus, and polls tagged work while the screen is started.
 */
abstract class BaseActivity : AppCompatActivity() {
    private val handler = Handler(Looper.getMainLooper())
    private val polls = HashMap<String, Runnable>()

    @get:LayoutRes
    abstract val layoutResId: Int

    val viewModelFactory: ViewModelProvider.Factory by lazy { ViewModelProvider.AndroidViewModelFactory.getInstance(application) }

    /** Called when the device's connection comes (true) or goes (false). */
    open fun onConnectionStateChanged(isConnected: Boolean) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutResId)
    }

    override fun onStop() {
        polls.values.forEach { handler.removeCallbacks(it) }
        polls.clear()
        super.onStop()
    }

    /** Runs block every periodSeconds under tag until the screen stops. */
    fun startPolling(periodSeconds: Int, tag: String, block: () -> Unit) {
        polls.remove(tag)?.let { handler.removeCallbacks(it) }
        val task = object : Runnable {
            override fun run() {
                block()
                handler.postDelayed(this, periodSeconds * 1000L)
            }
        }
        polls[tag] = task
        handler.postDelayed(task, periodSeconds * 1000L)
    }

    fun showAlert(title: String, message: String) {
        AlertDialog.Builder(this).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show()
    }

    fun showBottomMenu(items: List<BottomMenuItem>, listener: BottomMenuListener, title: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setSingleChoiceItems(items.map { it.title }.toTypedArray(), items.indexOfFirst { it.isActive }) { dialog, which ->
                listener.onItemSelected(items[which])
                dialog.dismiss()
            }
            .show()
    }

    /** Tells the player that source needs a signed-in account. */
    fun showLoginPrompt(source: String) {
        Toast.makeText(this, getString(com.belsanix.trivia.R.string.trivia_login_needed), Toast.LENGTH_SHORT).show()
    }
}
