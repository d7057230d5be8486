/*
 * Shows the logged-in account's plan details above a plans list fragment. Picking a plan with a
 * non-empty component id starts ActivatePlanActivity. onCreate binds the views, loads the partner
 * logo and sets the activate-in-mobile hint. showPlans runs from onStart and again after a
 * successful activation result. It reads PlanDetails from PlanDetailsProvider, fills the text
 * views and replaces any earlier plans fragment with a new one. Back pops the fragment back stack
 * while it holds more than one entry.
 */
package in.oblanix.library.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tv.app.core.PlanDetailsProvider;
import tv.app.core.R;
import tv.app.core.listeners.OnItemSelectedListener;
import tv.app.core.plans.PlanDetails;
import tv.app.core.plans.PlanList;
import tv.app.core.views.fragments.PlansFragment;

import in.oblanix.library.App;
import in.oblanix.library.BaseActivity;
import in.oblanix.library.PartnerSingleton;
import in.oblanix.library.Utils;
import in.oblanix.library.accounts.ActivatePlanActivity;
import in.oblanix.library.widgets.MovieDetailsFragment;

import java.util.ArrayList;

public class PlansActivity extends BaseActivity {


    public PlansActivity(){
        new ArrayList<>();
        Boolean.valueOf(false);
        // Built in the constructor, so getListener returns a usable listener even before onCreate.
        listener = new ActivatePlanListener();
    }

    public final ActivatePlanListener listener ;

    public ActivatePlanListener getListener() {
        return listener;
    }

    /**
     * It is an inner class so it can start activities on the enclosing activity and have results
     * come back to its onActivityResult.
     */
    public final class ActivatePlanListener implements OnItemSelectedListener {

