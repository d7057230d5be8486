/*
 * A base fragment that inflates its view binding through a supplied factory, drops it when the
 * view is destroyed, and runs coroutines on the main thread under a job tied to the fragment's
 * life. Callers can schedule delayed or repeating blocks under a tag; scheduling again under the
 * same tag cancels the earlier job, and onStop cancels and clears every tagged job along with the
 * lifecycle job's children. The cached login state is read on attach and compared in
 * refreshLoginState to choose between onLoginChanged and onLoginUnchanged. It also supplies Hilt
 * with its generated component and view-model factory.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import app.util.getIntSetting
import app.util.isLoggedIn
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Base Fragment using View Binding.
 * Tracks login state, cleans up its jobs and runs tagged delayed or repeating jobs.
 */
abstract class BaseBindingFragment<VB : ViewBinding>(
    val inflateBinding: (inflater: LayoutInflater, container: ViewGroup?, attach: Boolean) -> VB
) : Fragment(), CoroutineScope, GeneratedComponentManager<Any> {

    var hostActivity: BaseActivity<*>? = null
    var attachedContext: Context? = null
    private var _binding: VB? = null
    @Volatile var started = false
    @Volatile var viewCreated = false
    /**
     * Both getters throw between onDestroyView and the next onCreateView; use isBindingAvailable
     * first when timing is uncertain.
     */
    val requireBinding: VB get() = _binding!!
    val binding: VB get() = _binding!!

    fun isBindingAvailable(): Boolean = _binding != null

    /**
     * Does nothing when no host activity is attached.
     */
    fun acknowledgeUser(title: String, desc: String, cta: String = "okay") {
        hostActivity?.acknowledgeUser(title, desc, cta)
    }

    private val lifecycleJob by lazy { Job() }

    /**
     * Holds at most one job per tag; entries stay until cancelTagged or onStop removes them.
     */
    val tagJobs = HashMap<String, CompletableJob>()

    // Scoped Jobs: starting a job cancels any earlier job with the same tag
    fun afterMilliSeconds(milliSeconds: Long, tag: String, block: () -> Unit) {
        tagJobs[tag]?.cancel()
        val job = Job()
        tagJobs[tag] = job
        // The tag's Job becomes the coroutine's parent, so cancelling lifecycleJob does not reach
        // it; that is why onStop cancels tagged jobs separately.
        launch(job) {
            delay(milliSeconds)
            block()
        }
    }

    fun afterSeconds(seconds: Int, tag: String, block: () -> Unit) {
        tagJobs[tag]?.cancel()
        val job = Job()
        tagJobs[tag] = job
        launch(job) {
            // The Int is widened to Long before multiplying, so 5 seconds becomes 5000 ms without
            // Int overflow for large inputs.
            delay(seconds * 1000L)
            block()
        }
    }

    fun cancelTagged(tag: String) {
        tagJobs[tag]?.cancel()
        tagJobs.remove(tag)
    }

    fun forEveryMilliSeconds(milliSeconds: Long, tag: String, block: () -> Unit) {
        tagJobs[tag]?.cancel()
        val job = Job()
        tagJobs[tag] = job
        launch(job) {
            // The delay comes before each run, so with 2000 ms the block first runs at 2 s, then 4
            // s, and so on until the job is cancelled.
            while (true) {
                delay(milliSeconds)
                block()
            }
        }
    }

    fun forEverySeconds(seconds: Int, tag: String, block: () -> Unit) {
        tagJobs[tag]?.cancel()
        val job = Job()
        tagJobs[tag] = job
        launch(job) {
            while (true) {
                delay(seconds * 1000L)
                block()
            }
        }
    }

    // Stubs
    open fun onVisible() {
    }

    open fun onHardwareKey(keyCode: Int, event: KeyEvent?) {
    }

    open fun onFocusGained() {
    }

    open fun onNetworkConnected() {
    }

    open fun onFocusLost() {
    }


    open fun onLoginUnchanged(isLoggedIn: Boolean) {

    }

    /**
     * Example: cached false and the check now returns true, so loggedIn becomes true and
     * onLoginChanged(true) is called.
     */
    open fun refreshLoginState() {
        if (loggedIn != isLoggedIn()) {
            loggedIn = isLoggedIn()
            onLoginChanged(loggedIn)
        } else {
            onLoginUnchanged(loggedIn)
        }
    }

    abstract fun onLoginChanged(isLoggedIn: Boolean)


    // The fragment component of the host activity's graph (app.di.FragmentC): it hands the fragment
    // the graph's view-model factory, as the graph's fragment injectors expect.
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override val coroutineContext: CoroutineContext
        get() = lifecycleJob + Dispatchers.Main

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not a BaseActivity.
        hostActivity = context as BaseActivity<*>
        this.attachedContext = context
        loggedIn = isLoggedIn()
    }

    // Cache last-seen login state
    var loggedIn = isLoggedIn()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached here because the fragment manager adds the returned view
        // itself.
        _binding = inflateBinding(inflater, container, false)
        viewCreated = true
        return requireBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleJob.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCreated = false
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cached setting on every resume, starting from the value read at
        // construction.
        if (sessionVersion != getIntSetting()) {
            sessionVersion =  getIntSetting()
        }
    }

     var sessionVersion = getIntSetting()

    override fun onStart() {
        super.onStart()
        started = true
    }

    override fun onStop() {
        super.onStop()
        started = false
        // Cancels the children but not lifecycleJob itself, so the fragment can launch again after
        // a later onStart; only onDestroy cancels it for good.
        lifecycleJob.cancelChildren()
        for (job in tagJobs) {
            job.value.cancel()
        }
        tagJobs.clear()
    }
}
