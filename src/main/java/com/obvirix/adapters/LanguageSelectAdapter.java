/*
 * Lists the languages a user can pick, in one of two looks fixed at construction: a radio-button
 * list in selectMode, or an onboarding list that highlights the chosen row. Rows are bound from a
 * private copy of the given list. A row is marked selected when the stored language preference
 * matches its value. A tap marks the row, re-binds all rows and passes the language id to the
 * activity; onboarding then asks the activity to register, while select mode sends the change to
 * the server.
 */
package com.obvirix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvirix.LocoApplication;
import com.obvirix.activities.LanguageSelectActivity;
import com.obvirix.activities.LanguageSelectActivity$$Lambda$5;
import com.obvirix.network.ApiSingleton;
import com.obvirix.models.Language;
import com.obvirix.views.LocoTextView;
import com.showtimeapp.R;

import java.util.ArrayList;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LanguageSelectAdapter extends RecyclerView.Adapter {

    private LanguageSelectActivity activity;
    private ArrayList<Language> languages;
    private boolean selectMode;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public LanguageSelectAdapter(LanguageSelectActivity activity, ArrayList<Language> languages, boolean selectionMode) {

        // The list is copied, so later changes to the caller's list do not reach the adapter; a
        // null list throws here.
        this.languages = new ArrayList<>();
        this.activity = activity;
        this.selectMode = selectionMode;

        this.languages.addAll(languages);
    }

    /**
     * Both layouts must contain every view the ViewHolder binds, or the binding throws.
     */
    public ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                selectMode ? R.layout.listitem_language_select : R.layout.list_item_language_onboard,
                parent, false));
    }

    public void bindItem(ViewHolder holder, int pos) {
        Language language = languages.get(pos);
        holder.mName.setText(language.name);
        holder.mLabel.setText(language.label);
        // The label is hidden only for the language whose value is 1.
        holder.mLabel.setVisibility(language.value == 1 ? View.GONE : View.VISIBLE);
        // Selection is computed on every bind from the preferences' language util, looked up with
        // activity.currentLanguage and compared with this row's value. The adapter keeps no
        // selection of its own.
        boolean selected = LocoApplication.getInstance().getPreferences().getLanguageUtil().get(activity.currentLanguage) == language.value;

        Glide.with(activity).load(language.logo).into(holder.mLogo);

        holder.separator.setVisibility(pos == 0 ? View.GONE : View.VISIBLE);

        // Each branch sets its state both ways, so a recycled holder never keeps the previous
        // row's selection look.
        if(selectMode) {
            holder.selectedMark.setImageResource(selected ? R.drawable.radio_button_on : R.drawable.radio_button_off);
            int padding = selected ? 0 : 5;
            holder.selectedMark.setPadding(padding, padding, padding, padding);
        }
        else {
            holder.mContainer.setBackgroundResource(selected ? R.drawable.onboard_language_bg : R.color.transparent);
            holder.selectedMark.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.listitem_language_container)
        public RelativeLayout mContainer;

        @BindView(R.id.language_name)
        TextView mName;

        @BindView(R.id.language_separator)
        View separator;

        @BindView(R.id.language_logo)
        ImageView mLogo;

        @BindView(R.id.language_radio_btn)
        ImageView selectedMark;

        @BindView(R.id.language_label)
        LocoTextView mLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.listitem_language_container)
        public void onClick(View view) {
            // The layout position indexes the adapter's copied list.
            final int pos = getLayoutPosition();
            int languageID = languages.get(pos).value;

            if(selectMode) {
                // The tapped row changes at once; the re-bind requested below later redraws every
                // row from preferences.
                selectedMark.setImageResource(R.drawable.radio_button_on);
                selectedMark.setPadding(0, 0, 0, 0);
            }
            else {
                mContainer.setBackgroundResource(R.drawable.onboard_language_bg);
                selectedMark.setVisibility(View.VISIBLE);
            }
            notifyDataSetChanged();
            // notifyDataSetChanged only schedules the re-bind, which runs on a later layout pass
            // after this handler, and so after the activity has handled the selection.
            activity.selectLanguage(languageID);
            if (!selectMode) {
                activity.onRegisterRequested();
                return;
            }
            // A change is sent to the server first; its success callback stores it and goes home.
            activity.showProgress(activity.getString(R.string.requesting));
            // The update is chained on the fetched user API. Both run on an io thread, and the
            // result or error is delivered on the main thread, with errors going to
            // activity.showError.
            ApiSingleton.instance().fetchUserApi()
                    .flatMap(userApi -> LanguageSelectActivity.updateLanguage(languageID, userApi))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LanguageSelectActivity$$Lambda$5(activity, languageID), activity::showError);
        }
    }
}