        @Override
        public void onItemSelected(Object obj) {
            // Any object that is not a PlanList.Plan throws ClassCastException here. A plan with
            // an empty componentId is ignored.
            PlanList.Plan planInfo = (PlanList.Plan) obj;
            if (planInfo.componentId.length() > 0) {
                Intent intent = new Intent(getBaseContext(), ActivatePlanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("component_id", planInfo.componentId);
                // Request code 2 goes both into the extras and to startActivityForResult;
                // onActivityResult checks for the same 2.
                bundle.putInt("requestCode", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 2);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            super.onActivityResult(requestCode, resultCode, intent);
            // Only result code 1 reloads. For example, RESULT_OK (-1) or RESULT_CANCELED (0)
            // leaves the screen unchanged.
            if (requestCode == 2 && resultCode == 1) {
                // reset and reload run on the PlanDetails object from the last showPlans call;
                // showPlans then fetches the details from PlanDetailsProvider again.
                session.reset();
                session.reload(this);
                showPlans();
            }
        } catch (Exception e) {
            // Any exception, including one thrown by the reload, is printed and swallowed, so the
            // activity stays open.
            e.printStackTrace();
        }
    }

    public ProgressBar loadingIndicator;
    public ConstraintLayout contentFrame;
    public TextView customerIdView;
    public TextView accountHolderView;
    public TextView planNameView;
    public TextView activationDateView;
    public TextView ispNameView;
    /**
     * Null until the first showPlans, which onStart triggers.
     */
    public PlanDetails session;


    @Override
    public void onBackPressed() {

        // When the back stack holds more than one entry, back stays inside this screen; otherwise navigation leaves it.
        if (this.fragmentManager.getBackStackEntryCount() > 1) {

                // popBackStack is asynchronous, so the pop has not yet happened when this method
                // returns.
                this.fragmentManager.popBackStack();
                this.fragmentManager.findFragmentById(R.id.ContentFrame);

        } else {
            NavigationHelper.goBack();
        }
    }
    public final void showPlans() {
        // Fetched again on every call rather than reusing the current session.
        this.session = PlanDetailsProvider.getInstance(this).getPlanDetails();
        if (!this.session.loggedIn) {
            Utils.showToast(App.appContext, "Login to details.");
            // The frame keeps its space. The account fields below are still filled and the
            // fragment still added.
            this.contentFrame.setVisibility(View.INVISIBLE);
        } else if (this.session.hasError) {
            this.contentFrame.setVisibility(View.INVISIBLE);
            Utils.showToast(App.appContext, "Error encountered try again.");
        } else {
            this.contentFrame.setVisibility(View.VISIBLE);
        }
        // The fields are filled in all three states, and the loading indicator is hidden in all
        // three.
        this.customerIdView.setText(this.session.customerId);
        this.accountHolderView.setText(this.session.accountHolderName);
        this.planNameView.setText(this.session.planName);
        this.activationDateView.setText(this.session.getActivationDate());
        this.ispNameView.setText(this.session.ispName);
        this.loadingIndicator.setVisibility(View.GONE);

        PlansFragment plansFragment = new PlansFragment();
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        // This tag must match the one used in add below character for character. Removing the
        // earlier instance in the same transaction leaves one plans fragment in ContentFrame no
        // matter how often showPlans runs.
        Fragment previousPlans = this.fragmentManager.findFragmentByTag("PlansFragemnt");
        if (previousPlans != null) {
            fragmentTransaction.remove(previousPlans);
        }

        int slideIn = R.anim.slide_in;
        int slideOut = R.anim.slide_out;
        int fadeIn = R.anim.fade_in;
        int fadeOut = R.anim.fade_out;

        // The arguments are enter, exit, popEnter and popExit, so the new fragment slides in, the
        // outgoing one fades out, and the pop pair applies when the back stack is popped.
        fragmentTransaction.setCustomAnimations(slideIn, fadeOut, fadeIn, slideOut);


        // There is no addToBackStack, so this transaction does not grow the count that
        // onBackPressed checks.
        fragmentTransaction.add(R.id.ContentFrame, plansFragment, "PlansFragemnt");
        // This lets the commit go through even after state has been saved, for example when it is
        // reached from onActivityResult. The change may be lost if that state is restored.
        fragmentTransaction.commitAllowingStateLoss();
    }



    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before onStart, where showPlans calls PlanDetailsProvider.getInstance.
        PlanDetailsProvider.init();
        setContentView(R.layout.activity_plans);
        this.loadingIndicator = (ProgressBar) findViewById(R.id.loading_indicator);
        this.contentFrame = (ConstraintLayout) findViewById(R.id.ContentFrame);
        this.customerIdView = (TextView) findViewById(R.id.customer_id_value);
        this.accountHolderView = (TextView) findViewById(R.id.account_holder_name);
        this.planNameView = (TextView) findViewById(R.id.plan_name_value);
        this.activationDateView = (TextView) findViewById(R.id.activation_date_value);
        this.ispNameView = (TextView) findViewById(R.id.isp_name_value);

        TextView activateInMobileView = (TextView) findViewById(R.id.activateInMobileTV);

        ImageView playBoxLogo = findViewById(R.id.playboxlogo_top);

        String partnerUrl = PartnerSingleton.getInstance(this).getPartner().getLogoUrl();
        // With a null logo URL Glide is skipped, and the image view keeps whatever the layout
        // gives it.
        if (partnerUrl != null) {
            try {
                Glide.with(this).asDrawable().load(partnerUrl).placeholder(Utils.setPartnerLogo(this,Utils.PARTNER_DEFAULT_DRAWABLE))
                        .fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).into(playBoxLogo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A static flag read once, at creation; later changes do not show until the activity is
        // recreated.
        if (MovieDetailsFragment.showActivateInMobile) {
            activateInMobileView.setVisibility(View.VISIBLE);
        } else {
            activateInMobileView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Assigned by a field initializer, which runs while the activity is being constructed, before
     * onCreate.
     */
    public final FragmentManager fragmentManager = getSupportFragmentManager();

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the activity becomes visible, so returning from another screen re-reads
        // the details and replaces the fragment.
        showPlans();
    }

    public PlanDetails getSession() {
        return this.session;
    }

}
