/*
 * Lets the user enter a referral code, with the field prefilled from the stored invite code.
 * Proceed with empty text logs the event and goes straight home. Otherwise it shows progress and
 * sends the code through the user API off the main thread. On success it clears the stored invite
 * code and restarts at HomeActivity; on failure it logs and shows the error. Every proceed outcome
 * logs click_add_referral_code with is_success and is_empty flags, and skip logs its own event
 * before going home.
 */
package com.obvirix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.obvirix.ApplicationHelper;
import com.obvirix.LocoApplication;
import com.obvirix.models.RefUserFormData;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.showtimeapp.R;

import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class ReferralAddActivity extends BaseActivity {
    @BindView(R.id.code)
    EditText mCodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        addFloatingOvals();

        String referralValue = LocoApplication.getInstance().getPreferences().getInviteCode().get("");
        mCodeText.setText(referralValue);
        // Moves the cursor to the end of the prefilled text; for a five-character code it lands at
        // index 5, after the last character.
        mCodeText.setSelection(mCodeText.getText().length());
    }

    @Override
    protected Screen getScreen() {
        return Screen.OTHERS;
    }

    @OnClick(R.id.proceed)
    public void onProceedClick() {
        // The test is on the raw text, so a code of only spaces counts as non-empty and is sent to
        // the server.
        if (mCodeText.getText().toString().isEmpty()) {
            // Logging failures are swallowed so analytics problems never block the move to the
            // home screen.
            try {
                JSONObject attr = new JSONObject();
                attr.put("code", mCodeText.getText().toString());
                attr.put("is_success", false);
                attr.put("is_empty", true);
                ApplicationHelper.getInstance().logEvent("click_add_referral_code", attr);
            } catch (Exception e) {
                //Do nothing
            }
            goToHome();
            return;
        }
        showProgress(getString(R.string.requesting));
        // subscribeOn(io) runs the API fetch and update off the main thread; observeOn(mainThread)
        // brings the success and error callbacks back to the UI thread, where they touch views and
        // start activities.
        ApiSingleton.instance().fetchUserApi().compose(bindToLifecycle())
            .flatMap(api -> updateReferralCode(api))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> onReferralSuccess(response), error -> onReferralError(error));
    }

    private Observable<JsonObject> updateReferralCode(UserApi api) {
        // The code is read from the field when the flatMap runs, not when proceed was tapped, so
        // an edit in between is what gets sent.
        return api.updateUserDetails(new RefUserFormData(mCodeText.getText().toString()));
    }

    private void onReferralSuccess(JsonObject response) {
        Intent i = new Intent(this, HomeActivity.class);
        // CLEAR_TASK with NEW_TASK starts HomeActivity as the root of a fresh task, clearing this
        // screen and everything below it from the back stack.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        // The stored invite code is cleared only on success, so after a failure it is still there
        // to prefill the field next time.
        LocoApplication.getInstance().getPreferences().getInviteCode().set("");
        finish();

        try {
            JSONObject attr = new JSONObject();
            // Reads mCodeText after finish(); the logged code is the field's text at this
            // moment.
            attr.put("code", mCodeText.getText().toString());
            attr.put("is_success", true);
            attr.put("is_empty", false);
            ApplicationHelper.getInstance().logEvent("click_add_referral_code", attr);
        }catch (Exception e){
            //Do nothing
        }
    }

    private void onReferralError(Throwable error) {
        try {
            JSONObject attr = new JSONObject();
            attr.put("code", mCodeText.getText().toString());
            attr.put("is_success", false);
            attr.put("is_empty", false);
            ApplicationHelper.getInstance().logEvent("click_add_referral_code", attr);
        } catch (Exception e) {
            //Do nothing
        }
        showError(error);
    }

    @OnClick(R.id.skip)
    public void onSkip(){

        // The null is cast to JSONObject to pick the logEvent overload that takes a JSONObject.
        ApplicationHelper.getInstance().logEvent("click_skip_referral_code", (JSONObject) null);

        goToHome();
    }

    /**
     * Uses the same task-clearing flags as the success path, but leaves the stored invite code in
     * place.
     */
    private void goToHome() {

        Intent i = new Intent(this, HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.referal_layout;
    }
}
