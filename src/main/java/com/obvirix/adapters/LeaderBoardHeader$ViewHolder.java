/*
 * View holder for the leaderboard header row, holding its title, subtitle and date range text
 * views.
 */
package com.obvirix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.showtimeapp.R;

public class LeaderBoardHeader$ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView mTitleTextView;
    @BindView(R.id.subtitle)
    TextView mSubtitleTextView;
    @BindView(R.id.date_range)
    TextView mDateRangeTextView;

    public LeaderBoardHeader$ViewHolder(LeaderBoardHeader header, View itemView) {
        super(itemView);
        // Fills the three text view fields from the item view; the header argument is not kept.
        ButterKnife.bind(this, itemView);
    }

}
