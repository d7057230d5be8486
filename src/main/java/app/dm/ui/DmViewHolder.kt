/*
 * Renders a direct-message row as either a plain message or a transaction, by comparing the
 * model's type with DmType.TRANSACTION. bindDm takes the previous item's timestamp for the date
 * divider, then toggles each view from the transaction status: pending shows expiry and cancel,
 * non-accepted non-pending shows a status label.
 */
package app.dm.ui

import app.adapters.DmListAdapter
import androidx.core.content.ContextCompat
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import app.base.BindingViewHolder
import com.otpless.R
import com.belsanix.ivory.core.model.data.dm.DMModel
import app.binding.MeDmItemBinding
import app.enums.DmType
import app.enums.RequestKind
import transaction.TransactionStatus
import app.util.AndroidUtils
import app.util.TimeUtils
import app.util.getStringRes
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone

class DmViewHolder(
    binding: MeDmItemBinding,
    private val clickListener: DmListAdapter.DmClickListener,
) : BindingViewHolder<MeDmItemBinding>(binding) {

    fun bindDm(
        dmModel: DMModel,
        previousDate: Long?,
    ) {
        // Show "Date" label only if this message was sent on a different day
        if (previousDate != null && !dmModel.isFetchingNextItems) {
            // A null timestamp is compared as 0; the divider is shown with a formatted date only
            // when the two times fall on different days.
            if (TimeUtils.isSameDay(dmModel.timestamp ?: 0L, previousDate)) {
                binding.dateDivider.container.setGone()
            } else {
                binding.dateDivider.dateText.text =
                    TimeUtils.formatDateOrToday(dmModel.timestamp ?: 0L)
                binding.dateDivider.container.setVisible()
            }
        } else {
            // No previous date, or a loading placeholder row, never shows a divider.
            binding.dateDivider.container.setGone()
        }

        val isATransaction = dmModel.type == DmType.TRANSACTION.value
        val isTransactionPending = isATransaction &&
                dmModel.transactionDetails?.status == TransactionStatus.PENDING.value

        // if this is for direct message then hide all transaction related views and display just
        // the message property
        binding.message.setVisibleOrGone(!isATransaction)
        binding.message.text = dmModel.message

        binding.amount.setVisibleOrGone(isATransaction)
        // Set even for plain messages, where the view is hidden; a null amount formats as 0.
        binding.amount.text =
            AndroidUtils.formatNumber((dmModel.transactionDetails?.amount ?: 0).toLong())

        binding.requestInfo.setVisibleOrGone(isATransaction)
        binding.requestInfo.text =
            buildSpannedString {
                bold {
                    color(color = ContextCompat.getColor(binding.requestInfo.context, R.color.white)) {
                        // Ask requests read REQUESTED, any other or missing kind reads SENT,
                        // followed by the day in dd MMM yyyy format.
                        append(if (dmModel.transactionDetails?.type == RequestKind.ASK_REQUEST.value)
                            "REQUESTED" else "SENT")
                    }
                }
                append(" on ${TimeUtils.formatEpoch(dmModel.timestamp ?: 0L,
                    pattern = "dd MMM yyyy")}")
            }

        if (dmModel.transactionDetails?.expiryTime != null) {
            // Visibility first follows the pending flag; the expiry callback below may then
            // override it.
            binding.expiryTime.setVisibleOrGone(isTransactionPending)
            TimeUtils.reportExpiry(
                dmModel.transactionDetails?.expiryTime!!,
                System.currentTimeMillis(),
            ) { timeUntilExpiry, escapedCue ->
                if (TimeUtils.hasElapsedSecond(
                        dmModel.transactionDetails?.expiryTime!!,
                        System.currentTimeMillis(),
                    )
                ) {
                    // When the elapsed-second check passes, the expiry text is shown and the
                    // listener is notified with this row's layout position.
                    binding.expiryTime.text = timeUntilExpiry
                    binding.expiryTime.setVisibleOrGone(true)
                    clickListener.onDmItemClick(layoutPosition)
                } else {
                    binding.expiryTime.setVisibleOrGone(false)
                }
            }
        } else {
            binding.expiryTime.setVisibleOrGone(false)
        }

        // Traced by case: plain message false, ACCEPTED false, missing details true, PENDING
        // false, and any other status such as CANCELLED true.
        val hasBeenExpiredOrCancelled =
            if (!isATransaction) false else if (dmModel.transactionDetails?.status ==
                TransactionStatus.ACCEPTED.value
            ) {
                false
            } else if (dmModel.transactionDetails == null) {
                true
            } else {
                dmModel.transactionDetails?.status != TransactionStatus.PENDING.value
            }

        binding.giftStatus.setVisibleOrGone(hasBeenExpiredOrCancelled)
        // Only the three terminal statuses get a label, using the enum name; anything else leaves
        // it blank.
        binding.giftStatus.text =
            when (dmModel.transactionDetails?.status) {
                TransactionStatus.CANCELLED.value -> TransactionStatus.CANCELLED.name
                TransactionStatus.EXPIRED.value -> TransactionStatus.EXPIRED.name
                TransactionStatus.REJECTED.value -> TransactionStatus.REJECTED.name
                else -> ""
            }

        binding.giftCta.setVisibleOrGone(isTransactionPending)

        // The imported R belongs to another package, so the cancel string is taken from the app's
        // R by full name.
        binding.giftCta.text = binding.giftCta.context.getStringRes(com.showtimeapp.R.string.cancel)
        binding.giftCta.setOnClickListener {
            // Cancel on an ask request deletes the message through the listener; any other kind is
            // sent to the media-click handler.
            if (dmModel.transactionDetails?.type == RequestKind.ASK_REQUEST.value) {
                clickListener.onDmDelete(dmModel)
            } else {
                clickListener.onDmMediaClick(dmModel)
            }
        }

        binding.time.setVisibleOrGone((dmModel.timestamp ?: 0L) > 0L)
        binding.time.text = TimeUtils.formatEpoch(dmModel.timestamp ?: 0L, pattern = "HH:mm")
    }

}
