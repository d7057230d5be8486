/*
 * Binds one in-app purchase transaction row, split on whether the type is CREDIT. Credits show a
 * status line with a shortened transaction id, a static icon and a signed amount coloured by
 * success, and they copy the id on tap. Every other type hides the status, plays a remote
 * animation and shows a negative amount in the debit colour.
 */
package app.clip.feed

import android.annotation.SuppressLint

import analytics.TransactionType
import app.base.BindingViewHolder
import app.binding.IapTransactionItemBinding
import transaction.TransactionStatus
import app.util.getColorRes
import app.util.getStringRes
import app.util.loadImageFromUrl
import app.util.setVisibleOrGone
import app.util.copyToClipboard

import com.belsanix.ivory.core.model.data.wallet.IapTransaction
import com.showtimeapp.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IapTransactionViewHolder(binding: IapTransactionItemBinding) :
    BindingViewHolder<IapTransactionItemBinding>(binding) {

    @SuppressLint("SetTextI18n")
    fun bind(iapTransaction: IapTransaction) {
        val isCredit = iapTransaction.transactionType == TransactionType.CREDIT
        binding.status.setVisibleOrGone(isCredit)
        // Shows the first 15 characters of the id, then "..." and the status text.
        binding.status.text =  "${iapTransaction.transactionUid.substring(0, 15)}... | ${iapTransaction.transactionStatus.displayText()}"
        // The timestamp is treated as seconds and multiplied by 1000 because Date takes
        // milliseconds. For example, 60 becomes 60000.
        binding.time.text = dateFormat.format(Date(iapTransaction.timestamp.toLong() * 1000))
        binding.title.text = iapTransaction.message

        if (iapTransaction.transactionType == TransactionType.CREDIT) {
            binding.root.setOnClickListener {
                context.copyToClipboard(iapTransaction.transactionUid, context.getStringRes(R.string.transaction_copied))
            }
        } else {
            // Clearing matters on recycled views. Otherwise a row that last showed a credit would
            // still copy that old id.
            binding.root.setOnClickListener(null)
        }

        binding.icon.setVisibleOrGone(isCredit)
        binding.lottie.setVisibleOrGone(!isCredit)

        if(isCredit) {
            binding.icon.loadImageFromUrl(iapTransaction.icon)
            // Only a SUCCESS credit gets a plus sign and the credit colour. Other statuses show
            // the bare amount in the primary text colour.
            binding.amount.text = "${if(iapTransaction.transactionStatus == TransactionStatus.SUCCESS) "+" else ""}${iapTransaction.amount}"
            binding.amount.setTextColor(context.getColorRes(if(iapTransaction.transactionStatus == TransactionStatus.SUCCESS) R.color.transaction_credit else R.color.text_primary))
        } else {
            binding.lottie.setAnimationFromUrl(iapTransaction.icon)
            // The empty listener drops a failed animation load with no further handling.
            binding.lottie.setFailureListener {
                //Ignore
            }
            binding.amount.text = "-${iapTransaction.amount}"
            binding.amount.setTextColor(context.getColorRes(R.color.transaction_debit))
        }
    }

    companion object {

        /**
         * One formatter with a fixed English locale is shared by all instances, so month names and
         * AM/PM stay English whatever the device language.
         */
        val dateFormat = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.ENGLISH)

    }
}
