package tv.app.core.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import in.oblanix.library.ui.PlansActivity;

import tv.app.core.PlanDetailsProvider;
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
        return grid;
    }
}
