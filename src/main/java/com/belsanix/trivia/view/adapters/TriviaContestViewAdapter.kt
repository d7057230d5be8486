package com.belsanix.trivia.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.ivory.core.model.data.trivia.Contest
import com.belsanix.trivia.R
import com.belsanix.trivia.view.formatMoney
import com.google.android.material.snackbar.Snackbar

/** The schedule's contest cards: title, prize and start time; a tap tells on root when the contest starts. */
class TriviaContestViewAdapter(private val contests: List<Contest>, private val root: View) :
    RecyclerView.Adapter<TriviaContestViewAdapter.ContestHolder>() {

    class ContestHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.trivia_contest_card, parent, false)) {
        val title: TextView = itemView.findViewById(R.id.contest_title)
        val prize: TextView = itemView.findViewById(R.id.contest_prize)
        val time: TextView = itemView.findViewById(R.id.contest_time)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ContestHolder(parent)

    override fun onBindViewHolder(holder: ContestHolder, position: Int) {
        val contest = contests[position]
        holder.title.text = contest.title ?: contest.name
        holder.prize.text = formatMoney(contest.prizeValue.toDouble())
        holder.time.text = contest.gameSlotString
        holder.itemView.setOnClickListener {
            Snackbar.make(root, root.context.getString(R.string.trivia_contest_starts, contest.gameSlotString), Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun getItemCount() = contests.size
}
