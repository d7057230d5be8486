/*
 * Shows the signed-in account's plan details and a vertical grid of plans, and starts plan
 * activation when a plan is clicked. onCreate fetches PlanDetails from PlanDetailsProvider into
 * the planDetails field and fills the text views. onStart then builds the grid from that same
 * object, so it relies on onCreate having run first, which the activity lifecycle ensures. Each
 * card is rendered by PlanPresenter, which reports clicks to the single PlanClickListener made in
 * the constructor. A click on a plan with a non-empty component id opens ActivatePlanActivity for
 * a result.
 */
package in.oblanix.library.accounts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tv.app.core.PlanDetailsProvider;
import tv.app.core.R;
import tv.app.core.listener.ItemClickListener;
import tv.app.core.plans.PlanDetails;
import tv.app.core.plans.PlanList;
import tv.app.core.presenter.PlanPresenter;

import in.oblanix.library.App;
import in.oblanix.library.BaseActivity;
import in.oblanix.library.PartnerSingleton;
import in.oblanix.library.Utils;
import in.oblanix.library.ui.NavigationHelper;
import in.oblanix.library.widgets.MovieDetailsFragment;

public class PlansActivityTv extends BaseActivity {

    public ArrayObjectAdapter      rowsAdapter;
    public ProgressBar             loadingIndicator;
    public PlanDetails             planDetails;
    public ConstraintLayout        contentFrame;
    public TextView                customerIdView,
                                    accountHolderView,
                                    planNameView,
                                    activationDateView,
                                    ispNameView;
    /**
     * Created once in the constructor and handed to every PlanPresenter built in onStart, so all
     * grid rebuilds share this one listener.
     */
    public final PlanClickListener itemClickListener;
    public VerticalGridView        gridView;

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so all back handling is left to NavigationHelper.
        NavigationHelper.goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans_tv);

        loadingIndicator = findViewById(R.id.loading_indicator);
        contentFrame = findViewById(R.id.ContentFrame);
        customerIdView = findViewById(R.id.customer_id_value);
        accountHolderView = findViewById(R.id.account_holder_name);
        planNameView = findViewById(R.id.plan_name_value);
        activationDateView = findViewById(R.id.activation_date_value);
        ispNameView = findViewById(R.id.isp_name_value);

        gridView = findViewById(R.id.base_vg);
        ImageView logoView = findViewById(R.id.playboxlogo_top);

        final TextView activateInMobileView = findViewById(R.id.activateInMobileTV);
        String partner_url = PartnerSingleton.getInstance(PlansActivityTv.this).getPartner().getLogoUrl();
        // The logo is loaded only when the partner supplies a URL; the partner default drawable
        // shows as placeholder while it loads, and any exception from building the request is
        // printed and ignored.
        if (partner_url != null) {
            try {
                Glide.with(this)
                        .asDrawable()
                        .load(partner_url)
                        .placeholder(Utils.setPartnerLogo(PlansActivityTv.this,
                                Utils.PARTNER_DEFAULT_DRAWABLE)).fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(logoView);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The static flag is read once per creation; INVISIBLE rather than GONE keeps the label's
        // space in the layout.
        if(MovieDetailsFragment.showActivateInMobile) {
            activateInMobileView.setVisibility(View.VISIBLE);
        }else {
            activateInMobileView.setVisibility(View.INVISIBLE);
        }


        planDetails = PlanDetailsProvider.getInstance(this).getPlanDetails();
        // Neither failure branch returns: both only hide the content frame and toast, and the
        // fields below are still filled and the spinner hidden in every case.
        if (!planDetails.isLoggedIn()) {
            Utils.showToast(App.context, "Login to details.");
            contentFrame.setVisibility(View.INVISIBLE);
        }
        else if (planDetails.hasError()) {
            contentFrame.setVisibility(View.INVISIBLE);
            Utils.showToast(App.context, "Error encountered try again.");
        }

        // Set all values.
        customerIdView.setText(planDetails.getCustomerId());
        accountHolderView.setText(planDetails.getAccountHolderName());
        planNameView.setText(planDetails.getPlanName());
        activationDateView.setText(planDetails.getActivationDate());
        ispNameView.setText(planDetails.getIspName());
        loadingIndicator.setVisibility(View.GONE);
    }

    /**
     * onStart runs each time the activity becomes visible, so the adapter is rebuilt each time,
     * always from the planDetails fetched in onCreate.
     */
    @Override
    public void onStart() {
        super.onStart();

        // Set up the grid adapter.
        rowsAdapter         = new ArrayObjectAdapter();
        PlanPresenter presenter = new PlanPresenter(App.context, getItemClickListener());
        rowsAdapter         = new ArrayObjectAdapter(presenter);

        // The current plan is always item 0, and the other plans are appended at index size(),
        // after it; with a current plan and three others the grid holds four cards, current first.
        rowsAdapter.add(planDetails.getCurrentPlan());

        // plans must be non-null here; an empty list leaves the grid with just the current plan.
        if (planDetails.plans.size() > 0) {
            rowsAdapter.addAll(rowsAdapter.size(), planDetails.plans);
        }

        // ItemBridgeAdapter wraps the leanback ObjectAdapter so the RecyclerView-based
        // VerticalGridView can show its items through the presenter.
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter();
        itemBridgeAdapter.setAdapter(rowsAdapter);

        gridView.setAdapter(itemBridgeAdapter);
    }

    public PlansActivityTv() {
        Boolean.valueOf(false);
        itemClickListener = new PlanClickListener();
    }

    public PlanClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * Exceptions from the superclass's result handling are printed and swallowed; no request code,
     * including the 2 used for plan activation, gets any handling of its own here.
     */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final class PlanClickListener implements ItemClickListener {

        PlanClickListener() {
        }

        @Override public void onItemClicked(Object item) {
            // The cast assumes every grid item is a PlanList.Plan; any other item type would throw
            // ClassCastException.
            PlanList.Plan plan = (PlanList.Plan) item;
            // If need to intent another activity for now.
            if (plan.componentId.length() > 0) {
                Intent intent = new Intent(getApplicationContext(), ActivatePlanActivity.class);
                intent.putExtra("component_id", plan.componentId);
                // Request code 2 comes back through onActivityResult, which only passes it to the
                // superclass.
                startActivityForResult(intent, 2);
            }
        }
    }
}
