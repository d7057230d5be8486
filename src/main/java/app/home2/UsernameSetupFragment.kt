/*
 * Runs an onboarding screen where the user keeps or edits a username and may pick an avatar, then
 * moves the hosting ProfileSetupActivity on. onViewCreated first calls setupViews, which wires the
 * clicks and shows the suggested name, then observeViewModel, which adds a text watcher and
 * LiveData observers on the activity-scoped ProfileSetupViewModel. Each edit that differs from the
 * stored username goes to verifyUserName. The availability results set usernameAvailable and
 * refresh the counter and the save button. Saving either tracks and advances at once, or calls
 * updateUserName, whose result observer tracks the event and schedules the advance.
 */
package app.home2

import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.fragment.app.activityViewModels
import app.base.BaseActivity
import app.binding.UsernameSetupFragmentBinding
import app.clip.OnboardingNavigator
import app.profile.ProfileSetupViewModel
import app.util.EventHelper
import app.util.logAllUserProperties
import app.util.getColorRes
import app.util.getStringFromFragment
import app.util.getUser
import app.util.hideKeyboard
import app.util.isValueChanged
import app.util.loadBitmapImage
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import app.util.showToastOnActivity
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.user.AvatarInfo
import com.belsanix.ivory.core.model.data.user.UpdateProfileBody
import com.belsanix.ivory.view.activities.ProfileSetupActivity
import com.showtimeapp.R

