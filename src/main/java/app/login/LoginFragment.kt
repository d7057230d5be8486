package app.login

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import app.base.BaseBottomSheetDialogFragment
import com.showtimeapp.R
import app.util.SignUpActivityTarget
import app.util.createActivityIntent
import ui.binding.LoginBinding

/**
 * The login sheet that the base activity shows under the tag "Login". Each sign-in choice opens
 * the sign-up screen, where the sign-in itself runs; closing the sheet tells the host that login
 * was cancelled.
 */
class LoginFragment : BaseBottomSheetDialogFragment<LoginBinding>({ inflater, parent, attach ->
    LoginBinding.bind(inflater.inflate(R.layout.layout_login_sheet, parent, attach))
}) {

    /** No sign-in runs inside the sheet itself, so it can always be dismissed. */
    fun isLoginInProgress(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listOf(binding.googleLoginButton, binding.fbLoginWrapperBtn, binding.phoneNumberBtn, binding.trueCallerButton)
            .forEach { button ->
                button.setOnClickListener {
                    startActivity(createActivityIntent(SignUpActivityTarget).putExtras(arguments ?: Bundle()))
                    dismiss()
                }
            }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        host?.onLoginCancelled()
    }
}
