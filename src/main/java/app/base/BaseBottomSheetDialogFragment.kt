/*
 * Base for bottom sheet dialogs that inflate a view binding through the constructor's inflate
 * lambda and run coroutines on the main thread. The binding exists only from onCreateView to
 * onDestroyView. One supervisor job backs the coroutine scope: onStop cancels its children and
 * onDestroy cancels the job itself. Tagged delayed tasks live in jobMap and are cancelled
 * separately in onStop. The class also exposes the Hilt fragment component and view-model factory.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewbinding.ViewBinding
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import app.util.getIntSetting
import app.util.isLoggedIn
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseBottomSheetDialogFragment<VB : ViewBinding>(private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB) : BottomSheetDialogFragment(), CoroutineScope, GeneratedComponentManager<Any> {

    var host: BaseBindingActivity<*>? = null

    private var _binding: VB? = null
    /**
     * Throws a NullPointerException when read before onCreateView or after onDestroyView.
     */
    val binding: VB get() = _binding!!
    private var context: Context? = null

    @Volatile
    private var isStarted: Boolean = false

    @Volatile
    var isViewCreated: Boolean = false

    /**
     * A supervisor job, so one failing child coroutine does not cancel the others.
     */
    private val scope: CompletableJob by lazy { SupervisorJob() }
    override val coroutineContext: CoroutineContext
        get() = scope + Dispatchers.Main

    /**
     * Keyed by tag; each entry is the parent job of that tag's delayed block, not a child of
     * scope.
     */
    val jobMap = hashMapOf<String, CompletableJob>()

    // Runs the block after the delay; a pending job with the same tag is cancelled first
    fun afterMilliSeconds(milliSeconds: Long, tag: String, block: () -> Unit) {
        jobMap[tag]?.cancel()
        jobMap[tag] = SupervisorJob()
        // Passing the tag job as context replaces scope's job as parent, so scope.cancelChildren
        // alone cannot stop this coroutine.
        launch(jobMap[tag]!!) {
            delay(milliSeconds)
            block()
        }
    }

    fun cancelJob(tag: String) {
        jobMap[tag]?.cancel()
        jobMap.remove(tag)
    }

    /**
     * Read when the fragment is built, then read again in onAttach; cachedValue is read again in
     * onResume.
     */
    private var cachedFlag = isLoggedIn()
    private var cachedValue = getIntSetting()

    fun AppCompatEditText.showKeyboard() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    // The fragment component of the host activity's graph (app.di.FragmentC): it hands the fragment
    // the graph's view-model factory, as the graph's fragment injectors expect.
    private val componentManager by lazy { FragmentComponentManager(this) }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory with Hilt's fragment factory so injected view models resolve.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as? BaseBindingActivity<*>
        this.context = context
        cachedFlag = isLoggedIn()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflate(inflater, container, false)
        isViewCreated = true
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Assigns only on change, which leaves cachedValue holding the current setting either way.
        if (cachedValue != getIntSetting()) {
            cachedValue = getIntSetting()
        }
    }

    override fun onStart() {
        super.onStart()
        isStarted = true
    }

    override fun onStop() {
        super.onStop()
        isStarted = false
        // Cancels only the children, so the scope still accepts launches after a restart;
        // onDestroy ends it for good.
        scope.cancelChildren()
        // Tagged jobs are not children of scope, so they must be cancelled here.
        jobMap.entries.forEach {
            it.value.cancel()
        }
        jobMap.clear()
    }
}
