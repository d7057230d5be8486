/*
 * Provides an abstract activity base that wraps each screen's own layout in a shared root layout,
 * which also holds stubs for modals, progress, a lockable bottom sheet, nudges and a floating
 * spin-wheel indicator. In onCreate the subclass layout from getLayoutResId is inflated into the
 * content stub, and the inflate listener then builds the typed binding through the constructor
 * factory and calls onBindingCreated. Modals, the bottom sheet and tagged coroutine jobs are kept
 * in fields that the show, dismiss and back-press methods read and reset. onStart registers the
 * EventBus subscriber and a network callback that keeps NetworkUtils current and notifies
 * fragments, and onStop undoes both and cancels every tagged job.
 */
package app.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.os.PowerManager
import android.text.Spannable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import analytics.LivePreviewMode
import app.core.Injector
import app.databinding.ActivityBaseBinding
import app.events.ActionCallback
import app.feed.adapters.ReportReasonAdapter
import app.listeners.ActionButtonListener
import app.listeners.AuthListener
import app.listeners.BottomMenuListener
import app.listeners.LoginResultListener
import app.listeners.ReportReasonListener
import app.listeners.ScreenActionListener
import app.listeners.TagSelectionListener
import app.login.LoginFragment
import app.model.LogoutEvent
import app.model.ReloadGachaProfile
import app.util.AlitaLogger
import app.util.DeeplinkManagerClickActivityRoute
import app.util.LocaleContextWrapper
import app.util.NetworkUtils
import app.util.RemoteConfig
import app.util.TimeUtils
import app.util.createActivityIntent
import app.util.dpToPx
import app.util.getSessionToken
import app.util.getAppStore
import app.util.getIntSetting
import app.util.getUserStore
import app.util.highlightWord
import app.util.isLoggedIn
import app.util.isVisible
import app.util.loadCircularImage
import app.util.loadImageFromUrl
import app.util.loadImageWithPlaceholder
import app.util.logMessage
import app.util.setGone
import app.util.setHtmlText
import app.util.setVisible
import app.util.setVisibleOrGone
import app.viewmodels.BaseBindingActivityViewModel
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.belsanix.ivory.core.model.data.core.BottomMenuItem
import com.belsanix.ivory.core.model.data.core.LaunchInfo
import com.belsanix.ivory.core.model.data.iap.IAPTransactionInfo
import com.belsanix.ivory.core.model.data.instreamLeaderboard.LeaderBoardNudge
import com.belsanix.ivory.core.model.data.login.FollowEventProperty
import com.belsanix.ivory.core.model.data.report.ReportReasonModel
import com.belsanix.ivory.core.ui.base.LockableBottomSheetBehavior
import com.belsanix.ivory.core.ui.base.activities.LogoutActivity
import com.belsanix.ivory.core.ui.base.custom.views.AlitaTextView
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * Base for screens whose own layout sits inside the shared root layout. The type parameter is the
 * screen's view binding, and bindingFactory turns the inflated content view into it. Subclasses
 * must supply getLayoutResId, onBindingCreated and onLoginStateChanged.
 */
