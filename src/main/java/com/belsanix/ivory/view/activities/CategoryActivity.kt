/*
 * Screen that shows one CategoryFragment inside its container view, with a back button that acts
 * like the system back action. It also records a category-tab visit for analytics each time it
 * starts.
 */
package com.belsanix.ivory.view.activities

import android.content.Context
import android.content.Intent
import android.view.View
import app.util.logVisitTab
import com.belsanix.ivory.R
import app.binding.ActivityCategoryBinding
import app.injection.BaseCategoryActivity
import app.home2.CategoryFragment
import analytics.AnalyticsScreen
import analytics.TabEventData

class CategoryActivity : BaseCategoryActivity<ActivityCategoryBinding>(ActivityCategoryBinding::bind) {

    companion object {
        fun createIntent(context: Context) = Intent(context, CategoryActivity::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_category
    }

    override fun onLoginStateChanged(isLoggedIn: Boolean) {
    }

    private fun onBackButtonClick(view: View) {
        onBackPressed()
    }

    override fun getFragmentContainerId(): Int {
        return R.id.container
    }

    override fun onBindingCreated() {
        binding.backButton.setOnClickListener { onBackButtonClick(it) }
        openFragment(CategoryFragment.create())
    }

    override fun onStart() {
        super.onStart()
        // Logged in onStart rather than in onBindingCreated, so coming back to this screen from
        // another activity logs another visit.
        logVisitTab(TabEventData(AnalyticsScreen.CATEGORY_TAB))
    }
}
