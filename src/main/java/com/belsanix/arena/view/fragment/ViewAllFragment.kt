package com.belsanix.arena.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.arena.R
import com.belsanix.arena.view.adapter.ArenaGamesAdapter
import com.belsanix.arena.viewmodel.ArenaViewModel
import com.belsanix.common.core.constants.RequestStatus
import com.belsanix.ivory.core.ui.base.VisibleFragment

/** All the games of one arena category (its id and title in the arguments); a game opens in the web game screen. */
class ViewAllFragment : Fragment(R.layout.fragment_arena_games), VisibleFragment {
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
            .get(ArenaViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val source = args.getString("arena_source") ?: "view_all"
        val categoryTitle = args.getString("category_title")
        val adapter = ArenaGamesAdapter(
            onCategoryClicked = { _, _ -> },
            onGameClicked = { game, position ->
                game.source_h_position = position
                openArenaGame(game, source, categoryTitle)
            },
        )
        view.findViewById<RecyclerView>(R.id.arenaGamesList).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        viewModel.status.observe(viewLifecycleOwner) { status ->
            view.findViewById<TextView>(R.id.arenaEmpty).visibility =
                if (status == RequestStatus.NO_DATA || status == RequestStatus.ERROR) View.VISIBLE else View.GONE
        }
        viewModel.games.observe(viewLifecycleOwner) { adapter.setItems(it) }
        viewModel.loadGames(args.getLong("category_id", -1))
    }

    override fun notifyVisibilityChanged(isUserVisible: Boolean) {
        if (isUserVisible && view != null) viewModel.loadGames(requireArguments().getLong("category_id", -1))
    }

    companion object {
        fun newInstance(args: Bundle) = ViewAllFragment().apply { arguments = args }
    }
}
