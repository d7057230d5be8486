/*
 * Shows a "view all" list for one arena category. onCreate builds an argument bundle from the
 * intent's category id, title and icon, tags it with source "view_all", and places a
 * ViewAllFragment in the container on a fresh start. It then copies the title, the id and the
 * caller's vertical and horizontal positions into fields, which feed the toolbar heading and an
 * ARENA_VIEW_ALL analytics event. createIntent is the matching writer of those extras.
 */
package com.belsanix.arena.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.belsanix.arena.R
import com.belsanix.arena.view.fragment.ViewAllFragment
import com.belsanix.ivory.core.analytics.AnalyticsEvent
import com.belsanix.common.core.constants.ScreenName
import com.belsanix.ivory.core.ui.base.BaseActivity
import com.belsanix.ivory.core.ui.base.VisibleFragment
import com.belsanix.ivory.core.util.Logger
import com.belsanix.ivory.core.util.trackEvent

class ViewAllActivity : BaseActivity() {

    /**
     * Assigned only in readIntentExtras; reading it earlier throws, so that call must stay ahead
     * of setupToolbarTitle and sendViewAllEvent.
     */
    private lateinit var categoryTitle:String
    /**
     * -1 here and in the matching intent defaults means no position was supplied.
     */
    private var sourceVPosition:Int=-1
    private var sourceHPosition:Int=-1
    private var categoryId=-1L

    override fun getLayoutResId() = R.layout.activity_arena

    /**
     * Both operations take effect only at commit, so their order inside the transaction does not
     * matter. The container check still sees the state before this replace, so the first fragment
     * gets no back stack entry.
     */
    fun showFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().apply {
            if (supportFragmentManager.findFragmentById(R.id.container) != null) {
                addToBackStack(fragment.javaClass.canonicalName)
            }
            replace(R.id.container, fragment)
        }.commit()
    }

    override fun onUserVisibilityChanged(isUserVisible: Boolean) {
        notifyVisibleFragments(isUserVisible)

    }

    fun notifyVisibleFragments(isUserVisible: Boolean) {
        supportFragmentManager.fragments
            .filter { it.isVisible }
            .filterIsInstance<VisibleFragment>()
            .forEach {
                Logger.log("Fragment", it::class.java.simpleName)
                it.notifyVisibilityChanged(isUserVisible)
            }
    }



    /**
     * Example: ("view_all", 12, "Puzzles", "") yields arena_source "view_all", category_id 12, and
     * the two strings as passed.
     */
    fun buildArguments(
        source: String,
        categoryId: Long,
        categoryTitle: String,
        categoryIcon: String,
    ): Bundle {
        return Bundle().apply {
            putString("arena_source", source)
            putLong("category_id", categoryId)
            putString("category_title", categoryTitle)
            putString("category_icon", categoryIcon)
        }
    }

    private fun readIntentExtras()
    {
        // A missing title becomes "Arena Games" here, while onCreate gives the fragment an empty
        // string for the same case, so the toolbar and the fragment can show different titles.
        categoryTitle = intent.getStringExtra("category_title")
            ?: "Arena Games"
        categoryId = intent.getLongExtra("category_id", -1)
        sourceVPosition= intent.getIntExtra("source_v_position",-1)
        sourceHPosition= intent.getIntExtra("source_h_position",-1)

    }
    private fun sendViewAllEvent()
    {
        val event = AnalyticsEvent(ScreenName.ARENA_VIEW_ALL)
        event.categoryId=categoryId
        event.categoryTitle=categoryTitle
        event.sourceVPosition=sourceVPosition
        event.sourceHPosition=sourceHPosition
        trackEvent(event)
    }
    private fun setupBackButton()
    {
        findViewById<ImageView>(R.id.arenaBack).setOnClickListener {
            onBackPressed()
        }
    }

    private fun setupToolbarTitle()
    {
        val toolbarHeading1= findViewById<AppCompatTextView>(R.id.toolbarHeading)
        toolbarHeading1.text=categoryTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val catId=intent.getLongExtra("category_id",-1)
        val catTitle=intent.getStringExtra("category_title")?:""
        val catIcon=intent.getStringExtra("category_icon")?:""

        if (savedInstanceState == null) {
            showFragment(
                ViewAllFragment.newInstance(
                    args = buildArguments(
                        "view_all",
                        catId,
                        catTitle,
                        catIcon
                    )
                )

            )
        }
        // Unlike the fragment setup, these steps run on every onCreate, so a recreated activity
        // sets the title again and sends the view event again.
        readIntentExtras()
        setupToolbarTitle()
        setupBackButton()
        sendViewAllEvent()

    }


    companion object {

        fun createIntent(
            context: Context,
            categoryTitle: String?,
            categoryId: Long,
            categoryIcon: String,
            sourceVPosition: Int,
            sourceHPosition: Int,
        ): Intent {

            // categoryTitle may be null, which the reader turns into a default; the icon and both
            // positions are always written.
            return Intent(context, ViewAllActivity::class.java).apply {
                putExtra("category_title", categoryTitle)
                putExtra("category_id", categoryId)
                putExtra("category_icon", categoryIcon)
                putExtra("source_v_position", sourceVPosition)
                putExtra("source_h_position", sourceHPosition)
            }
        }
    }
}
