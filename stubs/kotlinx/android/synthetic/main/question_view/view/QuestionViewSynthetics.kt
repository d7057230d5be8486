// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout question_view
// (kotlinx.android.synthetic.main.question_view.view.*): the plugin is gone and no artifact serves
// them. Each property looks its view up by id and caches it, as the generated accessors did.
package kotlinx.android.synthetic.main.question_view.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.belsanix.trivia.R
import java.util.WeakHashMap

// Like the generated accessors, a view found once is kept per parent, so it is still found after
// its id changes.
private val viewCache = WeakHashMap<View, HashMap<Int, View>>()

@Suppress("UNCHECKED_CAST")
private fun <T : View> View.cached(id: Int): T =
    viewCache.getOrPut(this) { HashMap() }.getOrPut(id) { findViewById<View>(id) } as T

val View.strip: View get() = cached(R.id.strip)
val View.brandSymbol: ImageView get() = cached(R.id.brandSymbol)
val View.mWatch: View get() = cached(R.id.mWatch)
val View.mCountDownView: View get() = cached(R.id.mCountDownView)
val View.mTimeTextView: TextView get() = cached(R.id.mTimeTextView)
val View.mCorrectLayout: LottieAnimationView get() = cached(R.id.mCorrectLayout)
val View.mWrongLayout: View get() = cached(R.id.mWrongLayout)
val View.errorAnim: LottieAnimationView get() = cached(R.id.errorAnim)
val View.mExtraLifeLayout: View get() = cached(R.id.mExtraLifeLayout)
val View.mStatusTextView: TextView get() = cached(R.id.mStatusTextView)
val View.mQuestionText: TextView get() = cached(R.id.mQuestionText)
val View.mContainer: LinearLayout get() = cached(R.id.mContainer)
val View.mLoading: View get() = cached(R.id.mLoading)
val View.qLoading: LottieAnimationView get() = cached(R.id.qLoading)
val View.mLoadingText: TextView get() = cached(R.id.mLoadingText)
