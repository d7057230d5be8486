package com.belsanix.ivory.view.customviews

import app.adapters.QuestionAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.callback.ActionListener
import app.callback.AnswerListener
import app.callback.OptionMetaData
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.zenleNo.QuestionData
import ui.decoration.MarginItemDecoration
import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator
import app.util.getRecyclerView
import app.util.setGone
import app.util.setVisible

/**
 * The Alita Question View is responsible for handling all the incoming question info passed by the activity.
 * This class initializes question adapters and view pagers in order to toggle between the questions.
 *
 * 1) This class is passed a list of questions via [setQuestions]
 */
class AlitaQuestionView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet), AnswerListener, ActionListener {

    //Question items
    private val questions = arrayListOf<QuestionData>()
    private var count = 0

    //Pager and adapter init
    var pager: ViewPager2? = null
        private set
    private var adapter: QuestionAdapter? = null
    private var fragType = 0

    //Indicator
    private var indicator: ScrollingPagerIndicator? = null

    //Listeners
    private var itemChangeListener: ListenerItemChange? = null
    private var optionsListener: AnswerListener? = null
    private var questionCardListener: ActionListener? = null

    val recyclerView: RecyclerView?
        get() = pager?.getRecyclerView()

    /**
     * Cancels every timer job the adapter holds, then empties the map. Does nothing if no adapter
     * has been created yet.
     */
    fun clearCache() {
        adapter?.timerJobs?.let { map ->
            map.entries.forEach {
                it.value.cancel()
            }
            map.clear()
        }
    }

    /**
     * Each call builds a new adapter. The pager only gets it if onFinishInflate has already
     * created the pager.
     */
    fun setFragType(fragType: Int) {
        this.fragType = fragType
        createAdapter()
    }

    /**
     * Creates the [ViewPager2] that holds the question cards and hides the view
     * until questions are set via [setQuestions].
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        // Vertical linear layout holding the ViewPager2
        orientation = VERTICAL
        // Init viewPager
        val aPager = ViewPager2(context)
        pager = aPager

        aPager.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // Add slider to the layout
        addView(aPager)

        // Setup viewpager with pagetransformer & decorator
        setupViewPager(aPager)
        attachPageChangeListener()
        // The view starts hidden. Only setQuestions makes it visible; updateQuestions and
        // appendQuestions leave visibility as it is.
        this.setGone()
    }

    private fun setupViewPager(viewPager2: ViewPager2) {
        // Off screen page limit is one
        viewPager2.offscreenPageLimit = 1
        viewPager2.addItemDecoration(
            MarginItemDecoration(
                context,
                R.dimen.viewpager_instream_current_item_horizontal_margin,
                R.dimen.viewpager_instream_current_item_horizontal_margin
            )
        )

        // The next card peeks in by its own width plus the margin. For example, a 20px width and a
        // 16px margin give 36.0f.
        val nextItemVisibleOffSet =
            resources.getDimension(R.dimen.viewpager_instream_current_next_item_width) +
                    resources.getDimension(R.dimen.viewpager_instream_current_item_horizontal_margin)

        viewPager2.setPageTransformer { page, position ->
            applyPageTransform(nextItemVisibleOffSet, page, position)
        }
    }

    private fun applyPageTransform(
        nextItemVisibleOffSet: Float,
        page: View,
        position: Float
    ) {
        // The current page (position 0) stays put. The next page (1) shifts left by the offset,
        // and the previous page (-1) shifts right by it.
        page.translationX = -nextItemVisibleOffSet * position
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun attachPageChangeListener() {
        pager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Check if indicator exists
                indicator?.apply {
                    // Set position if indicator exists
                    setCurrentPosition(position)
                }
                // Check if listener exists
                itemChangeListener?.onPageChanged(position + 1)
            }
        })
    }


    private fun createAdapter() {
        // The adapter receives the same questions list, so later clear/addAll calls change its
        // data directly. Only the notify calls tell it to redraw.
        adapter = QuestionAdapter(fragType, questions, this, this)
        adapter?.apply {
            results = questions
        }
        pager?.apply {
            adapter = this@AlitaQuestionView.adapter
        }
    }

    /**
     * Replace the question list and show the view
     *
     * @param questionList
     */
    fun setQuestions(questionList: List<QuestionData>) {
        questions.clear()
        questions.addAll(questionList)
        count = questions.size
        // The notify is queued on the pager, but the list has already changed at this point. If
        // there is no pager, nothing is notified.
        pager?.post {
            adapter?.notifyDataSetChanged()
        }
        this.setVisible()
    }

    /**
     * Update questions without changing visibility
     */
    fun updateQuestions(questionList: List<QuestionData>) {
        questions.clear()
        questions.addAll(questionList)
        count = questions.size
        pager?.post {
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * Update a specific question at a given index without replacing the entire list
     */
    fun updateQuestionAt(position: Int, questionData: QuestionData) {
        // The card is replaced only when the uid at that index matches. An index outside the list
        // throws IndexOutOfBoundsException.
        if (questions[position].uid == questionData.uid) {
            questions[position] = questionData
            pager?.post {
                adapter?.notifyItemChanged(position)
            }
        }
    }

    fun setIndicators(pageIndicatorView: ScrollingPagerIndicator) {
        indicator = pageIndicatorView
    }

    fun setListenerItemChange(listenerItemChange: ListenerItemChange) {
        itemChangeListener = listenerItemChange
    }

    fun setOptionsListener(optionsListener: AnswerListener) {
        this.optionsListener = optionsListener
    }

    fun setQuestionCardListener(qcListener: ActionListener) {
        this.questionCardListener = qcListener
    }

    override fun onActionTriggered() {
        questionCardListener?.onActionTriggered()
    }

    override fun onQuestionAnswered(questionUid: String, answerUId: String, optionMetaData: OptionMetaData) {
        optionsListener?.onQuestionAnswered(questionUid, answerUId, optionMetaData)
    }

    fun appendQuestions(questionList: List<QuestionData>) {
        // The start index is taken before addAll. For example, 5 existing cards plus 3 new ones
        // notify the range 5..7.
        val insertStartPos = questions.size
        val insertedCount = questionList.size
        questions.addAll(questionList)
        count = questions.size
        pager?.post {
            adapter?.notifyItemRangeInserted(insertStartPos, insertedCount)
        }
    }

    interface ListenerItemChange {
        fun onPageChanged(cardPos: Int)
    }


}
