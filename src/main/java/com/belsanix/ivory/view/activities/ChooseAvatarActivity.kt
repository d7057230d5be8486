/*
 * Lets the user pick an avatar from a list that ChooseAvatarViewModel supplies, preview it, and
 * save it through the view model. Avatars from the view model go into a list shared with
 * AvatarAdapter. Tapping an item updates the preview and the selection and enables Save, and Save
 * sends the selection to changeAvatar. The change result updates the global USER, tracks analytics
 * unless the screen was opened from onboarding, and then returns the chosen AvatarInfo as
 * "avatar_info" with RESULT_OK before finishing.
 */
package com.belsanix.ivory.view.activities

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.activity.viewModels
import app.util.ItemOffsetDecoration
import app.util.USER
import app.util.getColorRes
import app.util.getStringRes
import app.util.loadImage
import app.util.setGone
import app.util.setVisible
import app.util.EventHelper
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.user.AvatarInfo
import app.binding.ActivityChooseAvatarBinding
import app.injection.BaseChooseAvatarActivity
import app.adapters.AvatarAdapter
import app.profile.ChooseAvatarViewModel

class ChooseAvatarActivity : BaseChooseAvatarActivity<ActivityChooseAvatarBinding>(ActivityChooseAvatarBinding::bind),
    AvatarAdapter.AvatarClickListener {

    private val viewModel: ChooseAvatarViewModel by viewModels()

    /**
     * The adapter holds this same list, so items appended by the avatars observer appear after
     * notifyDataSetChanged; each emission is appended without clearing.
     */
    private val avatarList = arrayListOf<AvatarInfo>()
    /**
     * Stays null until an avatar is tapped, and Save does nothing while it is null.
     */
    private var selectedAvatar: AvatarInfo? = null

    companion object {
        /**
         * Starts the avatar picker for a result and returns the intent used.
         *
         * @param fromOnBoarding true when opened during onboarding
         */
        fun createIntent(baseActivity: Activity, fromOnBoarding: Boolean = false): Intent {
            val intent = Intent(baseActivity, ChooseAvatarActivity::class.java)
            intent.putExtra("fromOnBoarding", fromOnBoarding)
            // Launches right away with request code 72, so the caller gets the result under that
            // code; the returned intent has already been started.
            baseActivity.startActivityForResult(intent, 72)
            return intent
        }
    }

    // region Lifecycle Methods
    override fun getLayoutResId(): Int {
        return R.layout.activity_choose_avatar
    }

    override fun onBindingCreated() {
        // If the extras or the key are missing this yields false, so analytics tracking is on by
        // default.
        val fromOnboarding = intent.extras?.getBoolean("fromOnBoarding", false) ?: false
        observeViewModel(fromOnboarding)
        binding.userAvatar.loadImage(this, USER?.avatar)
        binding.avatarRV.run {
            addItemDecoration(
                ItemOffsetDecoration(context, R.dimen.avatar_item_offset)
            )
            adapter = AvatarAdapter(avatarList, this@ChooseAvatarActivity)
        }
        binding.backButton.setOnClickListener { onBackButtonClick(it) }
        // Save starts disabled and is enabled only by onAvatarClicked; nothing disables it again.
        updateSaveButton(false)
        binding.saveButton.setOnClickListener { onSaveButtonClick(it) }
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }
    //endregion

    //region Click Listeners

    override fun onAvatarClicked(avatarInfo: AvatarInfo) {
        binding.userAvatar.loadImage(this, avatarInfo.avatar)
        selectedAvatar = avatarInfo
        updateSaveButton(true)
    }

    private fun onSaveButtonClick(view: View) {
        selectedAvatar?.let {
            viewModel.changeAvatar(it)
        }
    }

    private fun onBackButtonClick(view: View) {
        onBackPressed()
    }
    //endregion

    private fun observeViewModel(fromOnBoarding: Boolean) {
        viewModel.avatars.observe(this) {
            avatarList.addAll(it)
            binding.avatarRV.adapter?.notifyDataSetChanged()
        }
        // Any fallback emission swaps the list for the empty view, and records a failed update
        // unless the screen came from onboarding.
        viewModel.fallbackAvatars.observe(this) {
            binding.emptyAvatarView.setVisible()
            binding.avatarRV.setGone()
            if (!fromOnBoarding) {
                EventHelper.trackEvent(
                    this,
                    "profile_pic_update",
                    Property("response", "fail").apply {
                        add("upload_type", "choose_avatar")
                    }
                )
            }
        }
        viewModel.changeResult.observe(this) {
            // The pair's second value is an optional message shown as a toast, and the first is
            // the saved AvatarInfo.
            it.second?.let {
                showToast(it)
            }
            // Updates the shared USER in place so other code reading it sees the new avatar;
            // nothing changes when USER is null.
            USER = USER?.apply {
                avatar = it.first.avatar
            }

            if (!fromOnBoarding) {
                EventHelper.trackEvent(
                    this,
                    "profile_pic_update",
                    Property("response", "success").apply {
                        it.first.avatar?.let { it1 ->
                            add("img_url", it1)
                        }
                        it.first.avatarId?.let { it2 -> add("avatar_id", it2) }
                        add("upload_type", "choose_avatar")
                    }
                )
            }

            // Hands the saved avatar back to the activity that called createIntent, then closes
            // this screen.
            setResult(
                RESULT_OK,
                Intent().putExtra("avatar_info", it.first)
            )
            finish()
        }
        viewModel.failedAvatar.observe(this) {
            showToast(getStringRes(R.string.failed_to_display_profile_picture))
        }
    }

    private fun updateSaveButton(enabled: Boolean) {
        binding.saveButton.run {
            isEnabled = enabled
            // The text color follows the enabled state: primary when enabled, secondary when
            // disabled.
            setTextColor(
                getColorRes(
                    if (enabled) R.color.text_primary else R.color.text_secondary
                )
            )
        }
    }
}
