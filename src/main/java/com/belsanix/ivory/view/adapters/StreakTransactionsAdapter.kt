package com.belsanix.ivory.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.ivory.R
import com.belsanix.ivory.core.model.data.streak.StreakTransaction
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The streak rewards as cards of the height the screen gives; a null entry is an empty slot that
 * keeps its place in the grid.
 */
class StreakTransactionsAdapter(private val transactions: List<StreakTransaction?>) :
    RecyclerView.Adapter<StreakTransactionsAdapter.CardHolder>() {

    private var cardHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    fun setCardHeight(height: Int) {
        cardHeight = height
    }

    override fun getItemCount() = transactions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_streak_transaction, parent, false))

    override fun onBindViewHolder(holder: CardHolder, position: Int) {
        holder.itemView.layoutParams.height = cardHeight
        val item = transactions[position]
        holder.itemView.visibility = if (item == null) View.INVISIBLE else View.VISIBLE
        item ?: return
        holder.amount.text = item.transaction.amount.toString()
        holder.date.text = SimpleDateFormat("d MMM", Locale.getDefault()).format(Date(item.timestamp))
    }

    class CardHolder(view: View) : RecyclerView.ViewHolder(view) {
        val amount: TextView = view.findViewById(R.id.tvStreakAmount)
        val date: TextView = view.findViewById(R.id.tvStreakDate)
    }
}
