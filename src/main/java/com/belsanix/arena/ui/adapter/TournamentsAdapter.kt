package com.belsanix.arena.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.arena.R
import com.belsanix.ivory.core.model.data.arena.Tournament
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * A game's tournaments of one type ("live_tournament" or "history_tournament"): each row shows
 * its name, players and buy-in; a live row counts down the time left, each countdown a job kept by
 * tournament id until the screen cancels it. A row's tap goes to the click listener.
 */
class TournamentsAdapter(
    private val tournaments: MutableList<Tournament>,
    private val type: String,
) : RecyclerView.Adapter<TournamentsAdapter.Holder>() {

    interface OnTournamentClickListener {
        fun onTournamentClicked(item: Tournament, redeemMsg: String? = null)
    }

    interface OnTournamentTypeListener {
        fun onTournamentTypeSelected(tournamentType: String)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var clickListener: OnTournamentClickListener? = null
    private val jobs = HashMap<String, Job>()

    fun setClickListener(listener: OnTournamentClickListener) {
        clickListener = listener
    }

    /** Tells listener that this adapter's type of tournaments is the one shown. */
    fun bindTypeListener(listener: OnTournamentTypeListener) = listener.onTournamentTypeSelected(type)

    fun activeJobs(): MutableMap<String, Job> = jobs

    fun notifyItemsAdded(list: List<Tournament>, startPosition: Int, count: Int) = notifyItemRangeInserted(startPosition, count)

    override fun getItemCount() = tournaments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_arena_tournament, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val tournament = tournaments[position]
        val view = holder.itemView
        view.findViewById<TextView>(R.id.tournamentName).text = tournament.gameName
        view.findViewById<TextView>(R.id.tournamentPlayers).text = tournament.participantCapacityText()
        view.findViewById<TextView>(R.id.tournamentBuyIn).text = view.context.getString(R.string.arena_tournament_buy_in, tournament.buy_in_amount)
        val timeLeft = view.findViewById<TextView>(R.id.tournamentTimeLeft)
        timeLeft.text = ""
        jobs.remove(tournament.tournamentUid)?.cancel()
        (timeLeft.tag as? Job)?.cancel()
        timeLeft.tag = null
        if (type == "live_tournament") {
            val job = CoroutineScope(Dispatchers.Main).launch {
                while (tournament.getEndTime() > 0) {
                    timeLeft.text = tournament.timeToString(tournament.getEndTime())
                    delay(1000)
                }
            }
            jobs[tournament.tournamentUid] = job
            timeLeft.tag = job
        }
        view.setOnClickListener { clickListener?.onTournamentClicked(tournament, null) }
    }
}
