/*
 * Binds one direct-message row that is either a plain message or a transaction, choosing which
 * views show by whether the item's type equals the transaction type. bind fills, in order, the
 * date divider, message or amount, a styled request label, the expiry countdown, the status text,
 * the two action buttons and the time. The two private click helpers handle taps on those buttons
 * and pick a listener callback by whether the request kind is an ask request.
 */
package app.dm.ui

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.adapters.DmListAdapter
import app.base.BindingViewHolder
import app.binding.OpponentDmItemBinding
import app.enums.DmType
import app.enums.RequestKind
import transaction.TransactionStatus
import app.util.AndroidUtils
import app.util.TimeUtils
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import com.otpless.R
import com.belsanix.ivory.core.model.data.dm.DMModel

class TransactionViewHolder(
    binding: OpponentDmItemBinding,
    val clickListener: DmListAdapter.DmClickListener
) : BindingViewHolder<OpponentDmItemBinding>(binding) {

    /**
     * Wired to rejectGift: ask requests go to the profile-click callback, while every other kind,
     * including missing transaction details, goes to the report callback.
     */
    private fun onPrimaryClick(dmModel: DMModel, holder: TransactionViewHolder, it: View?) {
        if (dmModel.transactionDetails?.type == RequestKind.ASK_REQUEST.value)
            holder.clickListener.onDmProfileClick(dmModel)
        else
            holder.clickListener.onDmReport(dmModel)
    }

    /**
     * Wired to acceptGift, with the same split: ask requests open the menu, and all other kinds
     * call block.
     */
    private fun onSecondaryClick(dmModel: DMModel, holder: TransactionViewHolder, it: View?) {
        if (dmModel.transactionDetails?.type == RequestKind.ASK_REQUEST.value)
            holder.clickListener.onDmMenuOpen(dmModel)
        else
            holder.clickListener.onDmBlock(dmModel)
    }

    fun bind(
        dmModel: DMModel,
        previousDate: Long?
    ) {
        // The divider shows only when a previous date exists, no next page is being fetched and
        // the two timestamps fall on different days; a null timestamp counts as 0.
        if (previousDate != null && !dmModel.isFetchingNextItems) {
            if (TimeUtils.isSameDay(dmModel.timestamp ?: 0L, previousDate))
                binding.viewDateDivider.container.setGone()
            else {
                binding.viewDateDivider.dateText.text = TimeUtils.formatDateOrToday(dmModel.timestamp ?: 0L)
                binding.viewDateDivider.container.setVisible()
            }
        } else
            binding.viewDateDivider.container.setGone()
        // When true, the message is hidden and the amount and request label are shown; for any
        // other type only the message shows.
        val isAvailable = dmModel.type == DmType.TRANSACTION.value
        binding.message.setVisibleOrGone(!isAvailable)
        binding.message.text = dmModel.message

        binding.amount.setVisibleOrGone(isAvailable)
        binding.amount.text = AndroidUtils.formatNumber(dmModel.transactionDetails?.amount?.toLong() ?: 0)

        binding.requestInfo.setVisibleOrGone(isAvailable)
        val sb = SpannableStringBuilder()
        val boldSpan = StyleSpan(Typeface.BOLD)
        val spanStart = sb.length

        // White text for the request label
        val whiteSpan = ForegroundColorSpan(ContextCompat.getColor(binding.requestInfo.context, R.color.white))
        // sb is still empty, so spanStart and spanEnd are both 0 and both spans start at the first
        // character of the label.
        val spanEnd = sb.length

        if (dmModel.transactionDetails?.type == RequestKind.ASK_REQUEST.value)
            sb.append("REQUESTED")
        else
            sb.append("RECEIVED")
        // The white and bold spans cover only the label, for example 0..8 for "RECEIVED"; with
        // INCLUSIVE_EXCLUSIVE, the date suffix appended afterwards stays unstyled.
        sb.setSpan(whiteSpan, spanEnd, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sb.setSpan(boldSpan, spanStart, sb.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        sb.append(" on ${TimeUtils.formatEpoch(dmModel.timestamp ?: 0L, "dd MMM yyyy")}")
        binding.requestInfo.text = SpannedString(sb)
        val expiry = binding.expiryTime
        // Without an expiry time the label is hidden. Otherwise it starts visible only for pending
        // transactions, and the reportExpiry callback can later show or hide it.
        if (dmModel.transactionDetails?.expiryTime == null) expiry.setVisibleOrGone(false)
        else {
            expiry.setVisibleOrGone(isAvailable && dmModel.transactionDetails?.status == TransactionStatus.PENDING.value)
            TimeUtils.reportExpiry(dmModel.transactionDetails?.expiryTime!!, System.currentTimeMillis()) { timeLeft, isCountDownCompleted ->
                if (TimeUtils.hasElapsedSecond(dmModel.transactionDetails?.expiryTime!!, System.currentTimeMillis())) {
                    expiry.text = timeLeft
                    expiry.setVisibleOrGone(true)
                    clickListener.onDmItemClick(layoutPosition)
                } else expiry.setVisibleOrGone(false)
            }
        }

        val tStatus = dmModel.transactionDetails?.status
        // The status label shows for transactions that are neither accepted nor pending.
        // Cancelled, expired and rejected show their enum name, and any other status shows empty
        // text.
        binding.giftStatus.setVisibleOrGone(
            isAvailable && !(tStatus == TransactionStatus.ACCEPTED.value || tStatus == TransactionStatus.PENDING.value)
        )
        binding.giftStatus.text =
            when {
                tStatus == TransactionStatus.CANCELLED.value -> TransactionStatus.CANCELLED.name
                tStatus == TransactionStatus.EXPIRED.value -> TransactionStatus.EXPIRED.name
                tStatus == TransactionStatus.REJECTED.value -> TransactionStatus.REJECTED.name
                else -> ""
            }

        // Both buttons show only for pending transactions. Their listeners are reset on every
        // bind, so a recycled holder acts on the model it was last bound to.
        binding.rejectGift.setVisibleOrGone(isAvailable && tStatus == TransactionStatus.PENDING.value)
        binding.rejectGift.run {
            setOnClickListener { onPrimaryClick(dmModel, this@TransactionViewHolder, it) }
        }
        binding.acceptGift.setVisibleOrGone(isAvailable && tStatus == TransactionStatus.PENDING.value)
        binding.acceptGift.run {
            setOnClickListener { onSecondaryClick(dmModel, this@TransactionViewHolder, it) }
        }

        // A null or non-positive timestamp hides the time, though the text is still formatted from
        // 0.
        binding.time.setVisibleOrGone((dmModel.timestamp ?: 0L) > 0)
        binding.time.text = TimeUtils.formatEpoch(dmModel.timestamp ?: 0L, "HH:mm")
    }
}
