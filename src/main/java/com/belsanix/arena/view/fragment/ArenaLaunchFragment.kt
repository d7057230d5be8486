package com.belsanix.arena.view.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.belsanix.arena.BannerCallerActionListener
import com.belsanix.arena.R
import com.belsanix.arena.view.customViews.AlitaArenaBannerView
import com.belsanix.arena.view.activity.ViewAllActivity
import com.belsanix.arena.view.adapter.ArenaGamesAdapter
import com.belsanix.arena.viewmodel.ArenaViewModel
import com.belsanix.common.core.constants.RequestStatus
import com.belsanix.ivory.core.model.data.arena.GameItem
import com.belsanix.ivory.core.model.data.core.LaunchInfo
import com.belsanix.ivory.core.model.data.core.PageItem
import com.belsanix.ivory.core.ui.base.VisibleFragment

/**
 * The arena's home: its featured games in a banner carousel, then its categories, each with its
 * games. A game opens in the web game screen, a featured game's banner its tournaments; a
 * category's heading opens all its games. A deep-linked game opens once its category has loaded.
 */
class ArenaLaunchFragment : Fragment(R.layout.fragment_arena_games), VisibleFragment {
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().application))
            .get(ArenaViewModel::class.java)
    }
    private var deepLinkGameUid: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        deepLinkGameUid = args.getString(GAME_UID)
        val adapter = ArenaGamesAdapter(
            onCategoryClicked = { category, _ ->
                val row = viewModel.categories.value?.indexOf(category) ?: -1
                startActivity(ViewAllActivity.createIntent(requireContext(), category.category_title, category.category_uid, category.category_icon, row, -1))
            },
            onGameClicked = { game, _ -> openArenaGame(game, "arena_home", game.arena_category_name, launchInfo()) },
        )
        view.findViewById<RecyclerView>(R.id.arenaGamesList).apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        viewModel.status.observe(viewLifecycleOwner) { status ->
            view.findViewById<TextView>(R.id.arenaEmpty).visibility =
                if (status == RequestStatus.NO_DATA || status == RequestStatus.ERROR) View.VISIBLE else View.GONE
        }
        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            val items = ArrayList<PageItem>()
            categories.forEachIndexed { v, category ->
                items.add(category)
                category.gameList.orEmpty().forEachIndexed { h, game ->
                    game.source_v_position = v
                    game.source_h_position = h
                    game.arena_category_name = category.category_title
                    items.add(game)
                }
            }
            adapter.setItems(items)
            showFeaturedGames(view.findViewById(R.id.arenaBanner), items.filterIsInstance<GameItem>().filter { it.featured == 1 })
            openDeepLinkedGame(items.filterIsInstance<GameItem>())
        }
        viewModel.loadCategories()
    }

    /** The featured games run in the banner carousel above the list; a banner opens its game's tournaments. */
    private fun showFeaturedGames(banner: AlitaArenaBannerView, featured: List<GameItem>) {
        banner.visibility = if (featured.isEmpty()) View.GONE else View.VISIBLE
        if (featured.isEmpty()) return
        banner.setActivityContext(requireActivity())
        banner.bannerCallerActionListener = object : BannerCallerActionListener {
            override fun onItemClicked(item: GameItem) = openGameTournaments(item, "arena_banner", item.arena_category_name, launchInfo())
            override fun onPageChanged(position: Int) {}
        }
        banner.setBanners(featured)
    }

    private fun launchInfo() = requireArguments().getParcelable<LaunchInfo>(LAUNCH_INFO)

    private fun openDeepLinkedGame(games: List<GameItem>) {
        val uid = deepLinkGameUid ?: return
        val game = games.firstOrNull { it.uid == uid } ?: return
        deepLinkGameUid = null
        val args = requireArguments()
        args.remove(GAME_UID)
        openArenaGame(
            game, "deep_link", game.arena_category_name, launchInfo(), uid, args.getString(GAME_VERSION),
            args.getString(GAME_ROOM_ID), args.getString(TOURNAMENT_ID), args.getString(CAMPAIGN_SOURCE),
        )
    }

    /** Back on screen (say, after a game), the lists are loaded again. */
    override fun notifyVisibilityChanged(isUserVisible: Boolean) {
        if (isUserVisible && view != null) viewModel.loadCategories()
    }

    companion object {
        private const val GAME_UID = "game_uid"
        private const val GAME_VERSION = "game_version"
        private const val GAME_ROOM_ID = "game_room_id"
        private const val TOURNAMENT_ID = "tournament_id"
        private const val CAMPAIGN_SOURCE = "campaign_source"
        private const val LAUNCH_INFO = "launchInfo"

        fun newInstance(
            gameUid: String?,
            gameVersion: String?,
            gameRoomId: String?,
            tournamentId: String?,
            campaignSource: String?,
            launchInfo: LaunchInfo?,
        ) = ArenaLaunchFragment().apply {
            arguments = bundleOf(
                GAME_UID to gameUid, GAME_VERSION to gameVersion, GAME_ROOM_ID to gameRoomId,
                TOURNAMENT_ID to tournamentId, CAMPAIGN_SOURCE to campaignSource, LAUNCH_INFO to launchInfo,
            )
        }
    }
}
