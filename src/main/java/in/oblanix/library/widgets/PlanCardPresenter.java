/*
 * Presents watch-option cards for MovieDetailsFragment: a click on a rent or buy option opens a
 * plans screen, and each selection is counted and logged. Each click writes the option's id back
 * to the fragment's selectedKey, and after a plans screen starts, the fragment's dismissDialogTask
 * is scheduled.
 */
package in.oblanix.library.widgets;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import app.tv.core.R;
import app.tv.core.analytics.EventLogger;
import app.tv.core.model.PlayPriceItem;
import app.tv.core.plans.popup.PlanPopupActivity;
import app.tv.core.presenter.CardPresenter;

import tv.launcher.net.api.url.builder.ApiUrl;

import in.oblanix.library.ui.PlansActivity;

import java.util.Objects;

/**
 * Presenter for the watch option cards: opens the plans screens on click and
 * counts how often each source gets selected.
 */
public class PlanCardPresenter extends CardPresenter {
    
    /**
     * The fragment supplies selectedKey, dismissDialogTask and the activity used to start screens;
     * both arguments are stored for later calls.
     */
    public PlanCardPresenter(final MovieDetailsFragment playpricesActivity, final Context context) {
        super(R.layout.new_playprices_card);
        fragment = playpricesActivity;
        this.context = context;
    }
    
    @Override
    public void onItemClicked(final Object item) {
        // Every click records the option's id, even for types 0 and 1, which start nothing.
        final PlayPriceItem details = (PlayPriceItem) item;
        fragment.selectedKey = details.id;
        if (details.getType() == 2) {
            // The flag is set to true just before the check, so a rent click always opens
            // PlanPopupActivity and the flag stays true afterwards.
            MovieDetailsFragment.showPlansDialog = true;
            final Intent intent = MovieDetailsFragment.showPlansDialog
                    ? new Intent(fragment.getActivity(), PlanPopupActivity.class)
                    : new Intent(fragment.getActivity(), PlansActivity.class);
            fragment.startActivity(intent);
            // new Handler() uses the calling thread's looper; two seconds later the fragment's
            // progress dialog, if set, is dismissed.
            new Handler().postDelayed(fragment.dismissDialogTask, 2000);
        } else if (details.getType() == 3) {
            MovieDetailsFragment.showPlansDialog = false;
            final Intent intent = new Intent(fragment.getActivity(), PlansActivity.class);
            fragment.startActivity(intent);
            new Handler().postDelayed(fragment.dismissDialogTask, 2000);
        }
    }
    
    @Override
    public void onItemSelected(final Object item) {
        super.onItemSelected(item);
        ((PlayPriceItem) item).link =
                ApiUrl.build(((PlayPriceItem) item).link, fragment.getContext());
        final String key = ((PlayPriceItem) item).sourceName;
        final SharedPreferences settings =
                Objects.requireNonNull(fragment.getContext()).getSharedPreferences("sourcesCount",
                Context.MODE_PRIVATE);
        int n = settings.getInt(key, 1);
        final SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, n + 1);
        editor.apply();
        new EventLogger(fragment.getContext(), ((PlayPriceItem) item).event).log();
    }
    
    private final MovieDetailsFragment fragment;
}
