/*
 * Shows one subscribed plan for a component and lets the user claim, or activate, it. onCreate
 * reads the component_id, is_direct and plan_response extras and binds the views. onStart either
 * requests the plan from the server or, when is_direct is set, binds the plan from plan_response
 * and claims it at once. The listener objects receive the server replies; handleClaimResponse and
 * bindPlanInfo turn a claim reply or a parsed plan into screen state, which showState switches
 * between loading (0), error (1), activated (2) and yet-to-activate (3). A successful claim
 * restarts the screen with the result forwarded to its caller, and onBackPressed chooses the
 * result from the requestCode extra in the launch intent.
 */
package in.oblanix.library.accounts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import tv.launcher.net.api.url.builder.ApiUrl;

import in.oblanix.library.BaseActivity;
import in.oblanix.library.R;
import in.oblanix.library.Utils;
import in.oblanix.library.listeners.ClaimStepsListener;
import in.oblanix.library.listeners.ClaimVoucherListener;
import in.oblanix.library.listeners.PlanInfoListener;
import in.oblanix.library.models.ClaimStepsAdapter;
import in.oblanix.library.models.OttPlans;
import in.oblanix.library.network.ApiClient;
import in.oblanix.library.network.RequestQueueProvider;
import in.oblanix.library.network.request.RequestParams;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivatePlanActivity extends BaseActivity {
    /**
     * Read from the launch extras and appended unencoded to the claim and plan-info URLs.
     */
    public String componentId;
    public RequestQueue requestQueue;
    public TextView errorText,sourceNameText,activeText,expiryText,codeText;
    public EditText phoneEditText;
    public ImageView logoImage, backButtonImage;
    public VerticalGridView stepsGrid;
    public ClaimStepsAdapter stepsAdapter;
    public Button openAppButton,claimButton;
    public LinearLayout phoneNumberLayout,loadingLayout,errorLayout,activatedLayout,yetToActivateLayout, accountDetailsLayout;
    public LinearLayout claimDetailsLayout,additionalDirectionLayout;
    public TextView statusBadgeText,planAccountText,additionalDirectionText;
    public ConstraintLayout redeemLayout, redeemContentLayout, activationCodeLayout;
    public CardView cardView;
    public int currentStep;
    public LinearLayout indicatorContainer;
    /**
     * Holds only the non-empty banner URLs that buildIndicators collected. slideRunnable advances
     * pages only while this list has entries.
     */
    public final List<String> slideUrls = new ArrayList<>();
    public ArrayList<String> bannerArray = new ArrayList<>();
    /**
     * Created during construction on the main thread, so the slide runnables run on the UI thread.
     */
    public final Handler slideHandler = new Handler();
    public ViewPager2 viewPager;
    /**
     * Set by every claimVoucher call; onBackPressed reports it as result 1 under request code 2.
     */
    public boolean claimAttempted=false;
    public boolean isDirect=false;
    /**
     * Raw plan JSON from the launch extras. onStart parses it on the direct path, and
     * onBackPressed returns it under request code 3.
     */
    public String planResponse;

    /**
     * slideUrls is never cleared, so each call adds to the URLs collected by earlier calls.
     * Example: ["a", "", "b"] adds two URLs and two dots, and only the first dot is drawn as
     * selected.
     */
    public final void buildIndicators(ArrayList<String> stringArray) {
        for (int h = 0; h < stringArray.size(); h++) {
            if (stringArray.get(h).length() > 0) {
                slideUrls.add(stringArray.get(h));
            }
        }

        for (int i = 0; i < slideUrls.size(); i++) {
            ImageView iv = new ImageView(this);
            if (i == 0) {
                iv.setBackgroundResource(R.drawable.claims_slider_select);
            } else {
                iv.setBackgroundResource(R.drawable.claims_slider_unselect);
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // setMarginEnd takes pixels, so the gap between dots depends on screen density.
            layoutParams.setMarginEnd(4);
            iv.setLayoutParams(layoutParams);
            indicatorContainer.addView(iv);
        }
    }

    public ArrayObjectAdapter leanbackHelper;

    /**
     * Marks the claim as attempted, shows the loading panel, and sends the claim request, whose
     * reply goes to ClaimVoucherListener.
     */
    public void claimVoucher() {
        claimAttempted=true;
        JSONObject jsonBody = new JSONObject();
        String urL = "/playboxtv/claim_voucher_api?component_id="+ componentId;
        showState(0, "");
        // The alternate number is added only while the phone panel is visible and the entry is
        // exactly 10 characters. A non-empty entry of any other length shows a toast, but the
        // request below is still sent without the number, and an empty entry adds nothing.
        if(phoneNumberLayout.getVisibility() == View.VISIBLE){
            if(!phoneEditText.getText().toString().equals("")) {
                if  (phoneEditText.getText().length() == 10) {
                    urL += "&alternate_phone_number=" + phoneEditText.getText();
                }else {
                    Utils.showToast(this, "Enter a valid mobile number");
                }
            }
        }
        ClaimVoucherListener errorListener = new ClaimVoucherListener(this);
        RequestParams mRequest = new RequestParams(ApiUrl.build(urL,this));
        mRequest.body = jsonBody;
        JsonObjectRequest finalRequest = ApiClient.jsonRequest(
                1,
                mRequest, errorListener);

        requestQueue.add(finalRequest);
    }

    /**
     * Requests the plan info for componentId; PlanInfoListener receives the reply.
     */
    public void loadSubscribedPlan() {
        String urL = "/playboxtv/subscribed_ott_plan_info?component_id=" + componentId;
        PlanInfoListener errorListener = new PlanInfoListener(ActivatePlanActivity.this);
        JsonObjectRequest finalRequest = ApiClient.getRequest(
                urL,errorListener, this);
        requestQueue.add(finalRequest);
    }

    public void handleClaimResponse(JSONObject response) {
        // A reply without an "error" key counts as an error, because the default is true.
        Boolean isError = response.optBoolean("error", true);
        String message;
        if(!isError) {
            Boolean isClaimed = response.optBoolean("login", false);
            Boolean claimed  =  response.optBoolean("claimed", false);
            // Success needs both "login" and "claimed" to be true; anything less gives the PA-3
            // message.
            if(isClaimed && claimed){
                showState(2, "");
                // Restarts this activity with isActivationDone set, which onBackPressed reads for
                // request code 3. onStart has already set is_direct to false in this intent, so
                // the restarted screen loads the plan instead of claiming again. The restarted
                // screen takes over this one's caller, so its result reaches that caller.
                getIntent().putExtra("isActivationDone", true);
                startActivity(getIntent().addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                this.finish();
                return;
            } else {
                // Request successful, but plan activation failed
                message = "Error PA-3";
            }
        } else {
            Boolean isDuplicate = response.optBoolean("duplicate_number", false);
            // A duplicate number reopens the Activate button and the phone field and focuses the
            // field, so the next claimVoucher call can send an alternate number. The error panel
            // still shows the server message followed by the stored phone number.
            if(isDuplicate){
                String exceptionMsg = response.optString("message", "Error Occured ");
                String oldNumber = response.optString("phone_number", "PA-4");
                message = exceptionMsg + " " + oldNumber;
                codeText.setVisibility(View.GONE);
                claimButton.setVisibility(View.VISIBLE);
                claimButton.setText("Activate");
                phoneNumberLayout.setVisibility(View.VISIBLE);
                phoneNumberLayout.requestFocus();
                additionalDirectionLayout.setVisibility(View.VISIBLE);
                additionalDirectionText.setText("Kindly enter an alternate mobile number to proceed");
            } else {
                // Generic error message
                String exceptionMsg = response.optString("message", "Error Occured ");
                message = exceptionMsg + " " + "\n Error PA-2 ";
            }
        }
        // Every path that does not restart the activity ends on the error panel with the chosen
        // message.
        showState(1, message);

    }

    public OttPlans.Plan parsePlanInfo(JSONObject item) {
        OttPlans.Plan plan = new OttPlans.Plan();
        // The Plan parses itself from the item, with the fixed "upgrade" argument.
        plan.parse(item, "upgrade");
        return plan;
    }
    /**
     * Any state other than 1, 2 or 3 shows the loading panel. States 0, 1 and 2 also hide the
     * yet-to-activate panel at the end.
     */
    public final void showState(int state, String msg) {
        if (state == 1) {
            errorText.setText(msg);
            loadingLayout.setVisibility(View.INVISIBLE);
            errorLayout.setVisibility(View.VISIBLE);
            activatedLayout.setVisibility(View.INVISIBLE);
        } else if (state == 2) {
            loadingLayout.setVisibility(View.INVISIBLE);
            errorLayout.setVisibility(View.INVISIBLE);
            activatedLayout.setVisibility(View.VISIBLE);
        } else if (state == 3) {
            loadingLayout.setVisibility(View.INVISIBLE);
            errorLayout.setVisibility(View.INVISIBLE);
            activatedLayout.setVisibility(View.INVISIBLE);
            yetToActivateLayout.setVisibility(View.VISIBLE);
            // The early return keeps the final line from hiding the panel this branch just showed.
            return;
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.INVISIBLE);
            activatedLayout.setVisibility(View.INVISIBLE);
        }
        yetToActivateLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Gives code outside the instance, such as the listener classes, a way to switch this screen's
     * state.
     */
    public static void showState(ActivatePlanActivity activity, int state, String msg) {
        activity.showState(state, msg);
    }

    /**
     * A claimed plan gets a green "Claimed" badge and a visible expiry. An unclaimed plan gets a
     * grey "Unclaimed" badge, and its expiry is set to GONE so it takes no layout space.
     */
    public final void setClaimedStatus(boolean claimed) {
        if (claimed) {
            statusBadgeText.setVisibility(View.VISIBLE);
            statusBadgeText.setBackgroundColor( ContextCompat.getColor(this,R.color.green));
            statusBadgeText.setText("Claimed");
            statusBadgeText.setTextColor( ContextCompat.getColor(this, R.color.complete_black));
            expiryText.setVisibility(View.VISIBLE);
        } else {
            statusBadgeText.setVisibility(View.INVISIBLE);
            this.statusBadgeText.setVisibility(View.VISIBLE);
            this.statusBadgeText.setBackgroundColor( ContextCompat.getColor(this,R.color.lb_grey));
            this.statusBadgeText.setText("Unclaimed");
            this.statusBadgeText.setTextColor( ContextCompat.getColor(this, R.color.selected_white));
            this.expiryText.setVisibility(View.GONE);


        }
    }
    /**
     * Fills the plan card, then selects state 2 for a claimed plan or state 3 for an unclaimed
     * one, and loads the logo.
     */
    public void bindPlanInfo(OttPlans.Plan plan) {
        String statustext = "";
        phoneNumberLayout.setVisibility(View.GONE);
        additionalDirectionLayout.setVisibility(View.GONE);
        sourceNameText.setText(plan.sourceName);
        // Status codes other than 1 and 2 leave the status text empty and the colour unchanged.
        if (plan.status == 1) {
            statustext = "Active";
            activeText.setTextColor(getResources().getColor(R.color.green));
        } else if (plan.status == 2) {
            statustext = "Inactive";
            activeText.setTextColor(getResources().getColor(R.color.selected_white));
        }
        // Objects.equals tolerates a null claimStatus, which is treated as unclaimed.
        if(Objects.equals(plan.claimStatus, "claimed")) {
            setClaimedStatus(true);
            claimButton.setActivated(false);
            redeemContentLayout.setFocusable(true);
            claimDetailsLayout.setVisibility(View.VISIBLE);

            // "-" marks a missing account or a missing code in the parsed plan.
            if(plan.activatedAccount.equals("-")){
                accountDetailsLayout.setVisibility(View.GONE);
            } else {
                accountDetailsLayout.setVisibility(View.VISIBLE);
                planAccountText.setText(plan.activatedAccount);
            }
            // A plan with a code fetches its claim steps through ClaimStepsListener, shows the
            // code, and labels the button "Copy".
            if(!plan.activationCode.equals("-")){
                String getstepsurl = "/playboxtv/steps_to_claim?source_id=" + plan.sourceId;
                String callUrl = ApiUrl.build(getstepsurl,this);
                ClaimStepsListener errorListener = new ClaimStepsListener(ActivatePlanActivity.this);
                JsonObjectRequest finalRequest = ApiClient.getRequest(
                        callUrl,errorListener, this);

                requestQueue.add(finalRequest);
                codeText.setText(plan.activationCode);
                claimButton.setText("Copy");
                activationCodeLayout.setVisibility(View.VISIBLE);
            } else {

                additionalDirectionLayout.setVisibility(View.VISIBLE);
                additionalDirectionText.setText("Your plan is currently active");
                claimButton.setText("");
            }
            showState(2, "");
        } else {
            setClaimedStatus(false);
            claimButton.setActivated(true);

            claimButton.setText("Activate");
            additionalDirectionLayout.setVisibility(View.VISIBLE);
            additionalDirectionText.setText("Click Activate to enable this plan");
            showState(3, "");
        }
        activeText.setText(statustext);
        // This local variable shadows the expiryText field, which is why the result is set through
        // this.expiryText below.
        String expiryText = "";
        String dateString = plan.expiryDate;
        // Only strings longer than one character are parsed. A string the API date format rejects
        // leaves the expiry blank.
        if (dateString.length() > 1) {
            try {
                Date date = OttPlans.apiDateFormat.parse(dateString);
                expiryText = OttPlans.displayDateFormat.format(date);
            } catch (ParseException e) {
            }
        }
        this.expiryText.setText(expiryText);

        String imageurl = plan.imageUrl;
        // Derives a second image URL. Example: ".../streaming-sources/a.png" becomes
        // ".../streaming_source_tv/a.jpg".
        String backurl = imageurl.replace("streaming-sources", "streaming_source_tv");
        backurl = backurl.replace(".png",".jpg");

        RequestBuilder<Bitmap> logoRequest = Glide.with(this).asBitmap().load(imageurl).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CenterCrop(), new RoundedCorners(10));
        // The derived URL loads first with a corner radius of 5. If it fails, Glide falls back to
        // the original logo URL with a radius of 10.
        Glide.with(this).asBitmap().error(logoRequest).load(backurl).transform(new CenterCrop(), new RoundedCorners(5)).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(logoImage);

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity must be launched with extras; otherwise the next line dereferences null.
        Bundle bundle = getIntent().getExtras();
        componentId = bundle.getString("component_id");
        isDirect = bundle.getBoolean("is_direct",false);
        planResponse = bundle.getString("plan_response");
        setContentView(R.layout.master_plan_activity);
        stepsAdapter = new ClaimStepsAdapter();
        this.requestQueue = RequestQueueProvider.getInstance(this).getRequestQueue();
        errorText = findViewById(R.id.error_text);
        sourceNameText = findViewById(R.id.source_name_heading);
        activeText = findViewById(R.id.active_text);
        expiryText = findViewById(R.id.expiry_text);
        codeText = findViewById(R.id.code);
        logoImage = findViewById(R.id.imageView2);
        stepsGrid = findViewById(R.id.steps_claim);
        stepsGrid.setVerticalSpacing(10);
        openAppButton = findViewById(R.id.openApp);
        cardView = (CardView) findViewById(R.id.cardView);
        redeemLayout = findViewById(R.id.redeem_layout);
        claimButton = (Button) findViewById(R.id.claimButton);
        backButtonImage = findViewById(R.id.back_button_image);
        redeemContentLayout = findViewById(R.id.constraintLayout3);
        activationCodeLayout = findViewById(R.id.activation_code_layout);
        claimDetailsLayout = findViewById(R.id.linearLayout5);
        statusBadgeText = findViewById(R.id.textView13);
        TextView needHelpTextView = findViewById(R.id.textView14);


        loadingLayout = findViewById(R.id.loading_layout);
        errorLayout = findViewById(R.id.plan_activate_error);
        activatedLayout = findViewById(R.id.plan_activated_layout);
        yetToActivateLayout = findViewById(R.id.yet_to_activate);
        planAccountText = findViewById(R.id.plan_activated_account);
        accountDetailsLayout = findViewById(R.id.account_dets_layout);
        phoneEditText = findViewById(R.id.editTextPhone);
        phoneNumberLayout = findViewById(R.id.get_phone_number);
        additionalDirectionLayout = findViewById(R.id.additional_direction_layout);
        additionalDirectionText = findViewById(R.id.additional_directon);

        backButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        viewPager = findViewById(R.id.viewpager2);
        indicatorContainer = findViewById(R.id.container_indicator);

        claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                claimVoucher();
            }
        });

        // Selecting a step jumps the pager to the image at the same position and restarts the
        // slide timer. The position indexes the adapter's imageUrls, and an out-of-range index
        // throws and is only printed.
        stepsGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder view, int position, int subposition) {
                String imgurl;
                if (position >= 0) {
                    try {
                        imgurl = ActivatePlanActivity.this.stepsAdapter.imageUrls.get(position);
                        if (imgurl != null && imgurl.length() > 0) {
                            stopAutoSlide();
                            viewPager.setCurrentItem(position, true);
                            startAutoSlide();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


        });
        // The loading panel stays until a plan or claim reply changes the state.
        showState(0, "");
        this.redeemLayout.setVisibility(View.GONE);
        openAppButton.setText("Open App");

    }

        /**
         * Each run moves forward one page and schedules the next run 20 seconds later. The first
         * run comes 5 seconds after startAutoSlide.
         */
        public final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            if (slideUrls.size() > 0) {
                int nextPage = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(nextPage, true);

                // Restart the slideshow after a delay
                slideHandler.postDelayed(ActivatePlanActivity.this.slideRunnable, 20000); // Delay of 20 seconds
            }
        }
    };
    public void startAutoSlide() {
        // Callers pair this with stopAutoSlide, so at most one run is pending at a time.
        slideHandler.postDelayed(slideRunnable, 5000); // Delay of 5 seconds
    }
    public void stopAutoSlide() {
        slideHandler.removeCallbacks(slideRunnable);
    }
    /** Stops the slides, so that none runs on, holding the closed screen. */
    @Override
    public void onDestroy() {
        stopAutoSlide();
        super.onDestroy();
    }
    /**
     * Runs each time the screen becomes visible, so the non-direct path reloads the plan every
     * time.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!isDirect) {
            loadSubscribedPlan();
        } else {
            // The flag is cleared in both the field and the intent, so a later onStart, or the
            // restart after a successful claim that reuses getIntent, loads the plan instead of
            // claiming again.
            isDirect=false;
            getIntent().putExtra("is_direct", isDirect);
            try {
                // If planResponse is not valid JSON the binding is skipped, but the claim below is
                // still sent.
                bindPlanInfo(parsePlanInfo(new JSONObject(planResponse)));

            } catch (JSONException e){
                e.printStackTrace();
            }
            claimVoucher();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        int requestCode = intent.getExtras().getInt("requestCode");
        if(requestCode == 2) {
            if (claimAttempted) {
                setResult(1, intent);
            } else {
                setResult(0, intent);
            }
        } else if(requestCode == 3) {
            try {
                if (intent.getBooleanExtra("isActivationDone", false)) {
                    intent.putExtra("planResponse", planResponse);
                    setResult(1, intent);
                } else {
                    setResult(0, intent);
                    intent.putExtra("planResponse", planResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        finish();
        // Runs after finish has been requested.
        ActivatePlanCallbacks.onClosed();
    }

    /**
     * Puts the request code into the launched intent as the "requestCode" extra, so the screen it
     * opens can choose its result from it, as this class's onBackPressed does.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("requestCode", requestCode);
        super.startActivityForResult(intent, requestCode);
    }
}
