/*
 * Runs profile setup as a two-page pager that cannot be swiped, with a username page and a
 * date-of-birth page. It also uploads a chosen avatar. The start page depends on the sign-up flag
 * and on the stored user, and after the last page control passes to OnboardingNavigator. For the
 * avatar, a bitmap from onImageSelected goes to uploadAvatar, is written to a cache JPEG and
 * wrapped as a multipart part, and is sent through the view model. The view model's result
 * LiveData then drives updateAvatar. The isUploading flag blocks a second upload until the result
 * or error observer resets it.
 */
package com.belsanix.ivory.view.activities

import app.adapters.TabPagerAdapter2
import analytics.AdPlacement
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import app.injection.Hilt_ProfileSetupActivity
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.user.AvatarInfo
import com.belsanix.ivory.core.util.SwipeLockableViewPager
import app.binding.OnboardingBinding
import app.base.PageChangeListener
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.clip.OnboardingNavigator
import app.profile.ProfileSetupViewModel
import app.home2.DobSetupFragment
import app.home2.UsernameSetupFragment
import app.util.getUser
import app.util.isLoggedIn
import app.util.saveUser
import app.util.setVisibleOrGone

class ProfileSetupActivity :
    Hilt_ProfileSetupActivity<OnboardingBinding>(OnboardingBinding::bind) {

    private val viewModel by viewModels<ProfileSetupViewModel>()

    private var tabPagerAdapter: TabPagerAdapter2? = null
    private var pageListener: PageChangeListener? = null

    private var pendingBitmap: Bitmap? = null
    private var isUploading = false
    private var pendingSource: String? = null

    companion object {
        /**
         * Carries the caller's intent data and extras into the new intent and adds the sign-up
         * flag. finishAffinity then finishes the caller and the activities below it in its task,
         * so going back does not return to them.
         */
        fun start(activity: Activity, fromSignUp: Boolean) {
            val intent = Intent(activity, ProfileSetupActivity::class.java).apply {
                data = activity.intent.data
                activity.intent.extras?.let { putExtras(it) }
                putExtra("from_sign_up", fromSignUp)
            }
            activity.startActivity(intent)
            activity.finishAffinity()
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_profile_setup

    override fun onImageSelectCancelled() {
    }

    override fun onImageSelected(bitmap: Bitmap, source: String) {
        uploadAvatar(bitmap, source)
    }

    override fun onBindingCreated() {
        // Set before setupViews because getCurrentScreenConfig there reads the current screen.
        // onResume sets it again for when this screen comes back into view.
        OnboardingNavigator.currentScreenId = AdPlacement.PROFILE_SETUP.screenName
        val fromSignUp = intent.extras?.getBoolean("from_sign_up", false) ?: false
        setupViews(fromSignUp)
        observeLoginState()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    fun onTutorialShown() {
    }

    fun onTutorialDismissed() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 72 with RESULT_OK carries an AvatarInfo under "avatar_info". It is read
        // with the typed API on Android 13 and later, and with a cast below that. If no extras or
        // no parcel is present, null is passed, which clears the avatar info.
        if (requestCode == 72 && resultCode == RESULT_OK) {
            val avatarInfo = data?.extras?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    it.getParcelable("avatar_info", AvatarInfo::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    it.getParcelable<Parcelable>("avatar_info") as? AvatarInfo
                }
            }
            viewModel.setAvatarInfo(avatarInfo)
        }
    }

    override fun onResume() {
        super.onResume()
        OnboardingNavigator.currentScreenId = AdPlacement.PROFILE_SETUP.screenName
    }

    override fun onStart() {
        super.onStart()
        tabPagerAdapter?.getCurrentFragment()?.refreshLoginState()
    }

    override fun onStop() {
        super.onStop()
        tabPagerAdapter?.getCurrentFragment()?.onVisible()
    }

    /**
     * Advance the ViewPager past the current page.
     */
    private fun advancePage(viewPager: SwipeLockableViewPager) {
        // Index 0 moves to page 1 and index 1 leaves the screen. Any other index does nothing.
        val currentItem = viewPager.currentItem
        if (currentItem == 0) {
            viewPager.currentItem = 1
        } else if (currentItem == 1) {
            // Last page - go to next screen
            OnboardingNavigator.navigateToNext(this)
        }
    }

    /**
     * The fragment checks read currentItem before the page changes. On page 0, the username
     * fragment loses focus and the pager moves to 1. On page 1, the DOB fragment's skipOnboarding
     * runs, then the navigator leaves.
     */
    private fun onNextClicked(view: View) {
        // Notify the fragment of the current page before moving on
        supportFragmentManager.fragments.forEach { fragment ->
            when (fragment) {
                is UsernameSetupFragment -> {
                    if (binding.viewPager.currentItem == 0) {
                        fragment.clearUsernameFocus()
                    }
                }
                is DobSetupFragment -> {
                    if (binding.viewPager.currentItem == 1) {
                        fragment.skipOnboarding()
                    }
                }
            }
        }

        // Move to the next page, or leave the setup after the last one
        if (binding.viewPager.currentItem < 1) {
            binding.viewPager.currentItem += 1
        } else {
            OnboardingNavigator.navigateToNext(this)
        }
    }

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun updateAvatar(message: String?, avatarURL: String?) {
        // getUser's result has its avatar replaced by the uploaded URL. If no user is stored, null
        // is passed to saveUser.
        saveUser(app.util.getUser()?.apply {
            avatar = avatarURL
        })
        if (message != null) {
            showToast(message)
        }
        // The avatar info is cleared after every upload result, whether or not a message came
        // back.
        clearAvatarInfo()
    }

    /**
     * List order sets the page indexes: 0 is the username page and 1 is the DOB page. advancePage,
     * onNextClicked and navigateToStartPage all rely on these indexes.
     */
    private fun createPagerAdapter() = TabPagerAdapter2(
        fragments = listOf(
            UsernameSetupFragment.createInstance(),
            DobSetupFragment.newInstance(),
        ),
        fragmentManager = supportFragmentManager
    )

    private fun setupViewPager(fromSignUp: Boolean) {
        binding.viewPager.apply {
            // With swiping off, pages change only through code such as the skip button or
            // scheduleAdvance.
            swipePagingEnabled = false
            offscreenPageLimit = 1
            tabPagerAdapter = createPagerAdapter()
            pageListener = tabPagerAdapter?.let { PageChangeListener(it) }
            pageListener?.let { addOnPageChangeListener(it) }
            adapter = tabPagerAdapter
            // Deferred with post, so the indicator binding and start-page choice run after the
            // adapter and listener assignments above have been applied.
            post {
                setupPager(this@apply, fromSignUp)
            }
        }
    }

    private fun setupPager(viewPager: SwipeLockableViewPager, fromSignUp: Boolean) {
        binding.indicator.setViewPager(viewPager)
        navigateToStartPage(fromSignUp)
    }

    private fun uploadAvatar(bitmap: Bitmap, source: String) {
        // A second selection made while an upload is in flight is ignored.
        if (isUploading) return
        isUploading = true

        pendingSource = source
        // The file name comes from the current time in milliseconds, so each selection gets its
        // own cache file.
        val file = saveBitmapToCache(bitmap)
        val requestFile = file.asRequestBody("image/jpeg".toMediaType())
        val avatarPart =
            MultipartBody.Part.createFormData("avatar", file.name, requestFile)
        pendingBitmap = bitmap
        viewModel.updateAvatar(avatarPart)
    }

    private fun observeLoginState() {
        viewModel.saveSuccess.observe(this) { loginState ->
            if (loginState) {
                ChooseAvatarActivity.createIntent(this, true)
            }
        }
        // first is an optional message to toast and second is the new avatar URL.
        viewModel.avatarUploadResult.observe(this) { pair ->
            isUploading = false
            updateAvatar(pair.first, pair.second)
        }
        viewModel.avatarUploadError.observe(this) {
            isUploading = false
        }
    }

    private fun saveBitmapToCache(bitmap: Bitmap): File {
        // The whole bitmap is first compressed to JPEG at quality 100 in memory, then the bytes
        // are written to the file in one go.
        val file = File(cacheDir, "${System.currentTimeMillis()}.jpeg")
        file.createNewFile()

        val bos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos)
        val bitmapData = bos.toByteArray()

        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }

        try {
            fos?.write(bitmapData)
            fos?.flush()
            fos?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    fun clearAvatarInfo() {
        viewModel.setAvatarInfo(null)
    }

    private fun setupViews(fromSignUp: Boolean) {
        setupViewPager(fromSignUp)

        // Show the skip button only when the screen config allows it
        binding.skipButton.setVisibleOrGone(OnboardingNavigator.getCurrentScreenConfig()?.showSkip == true)

        // Set other click listeners
        binding.skipButton.setOnClickListener { onNextClicked(it) }
        binding.backButton.setOnClickListener { onBackClicked(it) }
    }

    private fun navigateToStartPage(fromSignUp: Boolean) {
        // Branches are checked in order, so the sign-up flag wins. A logged-in user with no DOB
        // who comes from sign-up still starts on page 0.
        when {
            fromSignUp -> {
                // Always start from page 1 (Username Setup) when coming from sign-up
                binding.viewPager.currentItem = 0
                // The listener is called directly so it sees the start page.
                pageListener?.onPageSelected(0)
            }
            isLoggedIn() && app.util.getUser()?.dateOfBirth.isNullOrEmpty() -> {
                // No DOB - go to page 2 (DOB Setup)
                binding.viewPager.currentItem = 1
                pageListener?.onPageSelected(1)
            }
            else -> {
                (supportFragmentManager.fragments[0] as? UsernameSetupFragment)?.skipOnboarding()
                OnboardingNavigator.navigateToNext(this, true)
            }
        }
    }

    /**
     * Advances the pager on the main thread.
     */
    fun scheduleAdvance() {
        // The pager is captured here and the advance is posted to the main looper, so it runs on
        // the main thread after the current message, whichever thread calls this.
        val viewPager = binding.viewPager
        Handler(Looper.getMainLooper()).post {
            advancePage(viewPager)
        }
    }
}
