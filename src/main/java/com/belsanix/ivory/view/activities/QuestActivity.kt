/*
 * Hosts the quests screen. Once the binding exists, it reads an optional quest id from the
 * launching intent, opens a QuestsFragment for it in questContainer and makes the back button
 * behave like system back. Callers start it through the companion, which inherits
 * QuestLauncher.start.
 */
package com.belsanix.ivory.view.activities

import android.view.View
import app.home2.QuestsFragment
import app.injection.Hilt_QuestActivity
import com.belsanix.ivory.R
import app.binding.WalletQuestBinding

@Suppress("unused")
class QuestActivity : Hilt_QuestActivity<WalletQuestBinding>(QuestBindingFactory) {
    companion object : QuestLauncher()

    override fun getFragmentContainerId(): Int = R.id.questContainer

    override fun getLayoutResId(): Int = R.layout.activity_quest

    override fun onBindingCreated() {
        // When the extra is absent this is null, and the fragment receives null.
        val questId = intent.getStringExtra("quest_id")
        openFragment(QuestsFragment.newInstance(questId))
        setupBackButton()
    }

    private fun setupBackButton() {
        binding.questBackButton.setOnClickListener(::onBackClicked)
    }

    @Suppress("NOTHING_TO_INLINE")
    private inline fun onBackClicked(view: View) {
        onBackPressed()
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }
}
