/*
 * Fragment listing ranked users of the current custom contest ten at a time in an infinite-scroll
 * list. newInstance passes a mode through arguments, onCreateView reads it, and onActivityCreated
 * then stores the host activity and sets up the list, whose load-more callback drives loadPage.
 * Each page request runs on an IO thread through the user API and returns on the main thread to
 * showPage or showError, each of which returns early once the activity is no longer alive. Both
 * outcomes hand the list one shared empty view, filled with the server's message and image or a
 * generic failure text.
 */
package com.obvirix.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.adapters.FastItemAdapterWithCache;
import com.obvirix.adapters.LeaderBoardHeader;
import com.obvirix.adapters.LeaderBoardItem;
import com.obvirix.models.CustomContest;
import com.obvirix.models.CustomContestLeaderBoardMeta;
import com.obvirix.models.PaginatedWithMeta;
import com.obvirix.models.User;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.views.InfiniteRecyclerView;
import com.showtimeapp.R;

import icepick.State;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomContestLeaderBoardFragment extends com.obvirix.ui.BaseFragment
{

	/**
	 * Only whether mode equals modeDefault reaches the request, as a boolean flag.
	 */
	private final int modeDefault = 0;
	private final int modeAlternate = 1;

	/**
	 * Icepick marks this for saving, but onCreateView reassigns it from the arguments every time
	 * the view is built.
	 */
	@State
	int mode = modeDefault;

	@BindView(R.id.empty_view)
	View mEmptyView;
	@BindView(R.id.empty_view_text)
	TextView mEmptyViewTextView;
	@BindView(R.id.empty_view_image)
	ImageView mEmptyViewImageView;

	@BindView(R.id.leaderBoard)
	InfiniteRecyclerView mRecyclerView;

	/**
	 * Set in onActivityCreated; setupEmptyView passes it to Glide, so it must be set before any
	 * page result or error arrives.
	 */
	BaseActivity activity;

	public static CustomContestLeaderBoardFragment newInstance(int mode)
	{
		CustomContestLeaderBoardFragment f = new CustomContestLeaderBoardFragment();
		Bundle args = new Bundle();
		args.putInt("mode", mode);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		activity = (BaseActivity) getActivity();
		setupRecyclerView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View retView = inflater.inflate(R.layout.leader_board_fragment, container, false);
		ButterKnife.bind(this, retView);

		mode = getArguments().getInt("mode", modeDefault);
		return retView;
	}

	public void setupRecyclerView()
	{
		FastItemAdapterWithCache<LeaderBoardItem> itemFastItemAdapterWithCache = new FastItemAdapterWithCache<>();
		mRecyclerView.restoreAdapterWithFlag(null, true, itemFastItemAdapterWithCache);

		// reset the recyclerview
		mRecyclerView.reset();

		// Each load-more request from the list calls loadPage with its page number.
		mRecyclerView.setupInfiniteScroll(page -> loadPage(page), false, new LeaderBoardHeader().withEnabled(false));
		// Starts the first load right after setup.
		mRecyclerView.onLoadMore(1);

	}

	private void loadPage(final int page)
	{
		if (!isActivityAlive())
		{
			return;
		}

		// Read again for every page, so a contest change in preferences between pages changes
		// which leaderboard later pages come from.
		CustomContest customContest = LocoApplication.getInstance().getPreferences().getCurrentCustomContest().get();
		ApiSingleton.instance().fetchUserApi()
				.flatMap(userApi -> createLeaderBoardRequest(customContest, page, userApi))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(meta -> {
					showPage(page, meta);
				}, e -> {
					showError(e);
				});
	}

	private Observable<PaginatedWithMeta<User>> createLeaderBoardRequest(CustomContest customContest, int page, UserApi userApi)
	{
		// Asks for ten users at offset page*10, so page 2 covers positions 20 to 29, in the
		// current user's language.
		return userApi.fetchCustomContestLeaderBoard(customContest.uid, mode == modeDefault
				, 10, page * 10, ApplicationHelper.getInstance().getCurrentUser().language);
	}

	/**
	 * A failed page ends its loading: the spinner goes, and with nothing shown the empty view says that it failed.
	 */
	private void showError(Throwable e)
	{
		if (!isActivityAlive())
		{
			return;
		}
		mRecyclerView.onPageFailed(setupEmptyView(getString(R.string.something_went_wrong), null));
	}

	private void showPage(int page, PaginatedWithMeta<User> result)
	{
		if (!isActivityAlive())
		{
			return;
		}

		List<User> leaderBoardList = result.results;
		CustomContestLeaderBoardMeta meta = result.meta;
		List<LeaderBoardItem> leaderBoardItems = new ArrayList<>();
		for (int i = 0; i < leaderBoardList.size(); i++)
		{
			// Rank is the overall position: page 2, index 0 gives 2*10+0+1 = 21.
			leaderBoardItems.add(LeaderBoardItem.create(page * 10 + i + 1
					, leaderBoardList.get(i), mode, true, false, getBaseActivity(), null));
		}

		// A header built from the page meta is added on every successful page.
		mRecyclerView.addHeaderItem(new LeaderBoardHeader(meta.title, meta.subtitle, meta.interval));
		mRecyclerView.onPageLoaded(result, leaderBoardItems, setupEmptyView(meta.empty_message, meta.empty_image_url), page, false);
	}

	private View setupEmptyView(String message, String imageUrl)
	{
		// Shared by success and failure; on failure imageUrl is null, so Glide is given a null
		// model.
		mEmptyViewTextView.setText(message);

		Glide.with(activity)
				.load(imageUrl)
				.apply(new RequestOptions()
						.centerCrop())
				.into(mEmptyViewImageView);
		return mEmptyView;
	}
}