@Suppress("DEPRECATION")
abstract class BaseActivity<B : ViewBinding>(
    private val bindingFactory: (View) -> B,
) : AppCompatActivity(), CoroutineScope, AuthListener {
    /**
     * Copy of the last known configuration. handleConfigChange compares its night-mode bits with
     * the incoming configuration, so it must be set in onCreate before any configuration change
     * arrives.
     */
    private var lastConfiguration: Configuration? = null
    /**
     * Assigned only in onBindingInflated, once the content stub has been inflated. Reading it
     * earlier throws, which is why isInitialized checks it first.
     */
    @get:JvmName("binding")
    lateinit var binding: B
        private set
    private lateinit var appParentView: CoordinatorLayout
    private var launchInfo: LaunchInfo? = null
    /**
     * Set to true right after recreate() is called for a night-mode change. While it is true
     * isThemeChanged reports false, and openFragment uses replace instead of add and then clears
     * it.
     */
    private var isRecreating = false
    private var isGachaEnabled = false

    /**
     * Written on the main thread in onStart and onStop, but read by the network callback on the
     * connectivity thread, so it is marked volatile.
     */
    @Volatile
    private var isForeground: Boolean = false
    private var bottomSheetBehavior: LockableBottomSheetBehavior<*>? = null
    private var bottomSheetDismissCallback: TagSelectionListener? = null
    private var progressView: View? = null
    /**
     * View inflated from the modal stub on the first showModal call. Later modals are placed
     * inside it, and it is never set back to null, so isModalCancellable alone decides whether a
     * modal counts as showing once one has been opened.
     */
    private var modalView: View? = null
    private var isModalCancellable: Boolean = false
    /**
     * Listener from the most recent launchLoginDialog call. onLoginPerformed and onErrorMessage
     * report to it, and the next launchLoginDialog call replaces it.
     */
    private var loginResultCallback: LoginResultListener? = null
    private var loginAlertEnabled = true
    /**
     * Set by showPurchaseVipDialog. dismissDialogLayout invokes it on every dismissal until
     * another call replaces it.
     */
    private var dialogDismissedCallback: ActionCallback? = null
    private var isBottomSheetCancellable = true
    /**
     * Field initialisers run before onCreate. Both values are read again later: loggedIn in
     * onCreate, and themeMode in onResume, which recreates the screen when the stored setting
     * differs.
     */
    private var loggedIn = isLoggedIn()
    private var themeMode = getIntSetting()
    /**
     * Tagged coroutine jobs for the delayed and repeating tasks. Starting a task under an existing
     * tag cancels the earlier one, so each tag has at most one pending job. onStop cancels and
     * clears all of them.
     */
    private val jobs: HashMap<String, CompletableJob> = HashMap()

    private val activityViewModel: BaseBindingActivityViewModel by viewModels()

    /**
     * A supervisor job, so one failing coroutine does not cancel its siblings. onDestroy cancels
     * it.
     */
    private val coroutineScope: CompletableJob by lazy {
        SupervisorJob()
    }

    /**
     * Lazy, so the root layout is inflated on first access. onCreate touches it in setContentView
     * before any other method uses it.
     */
    private val baseBinding by lazy {
        ActivityBaseBinding.inflate(layoutInflater)
    }

    /**
     * Coroutines launched from this activity run on the main thread, so blocks passed to the
     * timed-task helpers may touch views directly.
     */
    override val coroutineContext: CoroutineContext
        get() = coroutineScope + Dispatchers.Main

    fun getLaunchInfo(): LaunchInfo? = launchInfo

    fun getViewModel(): BaseBindingActivityViewModel = activityViewModel

    fun getRootBinding(): ActivityBaseBinding = baseBinding

    fun getBinding(): B = binding

    fun getAppParentView(): CoordinatorLayout = appParentView

    fun setAppParentView(layout: CoordinatorLayout) {
        appParentView = layout
    }

    fun setLaunchInfo(info: LaunchInfo?) {
        launchInfo = info
    }

    fun getJobs(): HashMap<String, CompletableJob> = jobs

    /**
     * Labels for the theme ids used by showThemeMenu, which passes the same ids straight to
     * AppCompatDelegate.setDefaultNightMode. Any id not listed, such as 0, is shown as "AUTO".
     */
    fun getThemeModeName(mode: Int): String =
        when (mode) {
            -1 -> "SYSTEM DEFAULT"
            1 -> "LIGHT"
            2 -> "DARK"
            3 -> "BATTERY SAVER"
            else -> "AUTO"
        }

    fun setStatusBarColor(
        @ColorRes resId: Int,
        lightStatusBar: Boolean = false,
    ) {
        // Posts the change 50 ms later instead of applying it at once. When lightStatusBar is
        // false it clears the light-status-bar flag so the icons turn light. When it is true the
        // existing flags are left as they are.
        Handler(Looper.getMainLooper()).postDelayed({
            window.statusBarColor = ContextCompat.getColor(this, resId)
            if (!lightStatusBar) {
                var flags = window.decorView.systemUiVisibility
                flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                window.decorView.systemUiVisibility = flags
            }
        }, 50)
    }

    /**
     * Fills the shared alert layout shown through showModal. Because showModal is called with
     * cancellable false, a back press does not close this alert. A null nText hides the negative
     * button.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showAlert(
        title: String,
        desc: String,
        pText: String,
        nText: String?,
        cancellable: Boolean = false,
        alertDialogClickListener: ScreenActionListener?,
        @ColorInt pTextColor: Int = -1,
    ): View {
        val alertDialoger =
            this.showModal(com.belsanix.ivory.core.R.layout.layout_alert_dailog, false)
        alertDialoger.findViewById<TextView>(com.belsanix.ivory.core.R.id.positiveBtn).text = pText
        if (nText == null) {
            alertDialoger.findViewById<TextView>(com.belsanix.ivory.core.R.id.negativeBtn).visibility = View.GONE
        } else {
            alertDialoger.findViewById<TextView>(com.belsanix.ivory.core.R.id.negativeBtn).visibility = View.VISIBLE
            alertDialoger.findViewById<TextView>(com.belsanix.ivory.core.R.id.negativeBtn).text = nText
        }
        // If a specific color is provided, apply it to the positive button text
        if (pTextColor != -1) {
            alertDialoger.findViewById<TextView>(com.belsanix.ivory.core.R.id.positiveBtn).setTextColor(pTextColor)
        }

        alertDialoger.findViewById<TextView>(com.belsanix.ivory.core.R.id.alert_title).text = title
        alertDialoger.findViewById<TextView>(com.belsanix.ivory.core.R.id.alert_desc).text = desc
        // The positive button dismisses the modal and then calls onStartRequested followed by
        // onCancelRequested on the same listener.
        alertDialoger.findViewById<TextView>(com.belsanix.ivory.core.R.id.positiveBtn).setOnClickListener {
            this.dismissModal()
            alertDialogClickListener?.onStartRequested()
            alertDialogClickListener?.onCancelRequested()
        }
        alertDialoger.findViewById<TextView>(com.belsanix.ivory.core.R.id.negativeBtn).setOnClickListener {
            this.dismissModal()
            alertDialogClickListener?.onFinishRequested()
        }
        // A single touch gesture delivers several motion events. This flag makes the tap-outside
        // dismissal and onPrimaryAction run only for the first of them. The listener returns true
        // even when the alert is not cancellable, so touches never reach views behind the alert.
        var isMotionActionCta = true
        alertDialoger.setOnTouchListener { _, _ ->
            if (cancellable && isMotionActionCta) {
                this.dismissModal()
                alertDialogClickListener?.onPrimaryAction()
                isMotionActionCta = false
            }
            true
        }

        return alertDialoger
    }

    /**
     * Both showToast overloads inflate resId, which must contain a TextView with the toastMessage
     * id, and display it as a custom-view toast.
     */
    fun showToast(
        message: String,
        toastDuration: Int = Toast.LENGTH_SHORT,
        resId: Int = com.belsanix.ivory.core.R.layout.layout_custom_toast,
    ) {
        val toast = makeToast(message, toastDuration, resId)
        toast.show()
    }

    fun showToast(
        message: Spannable,
        toastDuration: Int = Toast.LENGTH_SHORT,
        resId: Int = com.belsanix.ivory.core.R.layout.layout_custom_toast,
    ) {
        val toast = makeSpannableToast(message, toastDuration, resId)
        toast.show()
    }

    fun makeSpannableToast(
        message: Spannable,
        toastDuration: Int,
        resId: Int,
    ): Toast {
        // Inflating against the content root with attachToRoot false lets the layout's root
        // parameters be resolved without adding the view to the screen.
        val view = LayoutInflater.from(this).inflate(resId, findViewById<ViewGroup>(android.R.id.content), false)
        val toastLabel = view.findViewById<TextView>(com.belsanix.ivory.core.R.id.toastMessage)
        toastLabel.text = message

        return buildToast(toastDuration, view)
    }

    fun makeToast(
        message: String,
        toastDuration: Int,
        resId: Int,
    ): Toast {
        val view = LayoutInflater.from(this).inflate(resId, findViewById<ViewGroup>(android.R.id.content), false)
        val toastLabel = view.findViewById<TextView>(com.belsanix.ivory.core.R.id.toastMessage)
        toastLabel.text = message

        return buildToast(toastDuration, view)
    }

    /**
     * Builds a toast that spans the screen width along the bottom edge, with a vertical offset of
     * -1, using the given custom view.
     */
    fun buildToast(
        toastDuration: Int,
        toastLayout: View,
    ) = Toast(this).apply {
        setGravity(Gravity.BOTTOM or Gravity.FILL_HORIZONTAL, 0, -1)
        duration = toastDuration
        view = toastLayout
    }

    /**
     * Replaces whatever the bottom sheet container held with view and expands it. The view's tag,
     * when set, must be an Int, because it is cast and passed to the dismiss callback, which gets
     * -1 when no tag is set.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showBottomSheet(
        view: View,
        locked: Boolean = false,
        cancellable: Boolean = true,
    ) {
        isBottomSheetCancellable = cancellable
        getRootBinding().bottomSheetContainer.run {
            removeAllViews()
            addView(view)
        }
        onBottomSheetReady()
        // Consuming every touch keeps touches on empty parts of the sheet from reaching the screen
        // underneath.
        view.setOnTouchListener { _, _ -> true }
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
        bottomSheetBehavior?.setLocked(locked)
        // Each call installs a new callback that replaces the previous one. Hidden and collapsed
        // states unlock the sheet, hide the dim background and report the tag, while any other
        // state shows the background.
        bottomSheetBehavior?.setBottomSheetCallback(
            object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(
                    bottomSheet: View,
                    newState: Int,
                ) {
                    if (newState == BottomSheetBehavior.STATE_HIDDEN ||
                        newState == BottomSheetBehavior.STATE_COLLAPSED
                    ) {
                        bottomSheetBehavior?.setLocked(false)
                        getRootBinding().bottomSheetBg.visibility = View.GONE
                        bottomSheetDismissCallback?.let {
                            it.onTagSelected(
                                if (view.tag != null) {
                                    view.tag as Int
                                } else {
                                    -1
                                },
                            )
                        }
                    } else {
                        getRootBinding().bottomSheetBg.visibility = View.VISIBLE
                    }
                }

                override fun onSlide(
                    bottomSheet: View,
                    slideOffset: Float,
                ) {
                }
            },
        )
    }

    /**
     * Shows a card in the bottom sheet. resId -1 means no drawable: the image view is hidden and
     * the title gets no top margin instead of 24dp. An empty ctaText hides the button, and gold,
     * when given, reveals the currency row.
     */
    fun showBottomSheetDialog(
        title: String,
        desc: String,
        @DrawableRes resId: Int = -1,
        ctaText: String,
        gold: String? = null,
        cancellable: Boolean = false,
        imageURL: String? = null,
        applyCircleTransform: Boolean = true,
        locked: Boolean = false,
        block: BaseActivity<*>.() -> Unit,
    ) {
        val cardView =
            LayoutInflater
                .from(this)
                .inflate(com.belsanix.ivory.core.R.layout.layout_dialog_card, getRootBinding().bottomSheetContainer, false)
        val cardTitle = cardView.findViewById<TextView>(com.belsanix.ivory.core.R.id.cardDialogTitle)
        if (title.isNotEmpty()) {
            cardTitle.visibility = View.VISIBLE
            cardTitle.text = title
        } else {
            cardTitle.visibility = View.GONE
        }
        val params = cardTitle.layoutParams as LinearLayout.LayoutParams
        params.topMargin = if (resId == -1) dpToPx(0) else dpToPx(24)
        cardTitle.layoutParams = params
        cardView.findViewById<TextView>(com.belsanix.ivory.core.R.id.cardDialogDesc).text = desc
        if (resId != -1) {
            cardView.findViewById<View>(com.belsanix.ivory.core.R.id.cardDialogImage).setVisible()
            cardView
                .findViewById<ImageView>(
                    com.belsanix.ivory.core.R.id.cardDialogImage,
                ).setImageResource(resId)
        } else {
            cardView.findViewById<View>(com.belsanix.ivory.core.R.id.cardDialogImage).setGone()
        }
        if (imageURL != null) {
            if (applyCircleTransform) {
                cardView.findViewById<ImageView>(com.belsanix.ivory.core.R.id.cardDialogImage).loadCircularImage(imageURL)
            } else {
                cardView.findViewById<ImageView>(com.belsanix.ivory.core.R.id.cardDialogImage).loadImageFromUrl(imageURL)
            }
        }
        if (ctaText.isEmpty()) {
            cardView.findViewById<Button>(com.belsanix.ivory.core.R.id.cardDialogCta).visibility = View.GONE
        } else {
            cardView.findViewById<Button>(com.belsanix.ivory.core.R.id.cardDialogCta).visibility = View.VISIBLE
        }
        if (gold != null) {
            cardView.findViewById<View>(com.belsanix.ivory.core.R.id.cardCurrencyView).setVisible()
            cardView.findViewById<TextView>(com.belsanix.ivory.core.R.id.cardGoldValue).text = gold
        }
        val cta: Button = cardView.findViewById(com.belsanix.ivory.core.R.id.cardDialogCta)
        // Dismisses the sheet before running block, with this activity as its receiver, so block
        // can open another sheet or modal without the card still on screen.
        cta.setOnClickListener {
            dismissBottomSheet()
            block(this)
        }
        cta.text = ctaText
        showBottomSheet(cardView, locked, cancellable)
    }

    /**
     * Compares only the night-mode bits of uiMode. For example, a switch from night-no to
     * night-yes returns true unless a recreate is already pending. It relies on lastConfiguration
     * having been set in onCreate.
     */
    fun isThemeChanged(newConfig: Configuration): Boolean {
        val newUiMode = newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val oldUiMode = lastConfiguration!!.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return !isRecreating && newUiMode != oldUiMode
    }

    /**
     * Recreates the screen once per night-mode change. Setting isRecreating stops a second change
     * from triggering another recreate before openFragment clears the flag.
     */
    fun handleConfigChange(newConfig: Configuration) {
        if (isThemeChanged(newConfig)) {
            recreate()
            isRecreating = true
        }
    }

    /**
     * First calls onVisible on the most recently added visible fragment, which is found by
     * reversing the list. If that fragment is not a BaseBindingFragment it gets no call. Then
     * every fragment except `except` is removed, each in its own transaction.
     */
    fun dismissOtherFragments(except: Fragment) {
        val visibleFragments =
            supportFragmentManager.fragments
                .reversed()
                .filter { it.isVisible }
                .map { it as? BaseBindingFragment<*> }
        if (visibleFragments.isNotEmpty()) {
            visibleFragments[0]?.onVisible()
        }
        supportFragmentManager.fragments
            .filter { it != except }
            .forEach {
                supportFragmentManager.beginTransaction().remove(it).commit()
            }
    }

    /**
     * Fills the shared dialog layout. Both the background tap, when cancellable, and the CTA hide
     * the modal stub directly instead of calling dismissModal, so isModalCancellable and the
     * dismissal callback are left untouched. block receives true for the background tap and false
     * for the CTA.
     */
    fun showDialog(
        title: String,
        message: CharSequence,
        ctaText: String,
        imageId: Int,
        cancellable: Boolean = false,
        block: (isCancel: Boolean) -> Unit = {},
    ): View {
        val dialog = this.showModal(com.belsanix.ivory.core.R.layout.layout_dialog, false)
        dialog.findViewById<ConstraintLayout>(com.belsanix.ivory.core.R.id.dialogRoot).setOnClickListener {
            if (cancellable) {
                getRootBinding().modalStub.setGone()
                block(true)
            }
        }
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogTitle).text = title
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogMessage).text = message
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogCta).text = ctaText
        dialog.findViewById<ImageView>(com.belsanix.ivory.core.R.id.dialogIcon).setImageResource(imageId)
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogCta).setOnClickListener {
            getRootBinding().modalStub.setGone()
            block(false)
        }
        return dialog
    }

    /**
     * Does nothing until onCreate has set up the behavior. Otherwise it hides the background at
     * once and asks the sheet to slide away, and the state callback then reports the dismissal.
     */
    fun dismissBottomSheet() {
        if (bottomSheetBehavior != null) {
            getRootBinding().bottomSheetBg.setGone()
            bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
        }
    }

    /**
     * A login error is reported to the pending login listener as a failure and shown to the user
     * as a toast.
     */
    override fun onErrorMessage(message: String) {
        loginResultCallback?.onLoginFailed()
        showToast(message)
    }

    /**
     * Returns true whenever the login sheet is visible, even when a login in progress keeps it
     * open, so onBackPressed consumes the back key while login is running.
     */
    open fun dismissLoginFragment(): Boolean {
        val fragment = supportFragmentManager.findFragmentByTag("Login")
        if (fragment != null && fragment.isVisible) {
            val loginFragment = fragment as? LoginFragment
            if (loginFragment != null && !loginFragment.isLoginInProgress()) {
                fragment.dismiss()
            }
            return true
        }
        return false
    }

    fun hideKeyboard() {
        val view = currentFocus
        if (view != null) {
            val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    open fun hideProgress() {
        getRootBinding().progressStub.setGone()
    }

    fun disableGachaFeature() {
        isGachaEnabled = false
        refreshGachaIndicator()
    }

    /**
     * Unlike the alert and dialog helpers, this passes cancellable through to showModal, so by
     * default the back key closes the layout.
     */
    open fun showDialogLayout(
        layout: Int,
        cancellable: Boolean = true,
    ): View = showModal(layout, cancellable)

    fun hideLeaderBoardNudge() {
        getRootBinding().chatNudgeLayout.chatNudgeRoot.setGone()
    }

    /**
     * Works like showDialog on the purchase layout, but closes through dismissModal. That resets
     * the cancellable flag and fires any stored dismissal callback.
     */
    fun showDialogPurchase(
        title: String,
        message: CharSequence,
        ctaText: String,
        imageId: Int,
        cancellable: Boolean = false,
        block: (isCancel: Boolean) -> Unit = {},
    ): View {
        val dialog = this.showModal(com.belsanix.ivory.core.R.layout.layout_dialog_purchase, false)
        dialog.findViewById<ConstraintLayout>(com.belsanix.ivory.core.R.id.dialogRoot).setOnClickListener {
            if (cancellable) {
                this.dismissModal()
                block(true)
            }
        }
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogTitle).text = title
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogMessage).text = message
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogCta).text = ctaText
        dialog.findViewById<ImageView>(com.belsanix.ivory.core.R.id.dialogIcon).setImageResource(imageId)
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogCta).setOnClickListener {
            this.dismissModal()
            block(false)
        }
        return dialog
    }

    /**
     * Reads the dim background's visibility, which the bottom sheet's state callback and the
     * dismiss paths keep in step with the sheet.
     */
    fun isBottomSheetVisible(): Boolean = getRootBinding().bottomSheetBg.isVisible

    /**
     * True only if the last showModal call was cancellable and no dismissDialogLayout has run
     * since. onBackPressed uses it to decide whether the back key closes the modal.
     */
    fun isModalShowing(): Boolean = this.isModalCancellable && this.modalView != null

    fun isInForeground(): Boolean {
        return isForeground
    }

    fun isUserLoggedIn(): Boolean = loggedIn

    /** Whether the screen's layout is in place (its binding made). */
    val isInitialized: Boolean
        get() = this::binding.isInitialized

    /** Runs action when signed in; otherwise asks the user to sign in for source and runs it once signed in. */
    fun performAction(requestCode: Int, source: String, action: () -> Unit) {
        // When signed out, the action is deferred to the login result. It runs only if the user is
        // actually signed in when that result arrives, so a cancelled or failed login runs
        // nothing.
        if (isLoggedIn()) {
            action()
            return
        }
        launchLoginDialog(source, object : LoginResultListener {
            override fun onLoginResult(performedLoginAction: Boolean) {
                if (isLoggedIn()) action()
            }
        })
    }

    /**
     * Shows the purchase success modal with its image, title and HTML texts. The CTA only calls
     * block(false) and leaves the modal open, while the continue button and, when cancellable, a
     * background tap close it.
     */
    fun showPurchaseVipDialog(
        title: String,
        successPopupData: IAPTransactionInfo.SuccessPopupData,
        dialogDismissed: ActionCallback,
        cancellable: Boolean,
        block: (isCancel: Boolean) -> Unit,
    ): View {
        this.dialogDismissedCallback = dialogDismissed
        val dialog = this.showModal(com.belsanix.ivory.core.R.layout.layout_dialog_purchase_vip, false)
        dialog.findViewById<ConstraintLayout>(com.belsanix.ivory.core.R.id.dialogRootVIP).setOnClickListener {
            if (cancellable) {
                this.dismissModal()
            }
        }
        dialog.findViewById<ImageView>(com.belsanix.ivory.core.R.id.dialogIcon).loadImageFromUrl(successPopupData.imageUrl)
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogTitle).text = title
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.text2).setHtmlText(successPopupData.text2)
        // validUntil is formatted with the payload's own time format. The bold date replaces the
        // time placeholder in text3, and then every lowercase "am" and "pm" in the resulting text
        // is uppercased.
        val date: String = TimeUtils.formatEpoch(successPopupData.validUntil, successPopupData.timeFormat)
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.text3).setHtmlText(
            successPopupData
                .text3
                .replace("<time_goes_here>", "<B>$date</B>")
                .replace("am", "AM")
                .replace("pm", "PM"),
        )
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.text4).setHtmlText(successPopupData.text4)
        dialog.findViewById<AppCompatButton>(com.belsanix.ivory.core.R.id.dialogCta).text = successPopupData.ctaText
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogCta).setOnClickListener {
            block(false)
        }
        dialog.findViewById<TextView>(com.belsanix.ivory.core.R.id.dialogContinue).setOnClickListener {
            this.dismissModal()
        }
        return dialog
    }

    /**
     * The listener is stored before any check, so even an "Already Logged In" call replaces the
     * previous one. If the login sheet is already visible, no second one is opened.
     */
    fun launchLoginDialog(
        source: String? = null,
        loginResultListener: LoginResultListener? = null,
        followEvent: FollowEventProperty? = null,
    ) {
        this.loginResultCallback = loginResultListener
        if (isLoggedIn()) {
            showToast("Already Logged In")
            return
        }
        val fragment = supportFragmentManager.findFragmentByTag("Login")
        if (fragment != null && fragment.isVisible) {
            return
        }
        // The confirm-first alert appears only when loginAlertEnabled is false and a source is
        // named. Its Login button goes through onStartRequested to showLoginFragment.
        if (!loginAlertEnabled && source != null) {
            hideKeyboard()
            this.showAlert(
                "Login",
                "To Access $source, you have to be Logged in, proceed to login ?",
                "Login",
                "Not Now",
                true,
                object : ScreenActionListener {
                    override fun onPrimaryAction() {}

                    override fun onStartRequested() {
                        showLoginFragment(source, followEvent)
                    }

                    override fun onFinishRequested() {}
                },
            )
            return
        }
        showLoginFragment(source, followEvent)
    }

    /**
     * Shows a cancellable alert with only a positive button and no listener, so a tap on either
     * the button or the background just closes it.
     */
    fun acknowledgeUser(
        title: String,
        desc: String,
        cta: String = "okay",
    ) {
        showAlert(title, desc, cta, null, true, null)
    }

    /**
     * The sheet is shown under the tag "Login", which is the tag that launchLoginDialog and
     * dismissLoginFragment look up.
     */
    fun showLoginFragment(
        source: String?,
        followEvent: FollowEventProperty?,
    ) {
        val loginFragment = LoginFragment()
        val args = Bundle()
        args.putString("login_source", source)
        args.putParcelable("follow_properties", followEvent)
        loginFragment.arguments = args
        loginFragment.show(
            supportFragmentManager,
            "Login",
        )
    }

    /**
     * Only works when a view has focus, because the keyboard is requested for currentFocus.
     */
    fun showKeyboard() {
        val view = currentFocus
        if (view != null) {
            val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
        }
    }

    /**
     * Shows the leaderboard nudge with its HTML message and icon. The button runs the listener and
     * hides the nudge, and otherwise the nudge hides itself after 5 seconds. Showing another nudge
     * restarts that timer, because it reuses the same tag.
     */
    fun showLeaderBoardNudge(
        data: LeaderBoardNudge,
        listener: ActionButtonListener,
    ) {
        getRootBinding().chatNudgeLayout.nudgeMessage.text =
            HtmlCompat.fromHtml(data.message, HtmlCompat.FROM_HTML_MODE_LEGACY)

        Glide.with(this).load(data.icon_url).into(getRootBinding().chatNudgeLayout.nudgeIcon)
        getRootBinding().chatNudgeLayout.chatNudgeRoot.setVisible()
        getRootBinding().chatNudgeLayout.nudgeButton.setOnClickListener {
            listener.onClick()
            getRootBinding().chatNudgeLayout.chatNudgeRoot.setGone()
        }
        this.postTimedTask(5, "hideLBNudge") {
            if (getRootBinding().chatNudgeLayout.chatNudgeRoot.isVisible) {
                getRootBinding().chatNudgeLayout.chatNudgeRoot.setGone()
            }
        }
    }

    /**
     * Builds one row per item into bottomMenuContainer. Active items get bold text, the accent
     * colour and the active marker, and the icon view is shown only when iconId is set.
     */
    fun addBottomMenuItems(
        items: List<BottomMenuItem>,
        bottomMenuItemClickListener: BottomMenuListener,
        bottomMenuContainer: LinearLayout,
    ) {
        for (menuItem in items) {
            val menuItemLayout = View.inflate(this, com.belsanix.ivory.core.R.layout.bottom_sheet_item_layout, null) as RelativeLayout
            val menuTextView = menuItemLayout.findViewById<AlitaTextView>(com.belsanix.ivory.core.R.id.menuText)

            menuTextView.text = menuItem.title

            // For the item with id 123, everything from the first "(" onward is highlighted. For
            // example, the title "Saved (5)" gives the count "5)" and highlights "(5)".
            if (menuItem.id == 123) {
                val count = menuItem.title.substringAfter("(")
                menuTextView.highlightWord(
                    "($count",
                    ContextCompat.getColor(this, com.belsanix.ivory.core.R.color.dark_steel),
                )
            }

            if (menuItem.isActive) {
                menuTextView.applyBoldStyle()
            } else {
                menuTextView.applyNormalStyle()
            }
            menuItemLayout.findViewById<View>(com.belsanix.ivory.core.R.id.activeImage).setVisibleOrGone(menuItem.isActive)
            menuItemLayout.findViewById<View>(com.belsanix.ivory.core.R.id.image).setVisibleOrGone(menuItem.iconId != null)
            menuItem.iconId?.let {
                menuItemLayout
                    .findViewById<ImageView>(com.belsanix.ivory.core.R.id.image)
                    .setImageResource(it)
            }
            menuTextView.setTextColor(
                ContextCompat.getColor(
                    this,
                    if (menuItem.isActive) {
                        com.belsanix.ivory.core.R.color.colorAccent
                    } else {
                        com.belsanix.ivory.core.R.color.bmPrimaryTextColor
                    },
                ),
            )
            // The dismiss callback is cleared before the sheet closes, so choosing an item does
            // not also report a tag through onTagSelected.
            menuItemLayout.setOnClickListener {
                dismissBottomSheet()
                setBottomSheetDismissCallback(null)
                bottomMenuItemClickListener.onBottomMenuSelected(menuItem)
            }
            bottomMenuContainer.addView(menuItemLayout)
        }
    }

    /**
     * Calls onPrimaryAction as soon as the nudge appears and onSecondaryAction when it hides after
     * 5 seconds. A new call within that time cancels the pending hide and starts the timer again.
     */
    fun showStickerLimitNudge(
        message: String,
        img: Int,
        listener: ActionButtonListener,
    ) {
        getRootBinding().stickerLimitLayout.stickerLimitMessage.text = message
        getRootBinding().stickerLimitLayout.stickerLimitIcon.setImageResource(img)
        getRootBinding().stickerLimitLayout.stickerLimitRoot.setVisible()
        listener.onPrimaryAction()
        this.postTimedTask(5, "toast type custom nudge") {
            getRootBinding().stickerLimitLayout.stickerLimitRoot.setGone()
            listener.onSecondaryAction()
        }
    }

    /**
     * Wraps the base context in a locale before the activity uses any resources. The locale comes
     * from NetworkUtils when the stored localisation flag is true, and is the fixed en_IN locale
     * otherwise. A null newBase is passed on to super as null.
     */
    override fun attachBaseContext(newBase: Context?) {
        var context: Context? = null
        newBase?.let {
            context =
                if (getAppStore().isLocalisationEnabled?.get(false) == true) {
                    LocaleContextWrapper.wrapContext(
                        newBase,
                        Locale(
                            NetworkUtils.getLanguageCode(),
                            NetworkUtils.getCountryCode(),
                        ),
                    )
                } else { // Fallback to default
                    LocaleContextWrapper.wrapContext(newBase, Locale("en", "IN"))
                }
        }

        super.attachBaseContext(context)
    }

    /**
     * A ViewStub has a parent only until its first inflation. So the first call inflates the stub
     * with layout, and later calls clear the inflated modalView and inflate the new layout inside
     * it. For example, a second alert is nested inside the first modal's root view. The returned
     * view is always that first root.
     */
    fun showModal(
        @LayoutRes layout: Int,
        cancellable: Boolean = true,
    ): View {
        if (getRootBinding().modalStub.parent != null) {
            getRootBinding().modalStub.layoutResource = layout
            modalView = getRootBinding().modalStub.inflate()
        } else {
            (modalView as? ViewGroup)?.run {
                removeAllViews()
                addView(LayoutInflater.from(this@BaseActivity).inflate(layout, this, false))
            }
        }
        getRootBinding().modalStub.setVisible()
        isModalCancellable = cancellable
        return modalView!!
    }

    /**
     * Each radio button takes the item's id as its view id, so the item ids must be distinct for
     * the lookup in onRadioChecked to match. Inactive items are drawn at 0.6 alpha.
     */
    fun addRadioMenuItems(
        items: List<BottomMenuItem>,
        bottomMenuItemClickListener: BottomMenuListener,
        radioGroup: RadioGroup,
    ) {
        for (menuItem in items) {
            val radioButton = View.inflate(this, com.belsanix.ivory.core.R.layout.radio_button, null) as RadioButton
            val params =
                RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                )
            params.setMargins(0, dpToPx(8), 0, dpToPx(8))
            radioButton.layoutParams = params
            radioButton.text = menuItem.title
            radioButton.isChecked = menuItem.isActive
            radioButton.id = menuItem.id
            radioButton.alpha = if (menuItem.isActive) 1.0f else 0.6f
            radioGroup.addView(radioButton)
        }
        // The listener is attached only after all buttons are added and checked, so the initial
        // checked state does not trigger a selection.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            onRadioChecked(items, bottomMenuItemClickListener, checkedId)
        }
    }

    /**
     * Matches the checked view id back to its item, closes the sheet and reports the item.
     */
    private fun onRadioChecked(
        items: List<BottomMenuItem>,
        bottomMenuItemClickListener: BottomMenuListener,
        checkedId: Int,
    ) {
        for (item in items) {
            if (item.id == checkedId) {
                dismissBottomSheet()
                bottomMenuItemClickListener.onBottomMenuSelected(item)
            }
        }
    }

    abstract fun onBindingCreated()

    open fun onNetworkConnected() {
        // Open to Override!
    }

    /**
     * Inflates the progress stub once and reuses it afterwards. The touch listener consumes all
     * touches so the screen behind cannot be used. A null cancellable is treated as false, and an
     * IllegalStateException during setup is caught and printed.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun showProgress(
        message: String,
        cancellable: Boolean? = false,
    ) {
        try {
            hideProgress()
            if (getRootBinding().progressStub.parent != null) {
                progressView = getRootBinding().progressStub.inflate()
            }
            getRootBinding().progressStub.setVisible()
            progressView
                ?.findViewById<TextView>(com.belsanix.ivory.core.R.id.progressText)
                ?.text = message
            progressView?.setOnTouchListener { _, _ ->
                if (cancellable == true) {
                    getRootBinding().progressStub.setGone()
                }
                true
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    open fun onNetworkLost() {
        // Open to Override!
    }

    /**
     * Hides both the dialog-card and modal stubs, marks the modal as no longer cancellable, and
     * fires the stored dismissal callback. The view argument is not read here.
     */
    open fun dismissDialogLayout(view: View) {
        getRootBinding().dialogCardStub.setGone()
        getRootBinding().modalStub.setGone()
        isModalCancellable = false
        dialogDismissedCallback?.onEvent()
    }

    /**
     * Builds the menu sheet either as plain rows or as a radio group. The layout must contain the
     * title view and whichever container is used, since both are accessed with non-null
     * assertions. Without a title, the radio group gets an 8dp top margin instead of 0.
     */
    fun openBottomMenu(
        items: List<BottomMenuItem>,
        bottomMenuItemClickListener: BottomMenuListener,
        title: String? = null,
        isRadioButton: Boolean = false,
        isTitleCenter: Boolean = true,
    ) {
        val layout = View.inflate(this, com.belsanix.ivory.core.R.layout.bottom_sheet_menu_layout, null) as LinearLayout
        val menuContainer = layout.findViewById<LinearLayout>(com.belsanix.ivory.core.R.id.bottomMenuContainer)
        val radioMenuContainer = layout.findViewById<RadioGroup>(com.belsanix.ivory.core.R.id.bottomRadioMenuContainer)

        menuContainer?.removeAllViews()
        radioMenuContainer?.removeAllViews()

        val titleTextView = layout.findViewById<TextView>(com.belsanix.ivory.core.R.id.title)
        title?.let {
            titleTextView!!.setVisible()
            if (!isTitleCenter) {
                titleTextView.gravity = Gravity.START
            }
            titleTextView.text = title
        } ?: titleTextView!!.setGone()

        if (radioMenuContainer != null) {
            val radioMenuParams =
                (radioMenuContainer.layoutParams as? LinearLayout.LayoutParams)?.apply {
                    val topMargin = if (title != null) dpToPx(0) else dpToPx(8)
                    setMargins(0, topMargin, 0, 0)
                }

            radioMenuContainer.layoutParams = radioMenuParams
        }

        menuContainer?.setVisibleOrGone(!isRadioButton)

        if (isRadioButton) {
            addRadioMenuItems(items, bottomMenuItemClickListener, radioMenuContainer!!)
        } else {
            addBottomMenuItems(items, bottomMenuItemClickListener, menuContainer!!)
        }
        showBottomSheet(layout)
    }

    /**
     * Reports the result to the pending listener, then marks the user as logged in, refreshes the
     * spin-wheel indicator and tells the subclass.
     */
    override fun onLoginPerformed(performedLoginAction: Boolean) {
        loginResultCallback?.onLoginResult(performedLoginAction)
        loggedIn = true
        refreshGachaIndicator()
        onLoginStateChanged(true)
    }

    abstract fun onLoginStateChanged(isLoggedIn: Boolean)

    /**
     * Runs block on the main thread after the delay in milliseconds. Any pending task under the
     * same tag is cancelled first, and the new job becomes the parent of the launched coroutine,
     * so cancelDelayedTask(tag) stops it.
     */
    open fun postDelayedMillis(
        milliSeconds: Long,
        tag: String,
        block: () -> Unit,
    ) {
        jobs[tag]?.cancel()
        jobs[tag] = SupervisorJob()
        launch(jobs[tag]!!) {
            delay(milliSeconds)
            block()
        }
    }

    override fun onLoginCancelled() {
        showToast("Login Cancelled!")
    }

    /**
     * Same as postDelayedMillis but in seconds. For example, 5 gives a delay of 5000 ms.
     */
    open fun postTimedTask(
        seconds: Int,
        tag: String,
        block: () -> Unit,
    ) {
        jobs[tag]?.cancel()
        jobs[tag] = SupervisorJob()
        launch(jobs[tag]!!) {
            delay(seconds * 1000L)
            block()
        }
    }

    /**
     * Shows the indicator when its conditions hold, and makes sure this activity is registered for
     * the gacha reload event.
     */
    fun enableGachaFeature() {
        isGachaEnabled = true
        refreshGachaIndicator()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    open fun onTestModeLaunch() {
        // Do Nothing
    }

    fun showReportedSheet(
        image: Int,
        title: String,
        info: String,
    ) {
        val view = View.inflate(this, com.belsanix.ivory.core.R.layout.bottom_sheet_reported_layout, null)
        val layout = view as? LinearLayout

        layout?.apply {
            findViewById<AlitaTextView>(com.belsanix.ivory.core.R.id.title).text = title
            findViewById<AlitaTextView>(com.belsanix.ivory.core.R.id.info).text = info
            findViewById<ImageView>(com.belsanix.ivory.core.R.id.image).setImageResource(image)
            showBottomSheet(this)
        }
    }

    /**
     * Shows a fragment that is already added, or otherwise adds it to containerId, falling back to
     * getFragmentContainerId(), with its simple class name as both the tag and the back-stack
     * name. Other fragments are removed first. Any exception, including the missing-container
     * error, is logged and not rethrown.
     */
    fun openFragment(
        fragment: Fragment?,
        containerId: Int? = null,
    ) {
        try {
            fragment?.let {
                if (!isFinishing) {
                    if (getFragmentContainerId() == null && containerId == null) {
                        throw Exception("Override fragmentContainerId() to open a fragment")
                    }
                    if (it.isAdded) {
                        dismissOtherFragments(it)
                        (supportFragmentManager.beginTransaction().show(it).commitAllowingStateLoss())
                        (fragment as? BaseBindingFragment<*>)?.onFocusGained()
                    } else {
                        dismissOtherFragments(it)
                        // While a theme recreate is pending, replace is used instead of add, and
                        // the flag is cleared afterwards so that later opens add normally.
                        if (isRecreating) {
                            supportFragmentManager
                                .beginTransaction()
                                .replace(
                                    containerId ?: getFragmentContainerId()!!,
                                    fragment,
                                    fragment.javaClass.simpleName,
                                ).addToBackStack(fragment.javaClass.simpleName)
                                .commitAllowingStateLoss()
                        } else {
                            supportFragmentManager
                                .beginTransaction()
                                .add(
                                    containerId ?: getFragmentContainerId()!!,
                                    fragment,
                                    fragment.javaClass.simpleName,
                                ).addToBackStack(fragment.javaClass.simpleName)
                                .commitAllowingStateLoss()
                        }
                        (fragment as? BaseBindingFragment<*>)?.onFocusGained()
                        isRecreating = false
                    }
                }
            }
        } catch (e: Exception) {
            "error".logMessage(e.message)
        }
    }

    open fun getFragmentContainerId(): Int? = null

    /**
     * Lists the reasons through the adapter. OK reports the item at the adapter's selected
     * position but leaves the sheet open, and the cancel button is shown only when showAction is
     * true.
     */
    fun showReportSheet(
        items: ArrayList<ReportReasonModel>,
        reportBottomSheetClickListener: ReportReasonListener,
        showAction: Boolean,
        title: String?,
    ) {
        val view = View.inflate(this, com.belsanix.ivory.core.R.layout.bottom_sheet_report_layout, null)
        val layout = view as? ConstraintLayout
        layout?.requestLayout()
        val menuTitle = layout?.findViewById<AlitaTextView>(com.belsanix.ivory.core.R.id.menu_title)
        val radioRV = layout?.findViewById<RecyclerView>(com.belsanix.ivory.core.R.id.radioRV)
        val cancelBtn = layout?.findViewById<AlitaTextView>(com.belsanix.ivory.core.R.id.negativeBtn)
        val okBtn = layout?.findViewById<AlitaTextView>(com.belsanix.ivory.core.R.id.positiveBtn)

        title?.let {
            menuTitle?.setVisible()
            menuTitle?.text = it
        }

        val reasonAdapter =
            ReportReasonAdapter(
                items,
                object : ReportReasonAdapter.OnReasonSelectedListener {
                    override fun onSelectionChanged() {
                        okBtn?.isEnabled = true // Enable the OK button when a selection is made
                    }
                },
            )

        radioRV?.adapter = reasonAdapter

        cancelBtn?.setVisibleOrGone(showAction)
        okBtn?.setOnClickListener {
            val selectedReason = items[reasonAdapter.selectedPosition]
            reportBottomSheetClickListener.onReportReasonSelected(selectedReason)
        }

        cancelBtn?.setOnClickListener {
            dismissBottomSheet()
        }

        layout?.let {
            showBottomSheet(it)
        }
    }

    abstract fun getLayoutResId(): Int

    open fun onBottomSheetReady() {
    }

    open fun getThemeOverride(): Int? = null

    fun expandBottomSheet() {
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Hides the spin-wheel when the feature is off or the user is logged out. If no stored profile
     * exists, it returns without changing visibility. Otherwise it shows the indicator only while
     * the stored remaining time is above 0, and it re-runs itself every second through a
     * one-second timed task to keep that up to date.
     */
    fun refreshGachaIndicator() {
        if (!isGachaEnabled) {
            getRootBinding().streakIndicator.setGone()
            return
        } else if (!isLoggedIn()) {
            getRootBinding().streakIndicator.setGone()
            return
        }

        val gachaViewProfile =
            getAppStore().gacha.get() ?: return

        // A missing remote value counts as false, so both this config flag and the profile's
        // showFreeSpin must be true for the indicator to show.
        val sRemoteConfig = RemoteConfig.walletTaskCenterConfigs.showFloatingButton
        val showFreeSpin = sRemoteConfig ?: false

        if (!gachaViewProfile.showFreeSpin || !showFreeSpin) {
            getRootBinding().streakIndicator.setGone()
            return
        }

        // Cancelling first keeps at most one pending self-refresh, because each refresh schedules
        // the next one.
        cancelDelayedTask("gachaSpinWheel")

        val freeSpinAt: Long = getAppStore().gachaRemainingTime.get(0L) ?: 0L
        getRootBinding().streakIndicator.setVisibleOrGone(freeSpinAt > 0)

        if (freeSpinAt > 0) {
            postTimedTask(1, "gachaSpinWheel") {
                refreshGachaIndicator()
            }
        }

        getRootBinding().streakIndicator.loadImageWithPlaceholder(
            gachaViewProfile.imageUrl,
            com.belsanix.ivory.core.R.drawable.spin_wheel,
        )

        // The click handler keeps the profile read during this refresh. It opens that profile's
        // deeplink through the deeplink route as a new task when the user is logged in, and asks
        // them to log in otherwise.
        getRootBinding().streakIndicator.setOnClickListener {
            if (isLoggedIn()) {
                val openLink = gachaViewProfile.deeplink
                val intent =
                    createActivityIntent(DeeplinkManagerClickActivityRoute).apply {
                        putExtra("deeplink_uri", openLink)
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }
                startActivity(intent)
            } else {
                launchLoginDialog("gacha")
            }
        }
    }

    /**
     * Lists the theme ids in the order light, dark, system, battery saver. The active item is the
     * stored preference, which defaults to 1. Choosing an item stores its id and applies it as the
     * default night mode.
     */
    fun showThemeMenu() {
        val themes = listOf(1, 2, -1, 3)
        val menu =
            themes.map {
                BottomMenuItem(
                    it,
                    getThemeModeName(it),
                    getAppStore().uiModePreferences.get(1) == it,
                )
            }

        openBottomMenu(menu, object : BottomMenuListener {
            override fun onBottomMenuSelected(menuItem: BottomMenuItem) {
                getAppStore().uiModePreferences.set(menuItem.id)
                AppCompatDelegate.setDefaultNightMode(menuItem.id)
            }
        })
    }

    fun setBottomSheetDismissCallback(bottomSheetDismissCallback: TagSelectionListener?) {
        this.bottomSheetDismissCallback = bottomSheetDismissCallback
    }

    /**
     * The empty request matches any network. onStart registers the callback and onStop unregisters
     * it, so network changes are only tracked while the screen is started.
     */
    fun registerNetwork() {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkRequest: NetworkRequest = NetworkRequest.Builder().build()
        connectivityManager.registerNetworkCallback(networkRequest, connectivityCallback)
    }

    fun unregisterNetwork() {
        val connectivityManager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.unregisterNetworkCallback(connectivityCallback)
    }

    /**
     * Records the link's downstream bandwidth in kbps as the event count and picks the transport
     * label, checking Wi-Fi first, then cellular, then ethernet. Null capabilities record
     * "Unknown" and 0 and skip the data-saver update.
     */
    fun updateNetworkType(networkCapabilities: NetworkCapabilities?) {
        if (networkCapabilities == null) {
            NetworkUtils.setConnectionType("Unknown")
            NetworkUtils.setEventCount(0)
            return
        }
        NetworkUtils.setEventCount(networkCapabilities.linkDownstreamBandwidthKbps)

        val isWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        val isCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        val isEthernet = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)

        val networkType =
            if (isWifi) {
                "Wifi"
            } else if (isCellular) {
                "Cellular"
            } else if (isEthernet) {
                "Ethernet"
            } else {
                "Unknown"
            }
        NetworkUtils.setConnectionType(networkType)

        updateDataSaver(NetworkUtils.getConnectionType())
    }

    /**
     * Runs on the connectivity thread, not the main thread, so all UI work is posted to the main
     * looper.
     */
    private val connectivityCallback =
        object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                AlitaLogger.logDebug("ExampleInternet", "Available")
                // A toast and onNetworkConnected are sent only when the connection was previously
                // marked off. The flag is set to true afterwards, so repeated onAvailable calls do
                // not notify again. The 800 ms delay runs before the toast and notifications.
                if (!NetworkUtils.isEnabled()) {
                    if (this@BaseActivity.isInForeground()) {
                        Handler(Looper.getMainLooper()).postDelayed({
                            this@BaseActivity.showToast("Connected to Internet!")
                            this@BaseActivity.onNetworkConnected()
                            supportFragmentManager.fragments
                                .filterIsInstance<BaseBindingFragment<*>>()
                                .forEach { it.onNetworkConnected() }
                        }, 800)
                    }
                }
                val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                updateNetworkType(connectivityManager?.getNetworkCapabilities(network))
                NetworkUtils.setEnabled(true)
            }

            // Marks the network off first, so the next onAvailable treats the connection as new.
            // Added BaseBindingFragments get onFocusLost rather than a network-specific call.
            override fun onLost(network: Network) {
                NetworkUtils.setEnabled(false)
                AlitaLogger.logDebug("ExampleInternet", "Lost")
                if (this@BaseActivity.isInForeground()) {
                    Handler(Looper.getMainLooper()).post {
                        this@BaseActivity.showToast("Internet Connection Lost!")
                        this@BaseActivity.onNetworkLost()
                        supportFragmentManager.fragments
                            .filter { it.isAdded }
                            .filterIsInstance<BaseBindingFragment<*>>()
                            .forEach { it.onFocusLost() }
                    }
                }
            }

            override fun onCapabilitiesChanged(
                network: Network,
                networkCapabilities: NetworkCapabilities,
            ) {
                updateNetworkType(networkCapabilities)
            }
        }

    /**
     * Maps the stored autoplay preference to whether live preview is allowed. MOBILE_DATA and
     * unknown values allow it, WIFI allows it only on "Wifi", and OFF never does. The result is
     * then forced to false while the device is in battery saver mode, so WIFI on a cellular link
     * stores false.
     */
    fun updateDataSaver(connectedNetworkType: String?) {
        val preference = getUserStore().autoplaySetting

        val selectedPref = preference.get(LivePreviewMode.MOBILE_DATA.value)

        val shouldSaveData =
            when (selectedPref) {
                LivePreviewMode.MOBILE_DATA.value -> {
                    true
                }
                LivePreviewMode.WIFI.value -> {
                    connectedNetworkType == "Wifi"
                }
                LivePreviewMode.OFF.value -> {
                    false
                }
                else -> {
                    true
                }
            }

        // Check if battery power save mode is on
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        val isPowerSaveMode = shouldSaveData && !powerManager.isPowerSaveMode

        getUserStore().livePreviewEnabled().set(isPowerSaveMode)
    }

    /**
     * Cancels the tag's job and removes the entry, unlike the post methods, which only replace the
     * entry.
     */
    fun cancelDelayedTask(tag: String) {
        jobs[tag]?.cancel()
        jobs.remove(tag)
    }

    /**
     * Offers logout only when a session token exists. The alert's positive button reaches logout()
     * through onStartRequested.
     */
    fun confirmLogout() {
        synchronized(this) {
            if (getSessionToken() != null) {
                showAlert(
                    getString(com.belsanix.ivory.core.R.string.logout),
                    getString(com.belsanix.ivory.core.R.string.are_you_sure_you_want_to_logout),
                    getString(com.belsanix.ivory.core.R.string.logout),
                    getString(com.belsanix.ivory.core.R.string.cancel),
                    true,
                    object : ScreenActionListener {
                        override fun onPrimaryAction() {}

                        override fun onStartRequested() {
                            logout()
                        }

                        override fun onFinishRequested() {}
                    },
                )
            }
        }
    }

    /**
     * Prefers a mailto SENDTO intent with URI-encoded address, subject and body when some activity
     * can handle it. Otherwise it falls back to a plain-text SEND chooser with the same fields as
     * extras.
     */
    fun buildHelpEmailIntent(
        toEmail: String,
        subject: String,
        message: String,
    ): Intent {
        val encodedEmail = Uri.encode(toEmail)
        val encodedSubject = Uri.encode(subject)
        val encodedBody = Uri.encode(message)

        val emailUri = Uri.parse("mailto:$encodedEmail?subject=$encodedSubject&body=$encodedBody")
        val pm = packageManager
        val emailIntent =
            Intent(Intent.ACTION_SENDTO).apply {
                data = emailUri
            }

        val resInfoList = pm.queryIntentActivities(emailIntent, 0)
        if (resInfoList.isNotEmpty()) {
            return emailIntent
        }

        val chooserIntent =
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_EMAIL, arrayOf(toEmail))
                putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, message)
            }
        return Intent.createChooser(chooserIntent, "Example App Help!")
    }

    /**
     * Hides the modal and dialog-card stubs if they are visible, without resetting
     * isModalCancellable or firing the dismissal callback.
     */
    fun hideDialogStubs() {
        getRootBinding().modalStub.isVisible.also {
            if (it) {
                getRootBinding().modalStub.setGone()
            }
        }
        getRootBinding().dialogCardStub.isVisible.also {
            if (it) {
                getRootBinding().dialogCardStub.setGone()
            }
        }
    }

    fun showSystemUI(view: View?) {
        if (view == null) return
        WindowCompat.setDecorFitsSystemWindows(window, true)
        WindowInsetsControllerCompat(
            window,
            view,
        ).show(WindowInsetsCompat.Type.systemBars())
    }

    /**
     * Lays the window out edge to edge and hides the status and navigation bars. A swipe brings
     * them back briefly.
     */
    fun hideSystemUI(view: View?) {
        if (view == null) return
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val windowController = WindowInsetsControllerCompat(window, view)
        windowController.hide(WindowInsetsCompat.Type.systemBars())
        windowController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme override must be applied before super.onCreate and any view inflation for its
        // attributes to take effect.
        getThemeOverride()?.let { setTheme(it) }
        super.onCreate(savedInstanceState)
        // A copy, so that later changes to the live resources configuration do not alter the value
        // used for comparison.
        lastConfiguration = Configuration(resources.configuration)
        this.setContentView(baseBinding.root)

        isGachaEnabled = isGachaInitiallyEnabled()

        launchInfo =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("launchInfo", LaunchInfo::class.java)
            } else {
                intent.getParcelableExtra<Parcelable>("launchInfo") as? LaunchInfo
            }
        // The launch info is removed from the intent after it is read, so it is consumed once.
        // onStop clears the field as well.
        this.intent.removeExtra("launchInfo")
        loginAlertEnabled = true

        setAppParentView(findViewById(com.belsanix.ivory.core.R.id.rootLayout))
        // The listener must be set before inflate(). It is what creates the binding and calls
        // onBindingCreated during inflation. If inflation fails, the screen is closed.
        getRootBinding().contentStub.setOnInflateListener { stub, inflated ->
            onBindingInflated(stub, inflated)
        }
        try {
            getRootBinding().contentStub.layoutResource = getLayoutResId()
            getRootBinding().contentStub.inflate()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }

        // initialize bottom sheet
        getRootBinding().bottomSheetBg.visibility = View.GONE
        // The bottom sheet container's behavior must be a LockableBottomSheetBehavior, or this
        // cast throws. It starts hidden with zero peek height so that it appears only when a show
        // method expands it.
        bottomSheetBehavior = BottomSheetBehavior.from(getRootBinding().bottomSheetContainer) as LockableBottomSheetBehavior<*>
        bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
        bottomSheetBehavior?.setPeekHeight(0)
        bottomSheetBehavior?.setHideable(true)
        // A background tap closes the sheet unless the last showBottomSheet call made it
        // non-cancellable.
        getRootBinding().bottomSheetBg.setOnClickListener {
            if (isBottomSheetCancellable) {
                bottomSheetBehavior?.setState(BottomSheetBehavior.STATE_HIDDEN)
                getRootBinding().bottomSheetBg.setGone()
            }
        }
        loggedIn = isLoggedIn()
        getRootBinding().connectingLayout.connectingIn.setGone()

        val intent = getIntent()
        if (intent != null) {
            val launchTestIntent = intent.getBooleanExtra("isLaunchedInTestMode", false)
            if (launchTestIntent) {
                onTestModeLaunch()
            }
        }
        observeLoginState()
    }

    fun onBindingInflated(
        stub: ViewStub,
        inflated: View,
    ) {
        binding = bindingFactory(inflated)
        onBindingCreated()
    }

    /**
     * Attaches the injector, marks the screen as foreground, registers for EventBus events once,
     * and starts network tracking. onStop reverses these steps.
     */
    override fun onStart() {
        super.onStart()
        Injector.getInstance().attach(this)
        isForeground = true
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        registerNetwork()
    }

    override fun onResume() {
        super.onResume()
        // A theme setting changed elsewhere while this screen was in the background is applied by
        // recreating it.
        if (themeMode != getIntSetting()) {
            themeMode = getIntSetting()
            recreate()
        }
        refreshGachaIndicator()
        AlitaLogger.logDebug(
            "IvoryToken",
            "Base on resume :: $loggedIn == ${isLoggedIn()} | access -> ${getSessionToken() != null}",
        )
        // Login changes made on other screens are reported here once, and the stored flag is
        // updated so the same change is not reported again.
        if (loggedIn != isLoggedIn()) {
            loggedIn = isLoggedIn()
            onLoginStateChanged(loggedIn)
        }
    }

    /**
     * Because every tagged job is cancelled, timed nudges and the spin-wheel refresh stop while
     * the screen is not visible. onResume restarts the spin-wheel refresh.
     */
    override fun onStop() {
        super.onStop()
        launchInfo = null
        isForeground = false
        unregisterNetwork()
        EventBus.getDefault().unregister(this)
        jobs.forEach { (_, value) -> value.cancel() }
        jobs.clear()
    }

    /**
     * The new configuration is compared before lastConfiguration is overwritten, so the check uses
     * the previous state.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleConfigChange(newConfig)
        lastConfiguration = Configuration(newConfig)
    }

    override fun onDestroy() {
        super.onDestroy()
        coroutineScope.cancel()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Every BaseBindingFragment sees the key, but their results are ignored and the default
     * handling always decides the return value.
     */
    override fun onKeyDown(
        keyCode: Int,
        event: KeyEvent?,
    ): Boolean {
        supportFragmentManager.fragments.forEach {
            (it as? BaseBindingFragment<*>)?.onHardwareKey(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Back closes, in order, the login sheet, a cancellable modal, then the bottom sheet.
     * Otherwise a back stack of exactly 1 finishes the activity, 2 to 100 entries pop one, and 0
     * or more than 100 falls back to the default handling.
     */
    override fun onBackPressed() {
        if (dismissLoginFragment()) { // login sheet is shown
            return
        } else if (this.isModalShowing()) { // modal is showing
            this.dismissModal()
        } else if (isBottomSheetVisible()) { // bottom sheet is visible
            dismissBottomSheet()
        } else {
            when (supportFragmentManager.backStackEntryCount) {
                1 -> finishAfterTransition()
                in 1..100 -> {
                    supportFragmentManager.popBackStack()
                }

                else -> super.onBackPressed()
            }
        }
    }

    /**
     * Replaces the launch info with the new intent's value, which may be null. Unlike onCreate, it
     * leaves the extra on the intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        launchInfo =
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)) {
                intent?.getParcelableExtra("launchInfo", LaunchInfo::class.java)
            } else {
                intent?.getParcelableExtra<Parcelable>("launchInfo") as? LaunchInfo
            }
    }

    /**
     * Also subscribed to LogoutEvent on the main thread. It opens the logout screen with the
     * event's message and force flag, and no transition animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun logout(logoutEvent: LogoutEvent = LogoutEvent("Signing out ...")) {
        val intent = Intent(this, LogoutActivity::class.java)
        intent.putExtra("logout_message", logoutEvent.cause)
        intent.putExtra("force_logout", logoutEvent.force)
        this.startActivity(intent)
        overridePendingTransition(0, 0)
    }

    open fun isGachaInitiallyEnabled(): Boolean = false

    /**
     * Does nothing before the first modal has been inflated.
     */
    fun dismissModal() {
        modalView?.let { dismissDialogLayout(it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reloadApiGachaProfile(reloadGachaProfile: ReloadGachaProfile) {
        getViewModel().fetchGachaProfile()
    }

    /**
     * Repeats block every `seconds` seconds, starting after the first interval, until the tag is
     * cancelled or onStop clears all jobs.
     */
    open fun postTimedTaskSeconds(
        seconds: Int,
        tag: String,
        block: () -> Unit,
    ) {
        jobs[tag]?.cancel()
        jobs[tag] = SupervisorJob()
        launch(jobs[tag]!!) {
            while (true) {
                delay(seconds * 1000L)
                block()
            }
        }
    }

    /**
     * Refreshes the spin-wheel indicator each time the view model's loading value becomes true.
     */
    private fun observeLoginState() {
        getViewModel().loading.observe(this) {
            if (it) {
                refreshGachaIndicator()
            }
        }
    }

    companion object {
        private var FLAG: Boolean = false

        /**
         * Runs once when the class loads, enabling vector drawables from resources for all screens
         * built on this base.
         */
        init {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        fun setFlag(flag: Boolean) {
            FLAG = flag
        }
    }
}
