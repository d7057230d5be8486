// Stand-in for the Kotlin Android Extensions synthetic view accessors of layout activity_wallet
// (kotlinx.android.synthetic.main.activity_wallet.*): the plugin is gone and no artifact serves
// them. Each property looks its view up by id in the activity, as the generated accessors did.
package kotlinx.android.synthetic.main.activity_wallet

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.belsanix.ivory.R

val Activity.walletRewardCard: View get() = findViewById(R.id.walletRewardCard)
val Activity.walletDiamondCard: View get() = findViewById(R.id.walletDiamondCard)
val Activity.goldInfo: TextView get() = findViewById(R.id.goldInfo)
val Activity.diamondInfo: TextView get() = findViewById(R.id.diamondInfo)
val Activity.quizWalletCTA: TextView get() = findViewById(R.id.quizWalletCTA)
val Activity.streakLayout: LinearLayout get() = findViewById(R.id.streakLayout)
val Activity.iapContainer: FrameLayout get() = findViewById(R.id.iapContainer)
val Activity.walletBackButton: ImageView get() = findViewById(R.id.walletBackButton)
val Activity.earnGoldCardCta: TextView get() = findViewById(R.id.earnGoldCardCta)
val Activity.iapTransactionsCTA: TextView get() = findViewById(R.id.iapTransactionsCTA)
val Activity.watchNowCta: TextView get() = findViewById(R.id.watchNowCta)
val Activity.walletHelp: TextView get() = findViewById(R.id.walletHelp)
val Activity.referFriendCTA: TextView get() = findViewById(R.id.referFriendCTA)
val Activity.buyDiamondCta: TextView get() = findViewById(R.id.buyDiamondCta)
val Activity.rewardHistoryCta: TextView get() = findViewById(R.id.rewardHistoryCta)
val Activity.walletRewardCta: TextView get() = findViewById(R.id.walletRewardCta)
val Activity.arenaCta: TextView get() = findViewById(R.id.arenaCta)
val Activity.walletGoldValue: TextView get() = findViewById(R.id.walletGoldValue)
val Activity.walletDiamondValue: TextView get() = findViewById(R.id.walletDiamondValue)
val Activity.walletRewardLabel: TextView get() = findViewById(R.id.walletRewardLabel)
val Activity.walletRewardArt: ImageView get() = findViewById(R.id.walletRewardArt)
val Activity.walletRewardDesc: TextView get() = findViewById(R.id.walletRewardDesc)
val Activity.walletRewardStatus: TextView get() = findViewById(R.id.walletRewardStatus)
