/*
 * Describes the header row of a FastAdapter leaderboard list: a title, subtitle and date range
 * shown in one layout. FastAdapter tells this row apart from other item kinds by getType and
 * inflates it from getLayoutRes. bindView then hands the three strings to the holder. A null or
 * empty string hides its text view instead of leaving blank space.
 */
package com.obvirix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.util.functions.StringUtils;
import com.mikepenz.fastadapter.items.AbstractItem;
import com.showtimeapp.R;

import java.util.List;

public class LeaderBoardHeader extends AbstractItem<LeaderBoardHeader, LeaderBoardHeader.ViewHolder> {

    public String title;
    public String subtitle;
    public String dateRange;

    /**
     * Leaves all three texts null, so binding hides every text view.
     */
    public LeaderBoardHeader() {
    }

    public LeaderBoardHeader(String title, String subtitle, String dateRange) {
        this.title = title;
        this.subtitle = subtitle;
        this.dateRange = dateRange;
    }

    @Override
    public LeaderBoardHeader.ViewHolder getViewHolder(View v) {
        return new LeaderBoardHeader.ViewHolder(v);
    }

    @Override
    public void bindView(LeaderBoardHeader.ViewHolder holder, List<Object> payloads) {
        // The base item applies its selection state to the row first.
        super.bindView(holder, payloads);
        holder.bindTexts(title, subtitle, dateRange);
    }

    @Override
    public int getType() {
        return R.id.leaderboard_header;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.custom_leaderboard_header;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        /**
         * The binding class looks the title up through com.hbb20's R, whose ids equal the app's.
         */
        @BindView(R.id.title)
        TextView mTitleTextView;
        @BindView(R.id.subtitle)
        TextView mSubtitleTextView;
        @BindView(R.id.date_range)
        TextView mDateRangeTextView;

        public ViewHolder(View view) {
            super(view);
            this.rootView = view;
            ButterKnife.bind(this, this.rootView);
        }

        public void bindTexts(String title, String subtitle, String dateRange){
            // Each text is either shown and set, or hidden when null or empty. Setting visibility
            // both ways matters because holders are reused: a header without a subtitle would
            // otherwise keep the one shown by an earlier header.
            if (StringUtils.isNotNullOrEmpty(title)){
                mTitleTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setText(title);
            }
            else{
                mTitleTextView.setVisibility(View.GONE);
            }

            if (StringUtils.isNotNullOrEmpty(subtitle)){
                mSubtitleTextView.setVisibility(View.VISIBLE);
                mSubtitleTextView.setText(subtitle);
            }
            else{
                mSubtitleTextView.setVisibility(View.GONE);
            }

            if (StringUtils.isNotNullOrEmpty(dateRange)){
                mDateRangeTextView.setVisibility(View.VISIBLE);
                mDateRangeTextView.setText(dateRange);
            }
            else{
                mDateRangeTextView.setVisibility(View.GONE);
            }
        }
    }
}
