/*
 * Hosts a two-page ViewPager2, with the active-question page first and the results page second,
 * built from a stream uid and metadata taken from the arguments. Swiping is turned off, so the
 * page changes only through code: the results button moves forward and back handling moves
 * backward. Each move also runs the motion layout toward its end or start state. Arriving on page
 * 1 refreshes the results fragment's questions, and leaving it through back handling sends that
 * fragment's exit event. onCreate must read the arguments before onViewCreated builds the adapter,
 * because the adapter takes those values.
 */
package app.home2

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.adapters.InstreamPagerAdapter
import app.binding.ZenleNoBinding
import com.belsanix.ivory.core.model.data.zenleNo.InstreamFragType
import com.belsanix.ivory.view.activities.PlayerActivity

class ZenleNoFragment : BaseBindingFragment<ZenleNoBinding>({ layoutInflater, container, attachToRoot ->
    ZenleNoBinding.inflate(
        layoutInflater,
        container,
        attachToRoot
    )
}) {

    companion object {
        fun newInstance(streamUid: String?, inStreamMetaData: String?): ZenleNoFragment {
            val fragment = ZenleNoFragment()
            fragment.arguments = Bundle().apply {
                putString("stream_uid", streamUid)
                putString("meta_data", inStreamMetaData)
            }
            return fragment
        }
    }

    // Null when the arguments lack "stream_uid"; it is passed to the adapter as given.
    var streamUid: String? = null
    private lateinit var instreamAdapter: InstreamPagerAdapter
    private var metaData: String? = null
    private var instreamTypes = ArrayList<InstreamFragType>()
    // Set true when the results button moves to page 1; back handling leaves it unchanged.
    var isAwaitingResults = false


    private fun readArguments() {
        arguments?.let {
            streamUid = it.getString("stream_uid")
            metaData = it.getString("meta_data")
        }
    }

    private fun setupAdapter() {
        // The list order fixes the page indexes that onNextClicked and handleBackPress test: 0 is
        // the question page and 1 is the results page.
        instreamTypes = createInstreamTypes()
        instreamAdapter = InstreamPagerAdapter(this, streamUid, metaData, instreamTypes)
        binding.pager.adapter = instreamAdapter
        // With swiping off, page changes come only from the button and back handling.
        binding.pager.isUserInputEnabled = false
    }


    private fun setupClickListeners() {
        binding.ivBack.setOnClickListener { onBackClicked(it) }
        binding.results.setOnClickListener { onNextClicked(it) }
    }


    private fun onBackClicked(view: View) {
        // The activity's back handling runs only when handleBackPress reports the press as
        // unhandled, which happens on page 0 and on any other index.
        if (this.handleBackPress()) {
            (activity as? PlayerActivity)?.onBackPressed()
        }
    }

    private fun onNextClicked(view: View) {
        // The button acts only on the question page; pressing it on the results page does nothing.
        if (binding.pager.currentItem == 0) {
            binding.motionLayout.transitionToEnd()
            isAwaitingResults = true
            // Setting currentItem fires onPageSelected, which refreshes the results questions.
            binding.pager.currentItem = 1
        }
    }

    override fun onLoginChanged(isLoggedIn: Boolean) {

    }

    // The callback needs the adapter set by setupAdapter, so onViewCreated calls this afterwards.
    fun registerPageListener() {
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)

                // Each arrival on the results page refreshes its questions, if the adapter holds
                // an InstreamResultsFragment there.
                if (position == 1) {
                    (binding.pager.adapter as? InstreamPagerAdapter)
                        ?.getFragmentAt(1)
                        ?.let { it as? InstreamResultsFragment }
                        ?.refreshQuestions()
                }
            }
        })
    }

    fun createInstreamTypes(): ArrayList<InstreamFragType> {
        return arrayListOf(InstreamFragType.ACTIVE_QUESTION_TYPE, InstreamFragType.RESULTS_TYPE)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupClickListeners()
        setupAdapter()
        registerPageListener()
        // Starts the motion layout in its start state, matching the question page shown first.
        collapsePanel()
    }

    // Returns true when the back press should be handled by the activity.
    fun handleBackPress(): Boolean {
        // For example, on page 1 this animates to start, switches to page 0, sends the exit event
        // and returns false, so the activity ignores that press.
        when (binding.pager.currentItem) {
            0 -> return true
            1 -> {
                // The results fragment is looked up before the page switch, while page 1 is still
                // current.
                val resultsFragment = (binding.pager.adapter as? InstreamPagerAdapter)
                    ?.getFragmentAt(1)
                binding.motionLayout.transitionToStart()
                binding.pager.currentItem = 0
                (resultsFragment as? InstreamResultsFragment)?.sendExitEvent()
                return false
            }
        }

        // Any index other than 0 or 1 falls through and is left to the activity.
        return true
    }

    fun collapsePanel() {
        binding.motionLayout.transitionToStart()
    }
}
