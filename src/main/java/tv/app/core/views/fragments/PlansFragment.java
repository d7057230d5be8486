package tv.app.core.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import in.oblanix.library.ui.PlansActivity;

import tv.app.core.PlanDetailsProvider;
import tv.app.core.R;
import tv.app.core.listeners.OnItemSelectedListener;
import tv.app.core.plans.PlanDetails;
import tv.app.core.presenter.PlanPresenter;

/** The account's plans in a list; choosing one goes to the plans screen's listener. */
public class PlansFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        OnItemSelectedListener listener = ((PlansActivity) getActivity()).getListener();
        PlanDetails details = PlanDetailsProvider.getInstance(getContext()).getPlanDetails();
        ArrayObjectAdapter plans = new ArrayObjectAdapter(new PlanPresenter(getContext(),
                listener::onItemSelected));
        plans.addAll(0, details.plans);
        VerticalGridView grid = new VerticalGridView(inflater.getContext());
        grid.setAdapter(new ItemBridgeAdapter(plans));
        // below the account's details, in the rest of the screen's frame
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        params.topToBottom = R.id.plans_account;
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        grid.setLayoutParams(params);
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        grid.setPadding(padding, 0, padding, padding);
        return grid;
    }
}
