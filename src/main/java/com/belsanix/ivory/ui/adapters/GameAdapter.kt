package com.belsanix.ivory.ui.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SetupGameItemBinding
import app.util.loadImage
import app.util.setGone
import com.belsanix.ivory.core.model.data.home.Game
import com.belsanix.ivory.ui.fields.GoLiveListener

/**
 * The go-live screen's game grid: each game shows its cover and name, and a tap hands it to the
 * listener. The list is the caller's own, read on every bind.
 */
class GameAdapter(private val listener: GoLiveListener, private val games: List<Game>) :
    RecyclerView.Adapter<GameAdapter.GameViewHolder>() {

    class GameViewHolder(val binding: SetupGameItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = games.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GameViewHolder(SetupGameItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        val game = games[position]
        holder.binding.gameName.text = game.name
        holder.binding.categoryImage.loadImage(holder.itemView.context, game.avatar)
        holder.binding.selected.setGone()
        holder.itemView.setOnClickListener { listener.onGameSelected(game) }
    }
}
