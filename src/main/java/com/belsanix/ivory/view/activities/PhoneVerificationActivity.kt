/*
 * Hosts one phone-verification fragment under a toolbar that shows an up arrow. onBindingCreated
 * reads the source and the phone code from the intent extras, defaulting to "profile_update" and
 * "+91", then creates the fragment and opens it. Both the back key and the up arrow are passed to
 * the fragment's own onBackPressed.
 */
package com.belsanix.ivory.view.activities

import android.view.MenuItem
import com.belsanix.ivory.R
import app.binding.PhoneVerificationBinding
import app.home2.PhoneVerificationFragment
import app.injection.BasePhoneVerificationActivity

class PhoneVerificationActivity : BasePhoneVerificationActivity<PhoneVerificationBinding>(PhoneVerificationBinding::bind) {

    private var verificationFragment: PhoneVerificationFragment? = null
    /**
     * lateinit, so readPhoneCode must run before the fragment is created.
     */
    private lateinit var phoneCode: String

    private fun readPhoneCode() {
        phoneCode = intent.getStringExtra("phone_code") ?: "+91"
    }

    override fun getLayoutResId(): Int = R.layout.activity_phone_verification

    override fun getFragmentContainerId(): Int = R.id.phone_verification_container

    override fun onBindingCreated() {
        // The default applies both when there are no extras and when the key is absent.
        val source = intent.extras?.getString("source", "profile_update") ?: "profile_update"
        setSupportActionBar(binding.toolbar)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setDisplayShowTitleEnabled(false)
        }

        readPhoneCode()
        verificationFragment = PhoneVerificationFragment.newInstance("", source, phoneCode)
        openFragment(verificationFragment!!)
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {}

    override fun onBackPressed() {
        // Super is not called, so the screen closes only if the fragment does it.
        verificationFragment?.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Home is still passed on to super after the fragment has been told.
        return super.onOptionsItemSelected(item)
    }
}
