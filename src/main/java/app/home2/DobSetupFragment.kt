/*
 * Runs the date-of-birth step of profile setup: a custom dialog holding a DatePicker fills
 * dobEditText and the dateOfBirth field, and the continue button is enabled whenever that field is
 * non-empty. On continue, the code branches on isValueChanged between the saved birthday and the
 * chosen one. One branch sends the date through ProfileSetupViewModel.updateDOB, and the
 * dobUpdateResult observer then logs the onboarding event and asks ProfileSetupActivity to
 * advance. The other branch logs and advances at once, with no update. The picker only records
 * dates; the continue handler enforces the age rule.
 */
package app.home2

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.DatePicker
import androidx.fragment.app.viewModels
import app.binding.FragmentDobSetupBinding
import app.profile.ProfileSetupViewModel
import app.clip.OnboardingNavigator
import app.util.EventHelper
import app.util.calculateAge
import app.util.formatDateWithPattern
import app.util.formatDisplayDate
import app.util.getStringFromFragment
import app.util.getUser
import app.util.isLoggedIn
import app.util.isValueChanged
import app.util.now
import app.util.setVisibleOrGone
import app.util.showToastOnActivity
import com.belsanix.ivory.core.model.data.core.Property
import com.belsanix.ivory.core.model.data.user.UpdateProfileBody
import com.belsanix.ivory.view.activities.ProfileSetupActivity
import com.showtimeapp.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DobSetupFragment: BaseBindingFragment<FragmentDobSetupBinding>(FragmentDobSetupBinding::inflate) {
    private val viewModel: ProfileSetupViewModel by viewModels()
    /**
     * Holds the date text from getUser() or from formatDisplayDate. It is empty until either
     * supplies one, and updateContinueButton keys off it.
     */
    private var dateOfBirth=""
    /**
     * Set only by onDateSet. It stays false when a saved birthday was loaded and the picker was
     * never confirmed.
     */
    private var ageValid=false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupDatePicker()
        observeViewModel()
        updateContinueButton()

        binding.proceedButton.setOnClickListener { onContinueClicked(it) }
    }

    /**
     * Runs when OK is pressed. A date is recorded even for an underage user, so the continue
     * button still enables and onContinueClicked shows the age toast instead.
     */
    private fun onDateSet(datePicker: DatePicker, datePickerDialog: Dialog) {
            // Extracting the date
            val day: Int = datePicker.dayOfMonth
            val month: Int = datePicker.month
            val year: Int = datePicker.year

            // DatePicker months are zero-based, like Calendar.MONTH, so they copy across
            // unchanged. Hour and minute keep the current time.
            val calendar = Calendar.getInstance().apply {
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month)
                set(Calendar.DAY_OF_MONTH, day)
            }
            val dobFormatForDisplay = formatDateWithPattern(calendar.time.time, "dd MMMM yyyy")
            // The display text uses the "dd MMMM yyyy" pattern. The stored value comes from
            // formatDisplayDate and falls back to an empty string if that returns null.
            dateOfBirth = formatDisplayDate(calendar.time.time) ?: ""
            binding.dobEditText.setText(dobFormatForDisplay)

            // The threshold is a calculateAge result of at least 13.
            if (calculateAge(calendar) >= 13) {
                ageValid = true
            } else {
                ageValid = false
                showToastOnActivity(getStringFromFragment(R.string.age_should_greater_than))
            }

            datePickerDialog.dismiss()
            updateContinueButton()
    }

    private fun onContinueClicked(view: View) {

        // Branches on the result of isValueChanged when a user birthday exists. When no user
        // birthday exists, it checks whether the text field is non-empty instead.
        if (hasDateOfBirth()) {
            if (ageValid) {
                val user = UpdateProfileBody().apply {
                    dateOfBirth = this@DobSetupFragment.dateOfBirth
                }
                viewModel.updateDOB(user)
            } else {
                (activity as? ProfileSetupActivity)?.showToast(getStringFromFragment(R.string.age_should_greater_than))
            }
        } else {
            // This branch neither validates the age nor calls updateDOB. It logs the event from
            // the current dateOfBirth and advances straight away.
            submitDateOfBirth()
            (activity as? ProfileSetupActivity)?.scheduleAdvance()
        }
    }

    private fun createDatePickerView(): View {
        return LayoutInflater.from(context)
                .inflate(R.layout.date_picker_dialog, binding.rootLayout, false)
    }

    private fun setupDatePicker() {

        // Saved birthdays are parsed as dd/MM/yyyy with an English locale, so the dialog opens on
        // that date, or on today when none is saved.
        val dateFormat: DateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH)
        val calendar = Calendar.getInstance()
        val savedDateOfBirth = getUser()?.dateOfBirth
        if (!savedDateOfBirth.isNullOrEmpty()) {
            calendar.time = dateFormat.parse(savedDateOfBirth) ?: Date(now())
        }

        val datePickerView = createDatePickerView()
        val datePickerDialog = createDialog(datePickerView)
        val datePicker = datePickerView.findViewById<DatePicker>(R.id.date_picker)
        // Sets the upper limit to the moment of setup, so no future birthday can be picked.
        datePicker.maxDate = Date().time // No dates after today
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE))

        datePickerView.findViewById<Button>(com.dorvero.ng.R.id.cancel_button).setOnClickListener { onCancelClicked(datePickerDialog) }
        datePickerView.findViewById<Button>(R.id.ok_button).setOnClickListener { onOkClicked(datePicker, datePickerDialog) }

        // Copies the saved value so that a returning user can continue without opening the picker.
        dateOfBirth = savedDateOfBirth ?: ""
        binding.dobEditText.setOnClickListener { showDatePickerOnClick(datePickerDialog) }

        val dobFormatForDisplay = formatDateWithPattern(calendar.timeInMillis, "dd MMMM yyyy")
        // Shows the prompt string instead of a date when no birthday is saved, or when the
        // formatted text is blank or three characters or fewer.
        val dobFormatForDisplay1 = if (savedDateOfBirth.isNullOrEmpty() || dobFormatForDisplay.isNullOrBlank() ||dobFormatForDisplay.length<=3 ) getStringFromFragment(R.string.tap_here_to_select_your_birthday) else dobFormatForDisplay
        binding.dobEditText.setText(dobFormatForDisplay1)
        // Makes the field non-focusable, so a tap fires the click listener and opens the dialog
        // rather than a keyboard.
        binding.dobEditText.setFocusable(false);
        // Replaces the listener set a few lines earlier; both handlers only show the same dialog.
        binding.dobEditText.setOnClickListener { showDatePickerOnFocus(datePickerDialog) }

        updateContinueButton()
    }

    private fun onCancelClicked(datePickerDialog: Dialog) {
        datePickerDialog.dismiss()
    }

    private fun onOkClicked(datePicker: DatePicker, datePickerDialog: Dialog) {
        onDateSet(datePicker, datePickerDialog)
    }

    private fun showDatePickerOnClick(datePickerDialog: Dialog) {
        datePickerDialog.show()
    }

    private fun showDatePickerOnFocus(datePickerDialog: Dialog) {
        datePickerDialog.show()
    }

    private fun observeViewModel() {
        viewModel.loadingState.observe(viewLifecycleOwner) {
            binding.progressContainer.setVisibleOrGone(it)
        }

        // The observed value is a pair of a success flag and an optional error message. A failure
        // with no message shows nothing.
        viewModel.dobUpdateResult.observe(viewLifecycleOwner) {
            if (it.first) {

                submitDateOfBirth()
                (activity as? ProfileSetupActivity)?.scheduleAdvance()
            } else {
                it.second?.let { message -> (activity as? ProfileSetupActivity)?.showToast(message) }
            }
        }
    }

    override fun onLoginChanged(isLoggedIn: Boolean) {}

    override fun onVisible() {
        super.onVisible()
        val dob = getUser()?.dateOfBirth
        // Opens the picker automatically when the page becomes visible to a logged-in user who has
        // no birthday saved.
        if (dob.isNullOrEmpty() && isLoggedIn()) {
            // Since this fragment now is visible. We can launch the date picker dialog
            binding.dobEditText.performClick()
        }
    }

    private fun createDialog(dateView: View): Dialog {
        val dialog = Dialog(requireContext())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Non-cancelable, so back presses and outside taps do not close it; only the OK and Cancel
        // buttons do.
        dialog.setCancelable(false)
        dialog.setContentView(dateView)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        dialog.window?.setGravity(Gravity.CENTER)
        return dialog
    }

    private fun hasDateOfBirth(): Boolean {
        val dob = getUser()?.dateOfBirth
        return if (dob != null) {
            dob.isValueChanged(dateOfBirth)
        } else {
            binding.dobEditText.text?.isNotEmpty() == true
        }
    }

    fun skipOnboarding( ) {
        EventHelper.logFragmentTrackedEvent(this, "skip_onboarding", Property("skipped_at", "onboarding_dob"))
    }

    /**
     * Logs the birthday as analytics properties. The field is read by position after stripping
     * slashes, so a dd/MM/yyyy value such as 05/11/2001 becomes 05112001, giving day 05, month 11
     * and year 2001.
     */
    fun submitDateOfBirth( ) {
        try{

            val replaced = dateOfBirth.replace("/","")
            val day = replaced.subSequence(0, 2).toString()
            val month = replaced.subSequence(2, 4).toString()
            val year = replaced.subSequence(4, 8).toString()

            // This local variable shadows the dateOfBirth field for the rest of the try block.
            val dateOfBirth = Property("month", month)
            dateOfBirth.add("year", year)
            dateOfBirth.add("day", day)
            dateOfBirth.add("full_dob", replaced)

            val streamer = OnboardingNavigator.currentUser
            (streamer?.username)?.let { dateOfBirth.add("referrer_streamer_name", it) }
            streamer?.uid?.let { dateOfBirth.add("referrer_streamer_id", it) }

            EventHelper.logFragmentTrackedEvent(this, "onboarding_dob", dateOfBirth)
            EventHelper.logStringAttribute("year_of_birth", year)

        }catch (e : IndexOutOfBoundsException){
            // A value shorter than eight characters after stripping slashes ends up here, so no
            // event is logged.
            e.printStackTrace()
        }

    }


    fun updateContinueButton() {
        binding.proceedButton.isEnabled = (dateOfBirth.isNotEmpty())
    }

    companion object {
        fun newInstance(): DobSetupFragment {
            return DobSetupFragment()
        }
    }
}
