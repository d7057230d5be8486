package com.belsanix.trivia.view.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.belsanix.trivia.R
import com.belsanix.ivory.core.ui.base.BaseActivity
import lib.app.feature.screens.winnings.WinningsFragment

class WinningsActivity : BaseActivity()
{
	override fun getLayoutId(): Int
	{
		return R.layout.activity_winnings
	}

	fun showFragment(fragment: Fragment)
	{
		val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()
		transaction.replace(
			R.id.container,
			fragment
		)
		// Only a page over another goes on the back stack, so back on the first page closes the screen.
		if (supportFragmentManager.findFragmentById(R.id.container) != null)
		{
			transaction.addToBackStack(fragment.javaClass.canonicalName)
		}
		transaction.commit()
	}

	fun popFragment()
	{
		supportFragmentManager.popBackStack()
	}

	override fun onBackPressed()
	{
		val fp: FragmentManager = supportFragmentManager
		val fc = fp.backStackEntryCount
		// With an fc of 1, the first fragment's target gets "success" false, and then default back
		// handling runs.
		if (fc == 1)
		{
			// Tells the target fragment that the flow was left without success.
			fp.fragments.get(0)?.let { fragment ->
				(fragment.targetFragment)?.let { target ->
					val intent = Intent()
					intent.putExtra(
						"success",
						false
					)
					// The result code is RESULT_OK even on exit, so receivers must read the
					// "success" extra.
					target.onActivityResult(10023, Activity.RESULT_OK, intent)
				}
			}
			super.onBackPressed()
		}
		else if (2 <= fc && 100 >= fc)
		{
			// For an fc of 2 to 100, the fragment shown in the container notifies its target the
			// same way.
			val fragment: Fragment? = fp.findFragmentById(R.id.container)
			if (fragment != null)
			{
				val target = fragment.targetFragment
				if (target != null)
				{
					val intent = Intent()
					intent.putExtra(
						"success",
						false
					)
					target.onActivityResult(10023, Activity.RESULT_OK, intent)
				}
			}
			supportFragmentManager.popBackStack()
		}
		else
		{
			// An fc below 1 or above 100 skips notifying any target.
			super.onBackPressed()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		if (savedInstanceState == null)
		{
			showFragment(WinningsFragment())
		}
	}

	override fun setSwipeEnabled(enabled: Boolean)
	{
	}
}
