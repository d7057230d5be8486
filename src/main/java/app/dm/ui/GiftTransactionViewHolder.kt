/*
 * Binds one gift transaction to a list row: the amount, the profile's username and avatar, a
 * status badge, a dated received or sent line, and an expiry countdown. bind reads the status
 * string and picks the badge background, text and size from it. Accepted rows get a signed amount
 * whose "[icon]" marker is swapped for a diamond image. The message line comes from
 * AndroidUtils.highlightSpan, and its callback shows or hides it. Pending rows that have not
 * expired then start a countdown in expiresIn, and a tap on the row passes the transaction to the
 * adapter's listener.
 */
package app.dm.ui

import app.enums.RequestKind
import transaction.TransactionStatus
import androidx.core.content.ContextCompat
import app.adapters.GiftTransactionAdapter
import app.base.BindingViewHolder
import app.binding.GiftTransactionBinding
import app.util.AndroidUtils
import app.util.TimeUtils
import app.util.createImageSpan
import app.util.dpToPx
import app.util.formatInt
import app.util.loadImageFromUrl
import app.util.setGone
import app.util.setVisible
import app.util.setVisibleOrGone
import com.belsanix.ivory.core.model.data.dm.GiftTransaction
import com.showtimeapp.R

class GiftTransactionViewHolder(
    binding: GiftTransactionBinding,
    clickListener: GiftTransactionAdapter.OnGiftTransactionListener
) : BindingViewHolder<GiftTransactionBinding>(binding) {

    /**
     * Kept as a property so that startExpiryCountdown, which runs outside the constructor, can
     * reach the listener.
     */
    private val clickListener = clickListener
    fun bind(giftTransaction: GiftTransaction, layoutPosition: Int) {
        // This is only a first value. The highlightSpan callback below replaces it with the
        // formatted line when it reports visible, or hides the view instead.
        binding.message.text = giftTransaction.amount?.toString()
        binding.username.text = giftTransaction.profile?.username
        binding.userAvatar.loadImageFromUrl(giftTransaction.profile?.avatar)
        val statusText = when (giftTransaction.status) {
            TransactionStatus.PENDING.value -> {
                binding.transactionStatus.setBackgroundResource(R.drawable.gift_transaction_transparent_bg)
                // A pending status is shown as PENDING only while expiryTime is still in the
                // future. A null expiryTime counts as 0, so it always shows EXPIRED. For example,
                // if expiryTime is one minute before now, the badge reads EXPIRED even though the
                // stored status is still pending.
                if (giftTransaction.status == TransactionStatus.PENDING.value && (giftTransaction.expiryTime ?: 0L) > System.currentTimeMillis()) {
                    TransactionStatus.PENDING.displayText().uppercase()
                } else TransactionStatus.EXPIRED.displayText().uppercase()
            }
            TransactionStatus.CANCELLED.value -> {
                binding.transactionStatus.setBackgroundResource(R.drawable.gift_transaction_transparent_bg)
                TransactionStatus.CANCELLED.displayText().uppercase()
            }
            TransactionStatus.EXPIRED.value -> {
                binding.transactionStatus.setBackgroundResource(R.drawable.gift_transaction_transparent_bg)
                TransactionStatus.EXPIRED.displayText().uppercase()
            }
            TransactionStatus.ACCEPTED.value -> {
                binding.transactionStatus.setBackgroundResource(R.drawable.gift_transaction_bg)
                // A gift request gets "+", anything else gets "-", then the "[icon]" marker and
                // the formatted amount. If amount is null, the string template prints "null" after
                // the marker.
                if (giftTransaction.type == RequestKind.GIFT_REQUEST.value) "+[icon]${giftTransaction.amount?.formatInt()}"
                else "-[icon]${giftTransaction.amount?.formatInt()}"
            }
            else -> {
                ""
            }
        }
        // Accepted rows use the larger 14 size because they show an amount with an icon. Every
        // other status uses 10.
        binding.transactionStatus.textSize = if (giftTransaction.status == TransactionStatus.ACCEPTED.value) 14f
        else 10f
        // For accepted transactions the "[icon]" marker is replaced by the diamond drawable
        binding.transactionStatus.text = if (giftTransaction.status == TransactionStatus.ACCEPTED.value) createImageSpan(
                context,
                "[icon]",
                statusText,
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_diamond_currency_12dp
                )!!,
                12.dpToPx(),
                12.dpToPx()
            ) else statusText

        // timestamp is required here, and the !! throws if it is null. Gift requests use the
        // received template, and every other type uses the sent template. Both are filled with the
        // formatted amount and the date in "dd MMM yyyy" form.
        val fullText = if (giftTransaction.type == RequestKind.GIFT_REQUEST.value)
            String.format(context.getString(R.string.received_diamond_on), giftTransaction.amount?.formatInt(),
                TimeUtils.formatEpoch(giftTransaction.timestamp!!, "dd MMM yyyy"))
        else String.format(context.getString(R.string.sent_diamond_on), giftTransaction.amount?.formatInt(),
            TimeUtils.formatEpoch(giftTransaction.timestamp!!, "dd MMM yyyy"))

        val iconDrawable = ContextCompat.getDrawable(context, R.drawable.ic_diamond_currency_12dp)
        val iconPlaceholder = context.getString(R.string.diamond_placeholder)
        // This is the word that highlightSpan styles in highlightColor inside fullText. It must
        // match the wording the string resource produces.
        val highlightText = if (giftTransaction.type == RequestKind.GIFT_REQUEST.value) "RECEIVED" else "SENT"
        val highlightColor = "#FFFFFF"

        AndroidUtils.highlightSpan(
            context,
            iconDrawable,
            iconPlaceholder,
            fullText,
            highlightText,
            highlightColor,
            12.dpToPx(),
            12.dpToPx()
        ) { result, isVisible ->
            if (isVisible) {
                binding.message.setVisible()
                binding.message.text = result
            } else {
                binding.message.setGone()
            }
        }

        // Runs on every bind. The else branches hide expiresIn, so a recycled row never keeps a
        // countdown from another item.
        startExpiryCountdown(giftTransaction, layoutPosition)

        binding.root.setOnClickListener {
            clickListener.onTransactionClicked(giftTransaction)
        }
    }

    /**
     * The same check as the PENDING badge (pending and expiry in the future) decides whether the
     * countdown is shown. Each callback from TimeUtils.reportExpiry writes its text only while
     * hasElapsedSecond holds for the expiry time, and hides the label otherwise. It also stores
     * remainingTime() on the item and reports the position to the listener.
     */
    private fun startExpiryCountdown(item: GiftTransaction, position: Int) {
        if (item.status == TransactionStatus.PENDING.value && (item.expiryTime ?: 0L) > System.currentTimeMillis()) {
            binding.expiresIn.setVisibleOrGone(true)
            TimeUtils.reportExpiry(
                item.expiryTime ?: 0L,
                System.currentTimeMillis()
            ) { text, _ ->
                if (TimeUtils.hasElapsedSecond(item.expiryTime ?: 0L, System.currentTimeMillis())) {
                    binding.expiresIn.text = text
                    item.remainingTimeText = item.remainingTime().toString()
                    clickListener.onItemClicked(position)
                } else binding.expiresIn.setVisibleOrGone(false)
            }
        } else binding.expiresIn.setVisibleOrGone(false)
    }
}
