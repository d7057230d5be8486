package platform.game.trivia.ui.winner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.loadImage
import com.belsanix.ivory.core.model.data.trivia.Winner
import com.belsanix.trivia.R
import java.util.Locale

/** The winners of a live game, one card each: avatar, name and amount won. */
class WinnerAdapter(private val context: Context, private val winners: List<Winner>) :
    RecyclerView.Adapter<WinnerAdapter.ViewHolder>() {

    class ViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.winner_user, parent, false)) {
        val avatar: ImageView = itemView.findViewById(R.id.avatar)
        val name: TextView = itemView.findViewById(R.id.name)
        val amount: TextView = itemView.findViewById(R.id.amount)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val winner = winners[position]
        holder.avatar.loadImage(context, winner.avatar)
        holder.name.text = winner.userName
        holder.amount.text = String.format(Locale.ENGLISH, "%.2f", winner.amountWon)
    }

    override fun getItemCount() = winners.size
}