class UsernameSetupFragment :
    BaseFragment<UsernameSetupFragmentBinding>(UsernameSetupFragmentBinding::inflate) {
    /**
     * Set only by showAvailable and showUnavailable, and read by the save button state, the status
     * icon and onSaveClick.
     */
    private var usernameAvailable = false
    /**
     * Becomes true only when an edited username is sent to updateUserName, and it stays true even
     * if that request fails. It is tracked as username_type "custom".
     */
    private var usernameSubmitted = false
    /**
     * Set when avatarInfo emits. It decides avatar_type and whether the avatar name and id are
     * added to the tracked event.
     */
    private var customAvatarSelected = false
    private var selectedAvatar: AvatarInfo? = null

    /**
     * activityViewModels scopes this ViewModel to the host activity, so the same instance and its
     * results are shared with that activity.
     */
    private val viewModel: ProfileSetupViewModel by activityViewModels()

    companion object {
        fun createInstance() = UsernameSetupFragment()
    }

    private fun isCurrentUsername(): Boolean {
        // Passes the input text to isValueChanged on the stored username. It yields false when
        // there is no user or no username, and onSaveClick treats the result as "changed".
        return getUser()?.username?.isValueChanged(binding.userNameInput.text?.toString()) ?: false
    }

    /**
     * Fires onboarding_username event with username state and avatar info.
     */
    private fun trackUsernameEvent() {
        // Builds the onboarding_username payload: the username type, the typed text, the avatar
        // type, the avatar name and id for a custom avatar, and the referrer's name and id when
        // OnboardingNavigator.currentUser is set.
        val props = Property(
            "username_type",
            if (usernameSubmitted) "custom" else "default",
        )
        binding.userNameInput.text?.toString()?.let { props.add("username", it) }
        props.add("avatar_type", if (customAvatarSelected) "custom" else "default")
        if (customAvatarSelected) {
            selectedAvatar?.avatar?.let { props.add("avatar_name", it) }
            selectedAvatar?.avatarId?.let { props.add("avatar_id", it) }
        }
        // Attach referrer info from OnboardingNavigator
        val referrer = OnboardingNavigator.currentUser
        referrer?.username?.let { props.add("referrer_streamer_name", it) }
        referrer?.uid?.let { props.add("referrer_streamer_id", it) }
        EventHelper.logFragmentTrackedEvent(this, "onboarding_username", props)

        // Also update user properties
        context?.logAllUserProperties()
    }

    private fun showUpdateError(error: String?) {
        // A null error falls back to the generic failed_to_update string.
        val msg = error ?: getString(R.string.failed_to_update)
        showToastOnActivity(msg)
    }

    private fun onUpdateSuccess(updatedMessage: String?) {
        trackUsernameEvent()
        BaseActivity.setFlag(true)
        updatedMessage?.let { showToastOnActivity(it) }
    }

    private fun showAvailable() {
        usernameAvailable = true
        binding.errorText.setGone()
        updateCharCount()
    }

    private fun showUnavailable(errorMessage: String?) {
        usernameAvailable = false
        binding.errorText.text = errorMessage
        binding.errorText.setVisible()
        updateCharCount()
    }

    private fun updateSaveButton() {
        // Enabled when isCurrentUsername is false or the name is available, and the input is not
        // empty. For example, isCurrentUsername true with usernameAvailable false gives a disabled
        // button.
        val enabled = !isCurrentUsername() || usernameAvailable
        binding.createProfileBtn.isEnabled = enabled && binding.userNameInput.text?.length != 0
    }

    private fun observeViewModel() {
        binding.userNameInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Text equal to the stored username skips the server check and counts as
                // available. Null text is sent as an empty string.
                if (s?.toString() != getUser()?.username) {
                    viewModel.verifyUserName(s?.toString() ?: "")
                } else {
                    showAvailable()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }
        })

        viewModel.loadingState.observe(viewLifecycleOwner) {
            binding.progressBar.setVisibleOrGone(it)
        }

        // Any emission counts as available, and the emitted value is ignored.
        viewModel.userCheckResult.observe(viewLifecycleOwner) {
            showAvailable()
        }

        viewModel.usernameErrorMessage.observe(viewLifecycleOwner) {
            showUnavailable(it)
        }

        // Only the "message" field of the response is used, for the toast. This path and the
        // success branch of profileUpdateResult both track the event and schedule the advance.
        viewModel.usernameUpdateResult.observe(viewLifecycleOwner) { response ->
            val message = response?.get("message")?.asString
            onUpdateSuccess(message)
            (activity as? ProfileSetupActivity)?.scheduleAdvance()
        }

        viewModel.usernameError.observe(viewLifecycleOwner) {
            showUpdateError(it)
        }

        viewModel.avatarUploadError.observe(viewLifecycleOwner) {
            showToastOnActivity(it)
        }

        // first is the success flag. second is the message on success, or the error text on
        // failure.
        viewModel.profileUpdateResult.observe(viewLifecycleOwner) { result ->
            if (result.first) {
                onUpdateSuccess(result.second)
                (activity as? ProfileSetupActivity)?.scheduleAdvance()
            } else {
                showUpdateError(result.second)
            }
        }

        // The image is reloaded from the stored user's avatar, not from the emitted value. The
        // emitted AvatarInfo is kept only for tracking.
        viewModel.avatarInfo.observe(viewLifecycleOwner) { avatar ->
            binding.userAvatar.loadBitmapImage(getUser()?.avatar)
            customAvatarSelected = true
            selectedAvatar = avatar
        }

        viewModel.avatarLoading.observe(viewLifecycleOwner) {
            binding.imageUploadingProgress.setVisibleOrGone(it)
        }
    }

    private fun setupViews() {
        binding.createProfileBtn.setOnClickListener {
            onSaveClick()
        }

        updateSaveButton()


        binding.userAvatar.loadBitmapImage(getUser()?.avatar)
        binding.updateAvatarImage.setOnClickListener {
            onResetClick()
        }
        // Builds the "suggested" label followed by the username, with the span colouring
        // everything from the space to the end in text_primary. For example, a 9-character label
        // puts the span from index 9 to the end. With no context, only the label is shown.
        val suggestedText = SpannableStringBuilder()
        suggestedText.append(getString(R.string.suggested))
        context?.let {
            val color = it.getColorRes(R.color.text_primary)
            val usernameStash = suggestedText.length
            suggestedText.append(" ${getUser()?.username}")
            suggestedText.setSpan(
                ForegroundColorSpan(color),
                usernameStash,
                suggestedText.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // Wraps the builder in an immutable SpannedString before assigning it to the view.
        binding.suggestedUserName.text = SpannedString(suggestedText)
        binding.suggestedUserName.setOnClickListener {
            onSuggestionClick()
        }
        updateCharCount()
        updateSaveButton()

        binding.userNameInput.also {
            it.requestFocus()
            hostActivity?.showKeyboard()
        }
    }

    private fun onSaveClick() {
        binding.userNameInput.clearFocus()
        binding.userNameInput.hideKeyboard()

        val changed = isCurrentUsername()
        // && binds tighter than ||, so saving is blocked when the name is changed but unavailable,
        // or when the input is empty.
        if (changed && !usernameAvailable || binding.userNameInput.text?.length == 0) {
            binding.errorText.text =
                getStringFromFragment(R.string.username_not_valid)
            binding.errorText.setVisible()
            return
        }

        // No API call needed, track and proceed.
        if (!changed || !usernameAvailable) {
            trackUsernameEvent()
            (activity as? ProfileSetupActivity)?.scheduleAdvance()
            return
        }

        // API call needed for an edited, available username
        usernameSubmitted = true
        val updateProfileBody = UpdateProfileBody()
        updateProfileBody.userName = binding.userNameInput.text?.toString()
        viewModel.updateUserName(updateProfileBody)
    }

    private fun onResetClick() {
        viewModel.markSaveSuccess()
        binding.userNameInput.hideKeyboard()
    }

    private fun onSuggestionClick() {
        // setText fires the text watcher, which sees the stored username and calls showAvailable
        // without a server check.
        getUser()?.username?.let { binding.userNameInput.setText(it) }
        binding.userNameInput.clearFocus()
        binding.userNameInput.hideKeyboard()
    }

    /**
     * Handle skip of the entire onboarding flow.
     * Tracks that the user skipped the onboarding flow entirely.
     */
    fun skipOnboarding() {
        binding.userNameInput.clearFocus()
        binding.userNameInput.hideKeyboard()
        // Only clears focus and logs the skip. Moving past onboarding is left to the caller.
        EventHelper.logFragmentTrackedEvent(this, "skip_onboarding", Property("skipped_at", "onboarding_username"))
    }

    /**
     * Every availability change passes through here. It sets the icon, an "n/20" counter (for
     * example "alex" shows "4/20"), hides the status when the input is empty, then re-evaluates
     * the save button. 20 is only displayed; nothing here limits the length.
     */
    fun updateCharCount() {
        binding.userNameStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (usernameAvailable) R.drawable.ic_available else R.drawable.ic_unavailable, 0, 0, 0
        )
        binding.userNameStatus.text = "${binding.userNameInput.text?.toString()?.length ?: 0}/20"
        binding.userNameStatus.setVisibleOrGone(binding.userNameInput.text?.toString()?.isNotEmpty() == true)
        updateSaveButton()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews runs before the watcher exists, so the first updateCharCount uses
        // usernameAvailable = false and sends no verification request.
        setupViews()
        observeViewModel()
    }

    /**
     * Clear focus from username input and hide keyboard.
     */
    fun clearUsernameFocus() {
        binding.userNameInput.clearFocus()
        binding.userNameInput.hideKeyboard()
    }
}
