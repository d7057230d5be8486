// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout activity_scratch_card
// (kotlinx.android.synthetic.main.activity_scratch_card.*): the plugin is gone and no artifact serves
// them. Each property looks its view up by id in the activity, as the generated accessors did.
package kotlinx.android.synthetic.main.activity_scratch_card

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.belsanix.ivory.R
import com.belsanix.ivory.core.ui.base.custom.views.AlitaScratchCard
import com.belsanix.ivory.core.util.ImageSpannedTextView

val Activity.moreGoldText: TextView get() = findViewById(R.id.moreGoldText)
val Activity.scratchCardView: AlitaScratchCard get() = findViewById(R.id.scratchCardView)
val Activity.scratchAboveText: ImageSpannedTextView get() = findViewById(R.id.scratchAboveText)
val Activity.scratchBelowText: ImageSpannedTextView get() = findViewById(R.id.scratchBelowText)
val Activity.rewardProgress: ProgressBar get() = findViewById(R.id.rewardProgress)
val Activity.closeScratchCard: ImageView get() = findViewById(R.id.closeScratchCard)
val Activity.scratchAmount: TextView get() = findViewById(R.id.scratchAmount)
val Activity.scratchRewardImage: ImageView get() = findViewById(R.id.scratchRewardImage)
val Activity.scratchRewardTitle: TextView get() = findViewById(R.id.scratchRewardTitle)
val Activity.scratchRewardDesc: TextView get() = findViewById(R.id.scratchRewardDesc)
val Activity.confetti_everyday: LottieAnimationView get() = findViewById(R.id.confetti_everyday)
val Activity.confetti_milestone_seven: LottieAnimationView get() = findViewById(R.id.confetti_milestone_seven)
val Activity.confetti_milestone_thirty_five: LottieAnimationView get() = findViewById(R.id.confetti_milestone_thirty_five)
