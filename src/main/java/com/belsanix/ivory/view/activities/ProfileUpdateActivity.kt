/*
 * Lets the signed-in user edit their profile. It seeds input rows for username, bio, date of
 * birth, gender and per-game ids from a profile snapshot read once at construction. Every edit
 * recomputes hasChanges against that snapshot to enable Save, and saveProfile sends only the
 * changed fields. The same screen uploads an avatar, replaces tags through a separate selection
 * screen, links and unlinks Google, Facebook and a phone number, and opens a support chat.
 * Requests go through the view model and come back through the LiveData observers registered in
 * observeViewModel, which refresh the cached user and profile and then redraw the UI.
 */
package com.belsanix.ivory.view.activities

import analytics.AnalyticsScreen
import analytics.CropShape
import analytics.GenderMapper
import analytics.ImageSource
import analytics.SocialPlatform
import analytics.TabEventData
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.otpless.result.OtpLessResult
import app.injection.Hilt_ProfileUpdateActivity
import app.base.BaseActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.user.Profile
import com.belsanix.ivory.core.model.data.user.Tag
import com.belsanix.ivory.core.model.data.user.UpdateProfileBody
import com.belsanix.ivory.core.model.data.user.User
import com.belsanix.ivory.core.model.data.user.UserSocialMap
import com.belsanix.ivory.core.ui.base.custom.views.RuleView
import app.binding.EditProfileBinding
import app.binding.LayoutInputDetailViewholderBinding
import app.listeners.ScreenActionListener
import app.clip.feed.StatusType
import app.clip.feed.InputFieldView
import app.util.AlitaLogger
import app.util.RemoteConfig
import app.util.calculateAge
import app.util.getColorRes
import app.util.getDrawableOrThrow
import app.util.getLanguageCode
import app.util.getStringRes
import app.util.gone
import app.util.isPackageInstalled
import app.util.loadImage
import app.util.logAllUserProperties
import app.util.logIdentityProperties
import app.util.logTabEvent
import app.util.logTrackedEvent
import app.util.setVisibleOrGone
import app.util.visible
import imagepicker.ImagePickRequest
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import app.otpless.OtpLessManager
import app.profile.ProfileUpdateViewModel
import zenvivel.ShareRequest.ShareParam
import zenvivel.ShareRequest.ShareRequestBuilder
import zenvivel.ShareRequest.ShareSource
import zenvivel.ZenvivelChat
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/** Form screen for editing name, bio, gender, date of birth, game ids and tags. */
class ProfileUpdateActivity : Hilt_ProfileUpdateActivity<EditProfileBinding>(
    EditProfileBinding::bind
){
    private val viewModel: ProfileUpdateViewModel by viewModels()
    override fun getLayoutResId(): Int = R.layout.activity_profile_update

    /**
     * Inflated once and reused by the username info sheet, so each info tap rewrites the title,
     * rules and button listener on the same views instead of inflating a new sheet.
     */
    private val bottomSheetView: View by lazy {
        LayoutInflater.from(this).inflate(
            R.layout.layout_bottom_sheet_rule, binding.root, false
        )
    }

    /**
     * validateUsername cancels this timer and assigns a new one on every keystroke that needs a
     * server check, which debounces the check. A cancelled java.util.Timer cannot schedule again,
     * so the field cannot stay final.
     */
    private var usernameTimer = Timer()
  /**
   * Image source passed to uploadAvatar; added as "upload_type" to both the success and the
   * failure analytics of the picture update.
   */
  private  var uploadType : String? =null
    /**
     * Filled field by field in saveProfile and sent as a whole. Nothing here resets it, so a field
     * set by an earlier save attempt is still set on the next one.
     */
    val profileUpdateBody = UpdateProfileBody()

   /**
    * Baseline for every is*Changed check. onProfileSaved writes the saved values back into this
    * same object, so after a successful save the comparisons report no change.
    */
   private val profile: Profile? = app.util.getProfile()
    /**
     * Bitmap of the upload in flight, kept so showAvatarPreview can draw it locally once the
     * server accepts the upload.
     */
    private var pendingBitmap: Bitmap? = null


    // Validation flags
    private var isUsernameValid = true
    private var isDobValid = true
    /**
     * Guards uploadAvatar against starting a second upload. It is only written by
     * setImageUploadingState, on the UI thread.
     */
    private var isUploadingAvatar = false
  private  var avatarUpdated = false


    private lateinit var nameViewHolder: InputFieldView
    private lateinit var bioViewHolder: InputFieldView
    private lateinit var dobViewHolder: InputFieldView
    private lateinit var genderViewHolder: InputFieldView
    /**
     * Holds one row per entry of profile.gameIds, in the same order. isGameIdChanged and
     * saveProfile pair row i with entry i.
     */
    private var gameIdViewHolders: MutableList<InputFieldView>? = null
    /**
     * The value that is saved. It starts as the profile's stored string and becomes the full
     * formatDisplayDate output once a date is picked. isDobChanged compares the two as plain
     * strings.
     */
    private var dateOfBirth: String = ""
    /**
     * selectedTagUids and originalTagUids are compared by set equality in isTagsChanged, so order
     * does not matter and duplicate uids collapse. selectedTags is the ordered list that
     * TagsAdapter draws.
     */
    private val selectedTagUids = HashSet<String>()
    val selectedTags = ArrayList<Tag>()
    private val originalTagUids = HashSet<String>()
    private var tagsAdapter: TagsAdapter? = null
    /**
     * Set when a tag selection is saved on its own. The next onProfileSaved then clears the flag
     * instead of closing the screen.
     */
    private var tagsUpdateInFlight = false
    /**
     * Latest text typed in the username row. UsernameCheckTask reads it when the timer fires,
     * which can be later than when the task was scheduled.
     */
    private var currentUsername: String? = null

    // Social
    private var signInOptions: GoogleSignInOptions? = null
    private var googleSignInClient: GoogleSignInClient? = null
    private var callbackManager: CallbackManager? = null
    private var userSocialMap: UserSocialMap? = null
    /**
     * Id of the platform the account was created with, or 0 when the user has none. The button for
     * that platform gets a disabled drawable, and its click handler returns early so it can never
     * be unlinked.
     */
    private var originPlatform: Int = 0

    // Support chat
    private var supportRequest: ZenvivelChat? = null

    /**
     * Activity-result launchers must be registered before the activity starts, which is why these
     * are created as property initializers.
     */
    private val googleSignInLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            handleGoogleLinkResult(it)
        }

    /**
     * Only RESULT_OK counts. The profile is then fetched again so onUserLoaded shows the newly
     * linked number and hides the link button.
     */
    private val phoneVerificationLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode != RESULT_OK) return@registerForActivityResult
            showToast(
                getStringRes(R.string.phone_number_linked_successfully)
            )
            viewModel.fetchUserProfile()
        }

    private val tagSelectionLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            handleTagSelectionResult(result)
        }



    /**
     * Reads the chosen tags as JSON from the "tags_string" extra and replaces the displayed list
     * with them. A non-empty selection is saved at once through its own body. An empty selection
     * clears the displayed list but leaves both uid sets and the list visibility unchanged, and
     * sends nothing.
     */
    private fun handleTagSelectionResult(result: ActivityResult){
        if (result.resultCode != RESULT_OK) return
        binding.addTagsCta.text = getStringRes(R.string.update)
        val intent = result.data
        val extras = intent?.extras
        extras?.let { bundle ->
            val tagsJson = bundle.getString("tags_string")
            val gson = Gson()
            val selectedTags = gson.fromJson<List<Tag>?>(
                tagsJson,
                object : TypeToken<List<Tag>>() {}.type
            )
            this.selectedTags.clear()
            selectedTags?.let { this.selectedTags.addAll(it) }
            if (selectedTags!!.isNotEmpty()) {
                binding.chooseTagsList.visible()
                binding.emptyTags.gone()

                // Save the new tag selection right away and treat it as the saved state
                selectedTagUids.clear()
                originalTagUids.clear()
                selectedTags.forEach { tag ->
                    tag.tag_uid?.let {
                        selectedTagUids.add(it)
                        originalTagUids.add(it)
                    }
                }
                // A fresh body holds only the tags, so other pending form edits are not sent with
                // this request.
                val body = UpdateProfileBody()
                body.tags = selectedTagUids.toList()
                // Marks the coming onProfileSaved as belonging to this tag-only save, so that
                // response does not finish the activity.
                tagsUpdateInFlight=true
                viewModel.updateProfile(body)
            }

            // Runs for empty selections too, so the cleared list is redrawn.
            tagsAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Picker result. uploadAvatar ignores it while another upload is still running.
     */
    override fun onImageSelected(bitmap: Bitmap, source: String) {
        uploadAvatar(bitmap, source)

    }



    fun onPhotoCleared() {
    }

    /**
     * Call order matters here. The input rows must exist before observeViewModel, because the
     * observers touch nameViewHolder and the other rows. callbackManager must exist before
     * setupFacebookLogin dereferences it. The profile fetch comes last so its result reaches the
     * observers registered above.
     */
    override fun onBindingCreated() {
        AlitaLogger.logDebug("ProfileUpdateActivity"," Success")
        setupNameField()
        setupDobField()
        setupGenderField()
        setupBioField()
        setupPlaceholders()
        setupGameIdFields()
        setupClickListeners()
        observeViewModel()
        updateTagsView()
        callbackManager = CallbackManager.Factory.create()
        setupGoogleSignIn()
        setupFacebookLogin()
        initSupportRequest()
        OtpLessManager.getInstance().register(this)
        // The avatar edit badge is shown when either permission equals 1. onAvatarClick decides
        // what tapping does.
        binding.updateAvatarImage.setVisibleOrGone(
            (app.util.getUserPermission().canChooseAvatar==1||app.util.getUserPermission().canUploadPic==1)
        )
        // Save stays disabled until something changes
        binding.editProfileSave.isEnabled = false
        binding.editProfileSave.setTextColor(getColorRes(R.color.text_secondary))

        //Multi Select Tags List Setup
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexWrap = 1
        layoutManager.flexDirection = 0
        layoutManager.justifyContent = 2

        binding.chooseTagsList.layoutManager = layoutManager
        tagsAdapter = TagsAdapter()
        binding.chooseTagsList.adapter = tagsAdapter

        viewModel.getAllTags()
        logTabEvent(TabEventData(AnalyticsScreen.EDIT_PROFILE))
        binding.fbLoginButton.setOnClickListener { handleFacebookUnlink() }
        // Does nothing for the origin platform. If a Gmail address is already linked, tapping asks
        // for confirmation to unlink it; otherwise it starts Google sign-in so the account can be
        // linked.
        binding.googleLoginButton.setOnClickListener {
            if (originPlatform == SocialPlatform.GOOGLE.id) return@setOnClickListener
            val gmail = userSocialMap?.gmail
            if (!gmail.isNullOrBlank()) {
                val view = LayoutInflater.from(this).inflate(
                    R.layout.unllink_confirmation_dialog,
                    binding.root,
                    false
                )
                val title = view.findViewById<TextView>(R.id.cardDialogTitle)
                val description = view.findViewById<TextView>(R.id.cardDialogDesc)
                val negativeButton = view.findViewById<TextView>(R.id.negativeCta)
                val positiveButton = view.findViewById<TextView>(R.id.positiveCta)
                title.text = getStringRes(R.string.unlink_google)
                description.text = getStringRes(R.string.this_will_remove_google_account)
                positiveButton.setOnClickListener {
                    // The unlink request is sent only after revokeAccess completes, whether or not
                    // the revoke succeeded. The token argument is empty because unlinking needs
                    // none.
                    googleSignInClient?.revokeAccess()?.addOnCompleteListener {
                        showProgress(getStringRes(R.string.unlinking))
                        viewModel.unlinkSocial("", SocialPlatform.GOOGLE)
                        dismissBottomSheet()
                    }
                }
                negativeButton.setOnClickListener {
                    dismissBottomSheet()
                }
                showBottomSheet(view)
            } else {
                // The sign-in result comes back through googleSignInLauncher into
                // handleGoogleLinkResult.
                googleSignInClient?.signInIntent?.let { googleSignInLauncher.launch(it) }
            }
        }
        binding.userAvatar.setOnClickListener { onAvatarClick() }
        // The result arrives in onUserLoaded, which fills the completeness bar, avatar, social
        // buttons and phone row, and decides whether the username can be edited.
        viewModel.fetchUserProfile()
    }

    private fun observeViewModel(){
        // Any emission counts as "available"; the emitted value is not inspected. A taken name
        // arrives through usernameError instead.
        viewModel.usernameCheckResult.observe(this){
            markUsernameAvailable()

        }
        // The response is read as a JSON object, and its "message" member, if present, becomes the
        // toast text.
        viewModel.profileUpdateResult.observe(this) { response ->
            onProfileSaved(response.get("message")?.asString)
        }
        viewModel.avatarUpdateResult.observe(this) { (message, url) ->
            onAvatarUploaded(message, url)
        }
        viewModel.usernameError.observe(this) { message ->
            showUsernameTaken(message)
        }
        viewModel.avatarError.observe(this) { message ->
            onAvatarUploadFailed(message)
        }
        viewModel.profileUpdateError.observe(this) { error ->
            showUpdateFailure(error)
        }
        viewModel.tags.observe(this) {
        }
        viewModel.userProfile.observe(this) { user ->
            onUserLoaded(user)
        }
        // On a successful link, a returned email is written into the cached user before
        // logIdentityProperties runs, so analytics sees the new address. The profile is then
        // fetched again so updateSocialButtons shows the new state.
        viewModel.socialLinkSuccess.observe(this) {(messageRes, platform, email) ->

            logSocialLinkEvent(true, platform, "link", null)
            showToast(
                getStringRes(messageRes), 0
            )
            hideProgress()
            if (email?.isNotEmpty() == true) {
                val user = app.util.getUser()
                user?.email = email
                app.util.saveUser(user)
            }
            logIdentityProperties()
            viewModel.fetchUserProfile()
        }
        // The refetch switches the unlinked platform's button back to its link drawable.
        viewModel.socialUnlinkSuccess.observe(this) { (messageRes, platform) ->

            logSocialLinkEvent(true, platform, "unlink", null)
            showToast(
                getStringRes(messageRes), 0
            )
            hideProgress()
            viewModel.fetchUserProfile()
        }
        // After a failed link, the platform's local session is dropped too: Google access is
        // revoked, or the Facebook login is logged out. The server's message is shown in the help sheet.
        viewModel.socialLinkError.observe(this) { (errorMessage, platform) ->
            logSocialLinkEvent(false, platform, "link", errorMessage)
            AlitaLogger.logDebug("social sign", "$platform  $errorMessage")

            val view = LayoutInflater.from(this).inflate(
                R.layout.account_exists_bottom_sheet_dialog,
                binding.root,
                false
            )
            val description = view.findViewById<TextView>(R.id.cardDialogDesc)
            val cancelButton = view.findViewById<TextView>(R.id.cancel_action)
            val helpButton = view.findViewById<TextView>(R.id.help_action)
            description.text = errorMessage
            helpButton.setOnClickListener {
                supportRequest?.launch()
                dismissBottomSheet()

            }
            cancelButton.setOnClickListener {
                dismissBottomSheet()

            }
            showBottomSheet(view)

            hideProgress()
            if (platform == SocialPlatform.GOOGLE) {
                val revokeTask = googleSignInClient?.revokeAccess()
                revokeTask?.addOnSuccessListener { }
            } else if (platform == SocialPlatform.FB) {
                val lm = LoginManager.getInstance()
                lm.logOut()
            }

        }
        // Unlike a failed link, a failed unlink only shows a toast; the local Google or Facebook
        // session is left as it is.
        viewModel.socialUnlinkError.observe(this) {(errorMessage, platform) ->
            hideProgress()
            logSocialLinkEvent(false, platform, "unlink", errorMessage)
            showToast(errorMessage)
        }

    }


    /** Populate tag chips from the user's existing tags. */
    private fun updateTagsView() {
        val tags = profile?.tags
        if (!tags.isNullOrEmpty()) {
            binding.emptyTags.gone()
            binding.chooseTagsList.visible()
            binding.addTagsCta.text = getStringRes(R.string.update)
            // Each stored tag goes into both uid sets, so isTagsChanged starts out false. A tag
            // without a uid is recorded as "" in both sets. Calling this twice would add every tag
            // to selectedTags twice.
            profile?.let { profile ->
                for (tag in profile.tags.orEmpty()) {
                    selectedTagUids.add(tag.tag_uid.orEmpty())
                    selectedTags.add(tag)
                    originalTagUids.add(tag.tag_uid ?: "")

                }
            }

            tagsAdapter?.notifyDataSetChanged()


        } else {
            binding.emptyTags.visible()
            binding.chooseTagsList.gone()

            binding.addTagsCta.text = getStringRes(R.string.add)
        }
    }
    /**
     * Builds the support chat request once, from the cached user at setup time. A missing user
     * sends an empty user_uid field and falls back to the app id as the user id. Later changes to
     * the user, such as an email set by a link, reach the chat only when the screen is created
     * again.
     */
    private fun initSupportRequest() {
        val user: User? = app.util.getUser()

        val uri = buildList<ShareParam> {

            add(
                ShareParam(
                    key = "user_uid",
                    value = user?.uid ?: "",
                    source = ShareSource.USER
                )
            )

            add(
                ShareParam(
                    key = "app_version_code",
                    value = "10905",
                    source = ShareSource.USER
                )
            )
            add(
                ShareParam(
                    key = "app_version_name",
                    value = "5.6.5",
                    source = ShareSource.USER
                )
            )

            add(
                ShareParam(
                    key = "source",
                    value = "profile",
                    source = ShareSource.ROOM
                )
            )



        }
        val accountID ="YOUR_SUPPORT_CLIENT_ID"
        val request = ShareRequestBuilder()
            .clientId(accountID)
            .userId(user?.uid ?: app.util.getAppId())
            .userName(user?.username)
            .userPhone(user?.phone)
            .userEmail(user?.email)
            .debugMode(false)
            .recipeId(RemoteConfig.supportRecipeConfig.defaultRecipe)
            .notificationToken(app.util.getAppStore().deviceToken.get())
            .fields(uri)
            .build()
        supportRequest = ZenvivelChat(this, request)

    }
    /**
     * The login callback passes its result to onOtpLessTokenReceived, which sends the token as an
     * OTP_LESS link.
     */
    private fun startOtpLessLogin() {
        val authManager = OtpLessManager.getInstance()
        authManager?.startLogin(
            this,
            "https://auth.example"
        ) { onOtpLessTokenReceived(it) }



    }
    /**
     * A null result or a null token does nothing: no progress, no toast and no link request.
     */
    private fun onOtpLessTokenReceived(data: OtpLessResult?) {
        val extractedToken = data?.token
        extractedToken?.let {
            viewModel.linkSocial(it, SocialPlatform.OTP_LESS, null)
        }

    }

    private fun isBioChanged(): Boolean =isValueChanged(profile?.bio,bioViewHolder.getValue())

    /**
     * Compares the stored string with dateOfBirth as plain text, so the dates count as unchanged
     * only when both strings are identical.
     */
    private fun isDobChanged(): Boolean

    {
        val profileDob = profile?.dob
        return isValueChanged(profileDob,dateOfBirth)
    }


    /**
     * Walks the stored game ids and compares each stored uid ("" when null) with the matching
     * row's text, returning true on the first difference. Because of isValueChanged's rules,
     * changing "abc" to "abd" counts as a change, but clearing "abc" to "" does not.
     */
    private fun isGameIdChanged(): Boolean
    {
        profile?.gameIds?.let { gameIdsList ->
            for (i in gameIdsList.indices) {
                val profileGameUID: String = gameIdsList[i].gameUserUID ?:""
                val editingText: String? = gameIdViewHolders?.get(i)?.getValue()


                if (isValueChanged(profileGameUID,editingText)) {
                   return true
                }
            }
        }
        return false
    }

    /**
     * The row holds an uppercased label in the app language, and genderToCode only recognises
     * "MALE", "FEMALE" or "OTHERS". Any other label maps to 0. For example, stored 2 with the
     * label "FEMALE" gives 2, so nothing changed; any other label for the same gender gives 0,
     * which differs from 2.
     */
    private fun isGenderChanged(): Boolean {
        val profileGenderInt: Int? = profile?.gender
        val profileGender: String? = genderViewHolder.getValue()
        val binndingString = genderToCode(profileGender ?: "")
        return profileGenderInt != binndingString

    }

    private fun isNameChanged(): Boolean = isValueChanged(profile?.username, nameViewHolder.getValue())

    /**
     * Set equality. Picking the same tags in a different order counts as no change.
     */
    private fun isTagsChanged(): Boolean = originalTagUids != selectedTagUids

    /**
     * Treats "nothing" values as equal and never counts the clearing of a filled value.
     * (null,null), ("",null) and (null,"") are all unchanged. ("abc","") is unchanged because the
     * old value is non-blank. Everything else is exact inequality: ("a","a ") is changed, and ("
     * ","") is changed too, because a blank old value skips the clearing rule.
     */
    fun isValueChanged(oldValue: String?, newValue: String?): Boolean {
        if (oldValue == null && newValue == null) {
            return false
        }
        if (newValue == null && oldValue.isNullOrEmpty()) {
            return false
        }
        if (oldValue == null && newValue.isNullOrEmpty()) {
            return false
        }
        if (oldValue != null && oldValue.trim().isNotEmpty() && newValue.isNullOrEmpty()) {
            return false
        }
        return oldValue != newValue
    }

    /**
     * Exact, case-sensitive match. An empty or unknown label yields 0, which updateGenderColors
     * treats as no gender.
     */
    private fun genderToCode(gnd: String): Int {
        return when (gnd) {
            "MALE" -> 1
            "FEMALE" -> 2
            "OTHERS" -> 3
            else -> 0 // any other value
        }
    }
    /**
     * Save needs at least one changed field and both validation flags. For example, a 3-character
     * username keeps Save disabled even while the bio has been edited.
     */
    private fun hasChanges(): Boolean {
        val anyChanged = (isNameChanged() ||
                isGenderChanged() ||
                isBioChanged() ||
                isDobChanged() ||
                isTagsChanged() ||
                isGameIdChanged())

        val isValid = isUsernameValid && isDobValid

        return anyChanged && isValid
    }

    /**
     * Both the enabled state and the text colour follow hasChanges, so a disabled Save is also
     * drawn in the secondary colour.
     */
    private fun updateSaveButtonState() {
        binding.editProfileSave.isEnabled = hasChanges()
        binding.editProfileSave.setTextColor(getColorRes(if (hasChanges()) R.color.white else R.color.text_secondary))
    }




    /**
     * The username row starts read-only. onUserLoaded re-enables it only for a loaded user whose
     * isUsernameChanged is false. The info icon opens the shared rules sheet.
     */
    private fun setupNameField() {
        nameViewHolder = InputFieldView(
            binding.nameRow,
            getString(R.string.username),
            profile?.username,
            getStringRes(R.string.enter_username),
            getDrawableOrThrow(R.drawable.ic_done_24dp),
            null,
            showInfo = true,
        )
        nameViewHolder.setInputEnabled(false)
        nameViewHolder.setInfoClickListener(object : InputFieldView.InfoClickListener {
            override fun onInfoClick() {
            // Prevents stacking a second sheet while one is already showing.
            if(isBottomSheetVisible()) {
                return
            }
            hideKeyboard()
            val title = bottomSheetView.findViewById<TextView>(R.id.chatRuleTitle)
            title?.text = getStringRes(R.string.note)
            val desc = bottomSheetView.findViewById<TextView>(R.id.chatRuleDesc)
            desc?.gone()
            val rules = ArrayList<String>()
            rules.add(getStringRes(R.string.username_cannot_be_longer))
            rules.add(getStringRes(R.string.user_cannot_have_symbols))
            rules.add(getStringRes(R.string.avoid_unsuitable_username))


                val rule = bottomSheetView.findViewById<RuleView>(R.id.chatRuleView)

            rule?.setRules(rules)
            postDelayedMillis(120L, "rules") {
                showBottomSheet(
                    bottomSheetView
                )
            }
            val okayButton = bottomSheetView.findViewById<Button>(R.id.chatRulesOkayButton)
            okayButton?.setOnClickListener {
                dismissBottomSheet()

            }
            }
        })


        // The Save state is refreshed first with the current flags. validateUsername may then
        // change isUsernameValid and refresh it again.
        nameViewHolder.setTextChangeListener(object : InputFieldView.TextChangeListener {
            override fun onTextModified(modifiedText: String) {
                updateSaveButtonState()
                validateUsername(modifiedText)
            }
        })

    }

    private fun setupBioField() {
        bioViewHolder = InputFieldView(
            binding.bioRow,
            getString(R.string.bio),
            profile?.bio,
            getStringRes(R.string.express_passion_towards_games),
            getDrawableOrThrow(R.drawable.ic_done_24dp),
            null,
        )
        bioViewHolder.setTextChangeListener(object : InputFieldView.TextChangeListener {
            override fun onTextModified(modifiedText: String) {
                updateSaveButtonState()
            }
        })
    }

    /**
     * Seeds the month/year picker from the stored date, parsed as dd/MM/yyyy, or from a fixed
     * default date when none is stored. If parsing throws, the calendar keeps the current time.
     * Future dates are blocked by maxDate. The row shows only the month and year, because the
     * picker's day column is hidden.
     */
    private fun setupDobField() {

        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        val fallbackMillis = try {
            (dateFormat.parse("29/10/1993") ?: Date()).time
        } catch (e: ParseException) {
            e.printStackTrace()
            Date().time
        }
        val calendar = Calendar.getInstance()
        val profileDob = profile?.dob
        try {
            if (profileDob != null && profileDob.isNotEmpty()) {
                calendar.time = dateFormat.parse(profileDob) ?: Date(fallbackMillis)
            } else {
                calendar.time = Date(fallbackMillis)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }


        // Setup date picker dialog

        val dateView = createDatePickerView()
        val dialog = createCenteredDialog(dateView)

        val datePicker = dateView.findViewById<DatePicker>(R.id.date_picker)
        datePicker.updateDate(
            calendar.get((Calendar.YEAR)),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        datePicker.maxDate=Date().time
        dateView.findViewById<Button>(R.id.cancel_button)
            .setOnClickListener { dialog.dismiss() }
        dateView.findViewById<Button>(R.id.ok_button).setOnClickListener {
            onDobPickedOf(datePicker,dialog)
        }
        // Starts equal to the stored value so isDobChanged stays false until a date is actually
        // picked.
        dateOfBirth = profileDob ?: ""
         dobViewHolder =
            InputFieldView(
                binding.dobRow,
                getString(R.string.dob_label),
                app.util.formatDisplayDate(calendar.timeInMillis),
                "MM/YYYY",
                null,
                ProfileDialogShowCallback(dialog),
                true
            )
        val formattedDate1:String?

        if (profileDob!=null && profileDob.isNotBlank() && profileDob.length>3) {
            formattedDate1 = profileDob.substring(3)
            dobViewHolder.binding.headingLabel.setTextColor(Color.parseColor("#ffffff"))
            dobViewHolder.binding.valueTv.setTextColor(Color.parseColor("#ffffff"))

        } else {
            formattedDate1 = getStringRes(R.string.select_dob)
            dobViewHolder.binding.headingLabel.setTextColor(Color.parseColor("#4DFFFFFF"))
            dobViewHolder.binding.valueTv.setTextColor(Color.parseColor("#4DFFFFFF"))

        }

        dobViewHolder.binding.headingLabel.text = formattedDate1
        dobViewHolder.binding.valueTv.text = formattedDate1

        // Tapping the label opens the same dialog that the row's ProfileDialogShowCallback opens.
        dobViewHolder.binding.headingLabel.setFocusable(false)
        dobViewHolder.binding.headingLabel.setOnClickListener {
            dialog.show()
        }

    }

    /**
     * Cancels any pending check first. A name shorter than 4 characters after trimming (spaces and
     * control characters) is invalid: "abc " trims to "abc" and fails. A name equal to the freshly
     * read saved username (untrimmed) is valid at once. Any other name is checked on the server
     * 500 ms after the last keystroke. Until that answer arrives, isUsernameValid keeps its
     * previous value.
     */
    private fun validateUsername(userName: String) {
        usernameTimer.cancel()
        currentUsername = userName
        nameViewHolder.hideStatusIcon()

        val trimmed = userName.trim { it <= ' ' }
        if (trimmed.length < 4) {
            nameViewHolder.hideStatusIcon()
            isUsernameValid = false
            nameViewHolder.showStatus(
                String.format(getString(R.string.user_char_limit)),
                StatusType.NEGATIVE
            )
            nameViewHolder.showErrorStatus()
            updateSaveButtonState()
            return
        } else {
            nameViewHolder.hideStatusLabel()
        }

        // If unchanged, mark valid immediately
        val existing = app.util.getProfile()
        if (existing?.username == userName) {
            nameViewHolder.hideStatusIcon()
            isUsernameValid = true
            nameViewHolder.hideStatusLabel()
            nameViewHolder.showSuccessStatus()
            updateSaveButtonState()

            return
        }

        nameViewHolder.showAuxIcon()
        nameViewHolder.hideStatusIcon()
        // Debounce username availability check
        usernameTimer = Timer()
        usernameTimer.schedule(UsernameCheckTask(userName), 500)
    }

    /**
     * Adds one row per stored game id to the gameIdMap container, keeping the profile's order so
     * row i matches entry i. Each row gets a generated id so the repeated rows do not share the
     * layout's id.
     */
    private fun setupGameIdFields() {
        gameIdViewHolders = ArrayList()
        profile?.gameIds?.let {
            for (gameIdMap in it) {
              val  rowBinding = LayoutInputDetailViewholderBinding.inflate(LayoutInflater.from(this@ProfileUpdateActivity), binding.gameIdMap, false)

                rowBinding.root.id = View.generateViewId()
                val gameIdViewHolder =
                    InputFieldView(rowBinding,
                        gameIdMap.gameName ?: "",
                        gameIdMap.gameUserUID ?: "",
                        String.format(
                            getStringRes(R.string.enter_your_game_id), gameIdMap.gameName
                        ),
                        getDrawableOrThrow(R.drawable.ic_done_24dp),
                        null,
                    )
                binding.gameIdMap.addView(rowBinding.root)
                gameIdViewHolders?.add(gameIdViewHolder)

                gameIdViewHolder.setTextChangeListener(object :
                    InputFieldView.TextChangeListener {
                    override fun onTextModified(modifiedText: String) {
                        updateSaveButtonState()

                    }
                })
            }
        }
    }

    /**
     * Does nothing unless hasChanges is true, then copies only the changed fields into the shared
     * body. The reply goes to onProfileSaved or showUpdateFailure.
     */
    private fun saveProfile() {
        if (!hasChanges()) return
        if (isBioChanged()) {
            profileUpdateBody.bio = bioViewHolder.getValue()
        }
        if (isNameChanged()) {
            profileUpdateBody.userName = nameViewHolder.getValue()
        }
        if (isDobChanged()) {
            profileUpdateBody.dateOfBirth = dateOfBirth
        }
        if (isGenderChanged()) {
            profileUpdateBody.gender = genderToCode(genderViewHolder.getValue() ?: "")
        }
        if (isTagsChanged()) {
            val tags = selectedTagUids.toList()
            profileUpdateBody.tags = tags
        }
        // Once any game id changed, every non-blank row is sent, keyed by its stored gameId (""
        // when null). Blank rows are left out of the map.
        if (isGameIdChanged()) {
            val gameIds = mutableMapOf<String, String>()
            profile?.gameIds?.let {
                for (i in it.indices) {
                    if (!gameIdViewHolders?.get(i)
                            ?.getValue().isNullOrBlank()
                    ) {

                        gameIds[it[i].gameId ?: ""] =
                            gameIdViewHolders?.get(i)?.getValue() ?: ""
                    }
                }
            }
            profileUpdateBody.gameIds = gameIds
        }

        hideKeyboard()
        showProgress(getStringRes(R.string.updating_profile))
        viewModel.updateProfile(profileUpdateBody)
    }
    /**
     * Logs analytics first, while the snapshot still holds the old values, so the *_edited flags
     * and the "from" values describe this save. It then writes the form into the snapshot and the
     * cached profile, and copies bio, username and gender into the cached user. Finally it reports
     * RESULT_OK and closes the screen, unless this reply belongs to the tag-only save.
     */
    private fun onProfileSaved(updatedMessage: String?) {

        logTrackedEvent(
            "profile_update",
            Property("response", "success")
                .add("display_name_edited", isNameChanged())
                .add("bio_edited" , isBioChanged())
                .add("tags_edited" , isTagsChanged())
                .addNullable("username_updated_from" , profile?.username)
                .addNullable("username_updated_to" , nameViewHolder.getValue())
                .addNullable("dob_updated_from" , profile?.dob)
                .addNullable("dob_updated_to" , dateOfBirth)
        )
        logAllUserProperties()
        hideProgress()
        profile?.let {
            it.bio = bioViewHolder.getValue() ?: ""
            it.dob = dateOfBirth
            it.gender = genderToCode(genderViewHolder.getValue() ?: "")
            it.username = nameViewHolder.getValue()
            // The stored list takes the selection; a profile without a tag list stays without one.
            it.tags = it.tags?.let { ArrayList(selectedTags) }
            app.util.saveProfile(it)
            val user = app.util.getUser()
            if (user != null) {
                user.bio = it.bio
                user.username = it.username
                user.gender = it.gender
            }
            app.util.saveUser(user)
        }
        BaseActivity.setFlag(true)
        updatedMessage?.let { showToast(it) }
        // Returns the activity's own launching intent as the result data.
        intent?.let { setResult(RESULT_OK, it) }
        if(!tagsUpdateInFlight){
            finish()
        }else{
            tagsUpdateInFlight=false
        }
    }

    /**
     * Clears the uploading state, draws pendingBitmap locally, stores the returned URL as the
     * cached user's avatar, and logs the URL and source when they are present.
     */
    private fun onAvatarUploaded(message: String?, avatarUrl: String?) {
        setUploadingState(false)
        showAvatarPreview()
        avatarUpdated = true
        val user = app.util.getUser()
        user?.avatar = avatarUrl
        app.util.saveUser(user)
        message?.let { showToast(it) }
        setResult(RESULT_OK)
        val property = Property("response", "success")
        avatarUrl?.let { property.add("img_url", it) }
        uploadType?.let { property.add("upload_type", it) }
        logTrackedEvent("profile_pic_update", property)
    }

    /**
     * Ignored while an upload is running. When called on the UI thread, runOnUiThread runs at
     * once, so the busy flag is set before this method returns. The JPEG is sent as the multipart
     * field "avatar" under its file name.
     */
    private fun uploadAvatar(bm: Bitmap, source: String) {
        if (!isUploadingAvatar) {
            uploadType = source
            setUploadingState(true)
            val file = createImageFile(bm)
            val body = file.asRequestBody("image/jpeg".toMediaType())
            val part = MultipartBody.Part.createFormData("avatar", file.name, body)
            pendingBitmap = bm
            viewModel.updateAvatar(part)
        }
    }

    /** Writes the bitmap as a JPEG into the cache directory. */
    private fun createImageFile(bm: Bitmap): File {
        // The file is named after the current milliseconds and written at JPEG quality 100. If the
        // output stream cannot be opened, the empty file is still returned and uploaded.
        val file = File(cacheDir, "${System.currentTimeMillis()}.jpeg")
        file.createNewFile()
        val stream = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        val bytes = stream.toByteArray()
        val outputStream: FileOutputStream? = try {
            FileOutputStream(file)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            null
        }
        try {
            outputStream?.write(bytes)
            outputStream?.flush()
            outputStream?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * Marshals the change to the UI thread. Once the activity is finishing, neither the progress
     * view nor isUploadingAvatar is changed.
     */
    fun setUploadingState(value: Boolean) {
        runOnUiThread { setImageUploadingState(value) }
    }

    private fun setImageUploadingState(value: Boolean) {
        if (isFinishing) return
        isUploadingAvatar = value
        if (value) {
            binding.imageUploadingProgress.visible()
        } else {
            binding.imageUploadingProgress.gone()
        }
    }

    /**
     * The picker offers values 1 to 3, the same codes genderToCode produces. OK passes the chosen
     * value to GenderMapper for a label, writes that label uppercased in the app language into the
     * row, and refreshes Save. Cancel only closes the dialog.
     */
    private fun setupGenderField() {
        val genderView = LayoutInflater.from(this).inflate(
            R.layout.gender_picker_dialog,
            findViewById(R.id.root), false
        )
        val numberPicker = genderView.findViewById<NumberPicker>(R.id.number_picker)
        numberPicker.minValue = 1
        numberPicker.maxValue = 3
        numberPicker.displayedValues = arrayOf(
            getStringRes(R.string.male),
            getStringRes(R.string.female),
            getStringRes(R.string.others)
        )
        val genderDialog = createWideDialog(genderView)

        genderView.findViewById<Button>(R.id.cancel_button)
            .setOnClickListener { genderDialog.dismiss() }
        genderView.findViewById<Button>(R.id.ok_button).setOnClickListener {
            if (numberPicker.value != 0) {
                val genderText = GenderMapper.getLabelRes(
                    numberPicker.value
                )

                genderViewHolder.binding.headingLabel.text = getStringRes(genderText)
                    .uppercase(Locale(getLanguageCode()))
                genderViewHolder.binding.valueTv.text = getStringRes(genderText)
                    .uppercase(Locale(getLanguageCode()))
                updateGenderColors(numberPicker.value)
            }

            genderDialog.dismiss()
            updateSaveButtonState()
        }

        // The initial label comes from the stored gender; a null or non-positive value is drawn in
        // the placeholder colour by updateGenderColors.
        val profileGenderInt: Int? = profile?.gender
        // Render placeholder or label on the button
        val  genderText = GenderMapper.getLabelRes(
            profileGenderInt
        )


        genderViewHolder = InputFieldView(
            binding.genderRow,
            getString(R.string.gender_label),
            getStringRes(genderText).uppercase(Locale(getLanguageCode())),
            getStringRes(R.string.select_your_gender),
            null,
            ProfileDialogShowAltCallback(genderDialog),
            true,
        )
        updateGenderColors(profileGenderInt)
    }

    /**
     * Null or non-positive values mean no gender chosen and use the placeholder colour. Any other
     * value is drawn in "#ffffff".
     */
    private fun updateGenderColors(selectValue: Int?) {
        if(selectValue==null || selectValue<=0){
            genderViewHolder.binding.headingLabel. setTextColor(Color.parseColor("#4DFFFFFF"))
            genderViewHolder.binding.valueTv. setTextColor(Color.parseColor("#4DFFFFFF"))
        }else
        {
            genderViewHolder.binding.headingLabel. setTextColor(Color.parseColor("#ffffff"))
            genderViewHolder.binding.valueTv. setTextColor(Color.parseColor("#ffffff"))
        }
    }


    /**
     * The dialog is not cancelable, so only its own buttons close it. The transparent window
     * background lets the inflated layout supply its own shape. createWideDialog differs only in
     * spanning the full width and setting no gravity.
     */
    private fun createCenteredDialog(dateView: View): Dialog {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(dateView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setGravity(Gravity.CENTER)
        return dialog
    }

    // Dialog that spans the full screen width
    private fun createWideDialog(dateView: View): Dialog {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(dateView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return dialog
    }

    // Helper for date picker view; the day column is hidden
    private fun createDatePickerView(): View {
        val dateView = LayoutInflater.from(this).inflate(
            R.layout.date_picker_dialog,
            findViewById(R.id.parent), false
        )
        // Looks up the framework's internal id named "day" by name, since it has no public
        // constant, and hides that spinner so only month and year can be chosen.
        dateView.findViewById<View>(Resources.getSystem()
                .getIdentifier("day", "id", "android")).gone()
        return dateView
    }



    /**
     * Facebook counts as linked when userSocialMap.fb is non-blank, and Google when gmail is
     * non-blank; a linked Google account also shows its address. The origin-platform override runs
     * last, so its disabled drawable replaces whichever link or unlink drawable was set.
     */
    fun updateSocialButtons() {
        val fbButtonResId = if (userSocialMap?.fb.isNullOrBlank()) {
            R.drawable.fb_link_btn
        } else {
            R.drawable.fb_unlink_btn
        }

        binding.fbLoginButton.background = ContextCompat.getDrawable(this, fbButtonResId)

        // Google
        val isGoogleLinked = !userSocialMap?.gmail.isNullOrBlank()
        if (isGoogleLinked) {
            binding.linkedEmailLayout.visible()
            binding.emailLinked.text = userSocialMap?.gmail
        } else {
            binding.linkedEmailLayout.gone()
        }

        val googleButtonResId = if (isGoogleLinked) {
            R.drawable.google_unlink_btn
        } else {
            R.drawable.google_link_btn
        }
        binding.googleLoginButton.background = ContextCompat.getDrawable(this, googleButtonResId)


        if (originPlatform == SocialPlatform.FB.id) {
            binding.fbLoginButton.background = ContextCompat.getDrawable(this, R.drawable.facebook_unlink_disabled)
        } else if (originPlatform == SocialPlatform.GOOGLE.id) {
            binding.googleLoginButton.background = ContextCompat.getDrawable(this, R.drawable.google_unlink_disabled)
        }
    }
    /**
     * This SDK button is only clicked from handleFacebookUnlink. Its results reach the callback
     * only because onActivityResult forwards them to callbackManager. On success the access token
     * is stored and sent as an FB link. Cancel and error show the same toast.
     */
    private fun setupFacebookLogin() {
        binding.facebookLoginButton.setPermissions("email")
        binding.facebookLoginButton.registerCallback(callbackManager!!, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                val token1 = result.accessToken.token
                AlitaLogger.logDebug("edit profile facebookLogin", "Success")
                app.util.getUserStore().fbAccessToken.set(token1)
                showProgress(getStringRes(R.string.linking))
                viewModel.linkSocial(token1, SocialPlatform.FB, null)
            }

            override fun onCancel() {

                showToast(
                   getString(R.string.error_signin_with_facebook)
                )
                AlitaLogger.logDebug("facebookLogin", "Cancelled")
            }

            override fun onError(error: FacebookException) {
                showToast(
                    getStringRes(R.string.error_signin_with_facebook)
                )
                AlitaLogger.logDebug("facebookLogin", "Failed -> " + error.message)
        }

       })
    }

    

    /**
     * Marks the name valid, which may enable Save, and shows the success icon.
     */
    private fun markUsernameAvailable() {
        nameViewHolder.hideStatusIcon()
        isUsernameValid = true
        updateSaveButtonState()
        nameViewHolder.showSuccessStatus()

    }

    /**
     * Uses the server's message when there is one, otherwise the generic name-taken text. The
     * invalid flag keeps Save disabled.
     */
    private fun showUsernameTaken(message: String?) {
        nameViewHolder.hideStatusIcon()
        isUsernameValid = false

        nameViewHolder.showErrorStatus()
        updateSaveButtonState()
        nameViewHolder.showStatus(message ?: String.format(getString(R.string.name_taken)), StatusType.NEGATIVE)

    }


    /**
     * Builds a calendar from the picker's year, month and day, keeping the current time of day.
     * The full formatted date becomes dateOfBirth, while the row shows it without the first three
     * characters. dateOfBirth changes even for an underage pick; in that case isDobValid is false
     * and Save stays disabled. For example, an age of 12 from calculateAge shows the age message
     * and blocks saving.
     */
    fun onDobPickedOf(datePicker: DatePicker, dateDialog: Dialog) {

        val dayOfMonth = datePicker.dayOfMonth
        val month = datePicker.month
        val year = datePicker.year
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
       val formattedDate = app.util.formatDisplayDate(calendar.time.time)?.substring(3)
        dateOfBirth = app.util.formatDisplayDate(calendar.time.time) ?: ""
        dobViewHolder.binding.headingLabel.text = formattedDate
        dobViewHolder.binding.valueTv.text = formattedDate
        if (calculateAge(calendar) >= 13) {
            dobViewHolder.hideStatusLabel()
            isDobValid = true
        } else {
            isDobValid = false
            dobViewHolder.showStatus(getStringRes(R.string.age_should_greater_than), StatusType.NEGATIVE)
        }
        dobViewHolder.binding.headingLabel.setTextColor(Color.parseColor("#ffffff"))
        dobViewHolder.binding.valueTv.setTextColor(Color.parseColor("#ffffff"))
        updateSaveButtonState()
        dateDialog.dismiss()
    }

    /**
     * Compresses pendingBitmap to PNG bytes and lets Glide draw them, centre-cropped into a
     * circle, in the avatar view. Both listener methods return false, so Glide handles success and
     * failure itself. Any exception drops pendingBitmap.
     */
    private fun showAvatarPreview() {
        runOnUiThread {
            if (!isFinishing) {
                val stream = ByteArrayOutputStream()
                try {
                    pendingBitmap?.compress(Bitmap.CompressFormat.PNG, 100, stream)
                    val view = binding.userAvatar
                    Glide.with(this).asBitmap().load(stream.toByteArray())
                        .listener(object : RequestListener<Bitmap> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Bitmap>,
                                isFirstResource: Boolean
                            ): Boolean = false

                            override fun onResourceReady(
                                resource: Bitmap,
                                model: Any,
                                target: Target<Bitmap>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean = false
                        })
                        .apply(RequestOptions().centerCrop().transform(com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                        .into(view)
                    stream.close()
                } catch (e: Throwable) {
                    e.printStackTrace()
                    pendingBitmap = null
                }
            }
        }
    }

    /**
     * Logs the failure, hides progress and shows the server's error, or the generic failure text
     * when there is none.
     */
    fun showUpdateFailure(error: String?) {
        logTrackedEvent("profile_update", Property("response", "fail"))
        hideProgress()
        val toastMsg = error ?: getString(R.string.failed_to_update)
        showToast(toastMsg)
    }

    /**
     * Clears the uploading state so another upload can start. pendingBitmap is kept, and the
     * analytics event carries the source when one was set.
     */
    fun onAvatarUploadFailed(message: String?) {

        setUploadingState(false)
        showToast(
            message ?: getStringRes(R.string.failed_to_display_display_picture)
        )
        val property = Property("response", "fail")
        uploadType?.let { property.add("upload_type", it) }
        logTrackedEvent("profile_pic_update", property)

    }

    fun setupPlaceholders() {
    }


    /**
     * Requests the email and an ID token for the configured web client id; handleGoogleAccount
     * sends that token to the server to link the account.
     */
    private fun setupGoogleSignIn() {
        signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .requestIdToken(getString(R.string.google_web_client_id)).build()
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions!!)
    }


    fun exitScreen(){
        finish()
    }

    private fun setupClickListeners() {
        // Back goes through onBackPressed so unsaved edits trigger the prompt.
        binding.editProfileBack.setOnClickListener { onBackPressed() }
        binding.editProfileSave.setOnClickListener {
            saveProfile()
        }
        binding.addTagsCta.setOnClickListener {
            val intent = Intent(this, TagSelectionActivity::class.java)
            // The selection screen gets the snapshot's stored tags under "tags", not the current
            // selection, and answers through the "tags_string" extra.
            val tags = profile?.tags ?: arrayListOf()
            intent.putParcelableArrayListExtra("tags", ArrayList(tags))
           tagSelectionLauncher.launch(intent)


        }
        binding.phoneNumberUpdateButton.setOnClickListener {
            onVerifyPhoneClick(it)
        }
    }

    /**
     * Only RESULT_OK is handled. A failed task is only logged, with no message to the user.
     */
    private fun handleGoogleLinkResult(result: ActivityResult){
        if (result.resultCode != RESULT_OK) return
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            if (task.isSuccessful) {
                handleGoogleAccount(task)
            } else {
                AlitaLogger.logDebug("Google task", task.exception?.localizedMessage ?: "Task failed")
            }

    }

    /**
     * Runs on the Timer's thread. If the latest typed text has since become shorter than 4
     * characters, it skips the check; otherwise it verifies the name captured when the task was
     * scheduled.
     */
    inner class UsernameCheckTask(val userName: String) : TimerTask() {
        override fun run() {
            if (currentUsername != null) {
                val trimmed = currentUsername.toString().trim { it <= ' ' }
                if (trimmed.length < 4) {
                    return
                }
            }
            viewModel.verifyUserName(userName)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Forwarding to callbackManager is how Facebook login results reach the callback
        // registered in setupFacebookLogin.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 72 reloads the avatar from the cached user.
        if (requestCode == 72) {
            refreshAvatar()
        }
    }

    /**
     * Prompts only when hasChanges is true, so edits that fail validation leave without a prompt.
     * In the listener, onCancelRequested saves and onFinishRequested leaves without saving.
     */
    override fun onBackPressed() {
        if (hasChanges()) {
            hideKeyboard()
            showAlert(getStringRes(R.string.profile_not_saved),
            getStringRes(R.string.youve_edited_your_profile),
                getString(R.string.save),
                getStringRes(R.string.exit_caps),
                true,
               object : ScreenActionListener{
                   override fun onStartRequested() {  }

                   override fun onCancelRequested() {

                       saveProfile()
                   }

                   override fun onFinishRequested() {

                       exitScreen()
                   }

               })

        } else {
            exitScreen()
        }
    }

    /**
     * Loads the cached user's avatar and reports RESULT_OK so the caller can refresh.
     */
    fun refreshAvatar() {
        binding.userAvatar.loadImage(this, app.util.getUser()?.avatar)
        setResult(RESULT_OK)
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {

    }

    fun onResumeHook() {

    }

    fun onPauseHook() {

    }

    /**
     * A null user leaves the username read-only. A stored phone is shown as "code-number", and the
     * link button is hidden.
     */
    @SuppressLint("SetTextI18n")
    private fun onUserLoaded(it: User?) {
        updateCompletenessBar(it?.completedness)
        binding.userAvatar.loadImage(this, it?.avatar)

        userSocialMap= it?.socialLinkInfo
        originPlatform= it?.originPlatform?:0
        updateSocialButtons()

        if (!it?.phone.isNullOrBlank()) {
            binding.phoneNumber.text= "${it?.phoneCode}-${it?.phone}"
            binding.phoneNumber.setTextColor(getColorRes(R.color.white))
            binding.phoneNumberUpdateButton.gone()

        }else{
            binding.phoneNumber.text= getStringRes(R.string.link_your_number_here)
            binding.phoneNumber.setTextColor(Color.parseColor("#4DFFFFFF"))
            binding.phoneNumberUpdateButton.visible()

        }
        nameViewHolder.setInputEnabled(it != null && !it.isUsernameChanged)

    }

    /**
     * completedness is used as a percentage, split across two weighted bars. For example, 40 gives
     * weights 40 and 60. A null value gives 0.5 and 99.5, and the label is formatted with null.
     */
    @SuppressLint("SetTextI18n")
    fun updateCompletenessBar(completedness: Int?) {

        val completeParams = binding.profileComplete.layoutParams as LinearLayout.LayoutParams
        val incompleteParams = binding.profileIncomplete.layoutParams as LinearLayout.LayoutParams

        val value:Float = completedness?.toFloat() ?: .5f

        completeParams.weight = value
        incompleteParams.weight = 100f-value

        binding.profileComplete.layoutParams = completeParams
        binding.profileIncomplete.layoutParams = incompleteParams
        binding.profileCompleteLabel.text =  String.format(getStringRes(R.string.your_profile_is) ,completedness)
    }

    /**
     * getResult throws ApiException when sign-in failed; both status branches show the same toast.
     * A missing ID token is stored as null and sent as "".
     */
    private fun handleGoogleAccount(task: Task<GoogleSignInAccount>) {
        try {
            val result = task.getResult(ApiException::class.java)
            val idToken = result?.idToken
            AlitaLogger.logDebug("edit profile googleToken", if (idToken == null) "" else "received")
            app.util.getUserStore().googleAccessToken.set(idToken)
            showProgress(getStringRes(R.string.linking))
            viewModel.linkSocial(idToken ?: "", SocialPlatform.GOOGLE, result?.email)
        } catch (e: ApiException) {
            if (e.statusCode == 12501) {
                showToast(getStringRes(R.string.error_signin_google))
            } else {
                showToast(getStringRes(R.string.error_signin_google))
            }
        }

    }

    /**
     * Chooses the event name by platform. OTP_LESS also records link_mode "whatsapp", and any
     * other platform logs nothing because its name is empty.
     */
    private fun logSocialLinkEvent(success : Boolean , platform : SocialPlatform, type : String, errorMessage: String?) {
        var linkMode: String? = null
        val eventName = when (platform) {
            SocialPlatform.GOOGLE -> "link_google"
            SocialPlatform.FB -> "link_facebook"
            SocialPlatform.OTP_LESS -> {
                linkMode = "whatsapp"
                "link_phone_number"
            }
            else -> ""
        }
        if (eventName.isNotEmpty()) {
            logTrackedEvent(
                eventName,
                Property()
                    .add("type", type)
                    .add("response", if (success) "success" else "failure")
                    .add("source", "profile_update")
                    .addNullable("failure_message", errorMessage)
                    .addNullable("link_mode", linkMode)
            )
        }
    }

    /**
     * Uses the OTP-less WhatsApp flow only when WhatsApp is installed and the remote flag is
     * exactly true. The toast appears only when otpEnabled is exactly false; null or true opens
     * the phone verification screen with the user's phone code.
     */
    fun onVerifyPhoneClick(view: View) {
        val onBoardingConfig = RemoteConfig.onBoardingConfig
        if(isPackageInstalled("com.whatsapp") && onBoardingConfig.whatsAppEnabled==true){
           startOtpLessLogin()

        }else if(onBoardingConfig.otpEnabled==false){
            showToast("You need to download and use WhatsApp to verify your phone number")
        }else{
            val intent = Intent(this, PhoneVerificationActivity::class.java)
                .putExtra("phone_code", app.util.getUser()?.phoneCode)
            phoneVerificationLauncher.launch(intent)
        }
    }

    /**
     * Does nothing for the origin platform. An unlinked account starts the SDK login to link it; a
     * linked one gets a confirmation sheet before unlinking.
     */
    fun handleFacebookUnlink() {
        if (originPlatform == SocialPlatform.FB.id) {
            return
        }
        val fbEmailId = userSocialMap?.fb
        if (fbEmailId.isNullOrBlank()) {
            binding.facebookLoginButton.performClick()
            return
        }

        val view = LayoutInflater.from(this).inflate(
            R.layout.unllink_confirmation_dialog,
            binding.root,
            false
        )
        val title = view.findViewById<TextView>(R.id.cardDialogTitle)
        val description = view.findViewById<TextView>(R.id.cardDialogDesc)
        // As in the Google sheet, the positiveCta view performs the unlink and negativeCta only
        // dismisses; the local names here are the other way round.
        val confirmButton = view.findViewById<TextView>(R.id.negativeCta)
        val cancelButton = view.findViewById<TextView>(R.id.positiveCta)
        title.text = getStringRes(R.string.unlink_facebook)
        description.text = getStringRes(
            R.string.this_will_remove_facebook_account
        )

        cancelButton.setOnClickListener {
            // The local Facebook session is logged out before the unlink request, whatever the
            // server answers.
            val loginManager = LoginManager.getInstance()
            loginManager.logOut()
            showProgress(getStringRes(R.string.unlinking))
            viewModel.unlinkSocial("", SocialPlatform.FB)
            dismissBottomSheet()

        }
        confirmButton.setOnClickListener {
            dismissBottomSheet()

        }
        showBottomSheet(view)
    }

    /**
     * With both permissions the picker also offers avatars. With only choose-avatar it calls
     * ChooseAvatarActivity.createIntent. With only upload it offers camera and gallery. With
     * neither, tapping does nothing. Every crop is square.
     */
    private fun onAvatarClick(){
        if (app.util.getUserPermission().canUploadPic == 1 && app.util.getUserPermission().canChooseAvatar == 1) {
            pickImage(
                ImagePickRequest.Builder()
                    .source(ImageSource.CAMERA_GALLERY_AVATAR)
                    .shape(CropShape.SQUARE)
                    .build()
            )
            return
        }
        if (app.util.getUserPermission().canUploadPic != 1) {
            if (app.util.getUserPermission().canChooseAvatar == 1) {
                ChooseAvatarActivity.createIntent(this)
            }
        } else {
            pickImage(
                ImagePickRequest.Builder()
                    .source(ImageSource.CAMERA_GALLERY)
                    .shape(CropShape.SQUARE)
                    .build()
            )
        }
    }

    companion object {}

    /**
     * Draws every entry of selectedTags as a selected chip; a null display name shows as empty
     * text.
     */
    inner class TagsAdapter  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(this@ProfileUpdateActivity)
                .inflate(R.layout.selectable_tags_item, parent, false)
            return TagViewHolder(view)

        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is TagViewHolder) {
                holder.tagTextView?.setTextColor(ContextCompat.getColor(this@ProfileUpdateActivity, R.color.text_primary))
                holder.tagTextView?.setBackgroundResource(R.drawable.selectable_tags_bg_selected)
                holder.tagTextView?.text = selectedTags[position].display_name ?: ""

            }
        }

        override fun getItemCount(): Int {
           return selectedTags.size
        }

    }

    /**
     * tagTextView is null if the item layout has no selectableTag view, which is why
     * onBindViewHolder uses safe calls.
     */
    inner class TagViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tagTextView: TextView?

        init {
            tagTextView = itemView.findViewById(R.id.selectableTag)
        }
    }

}
