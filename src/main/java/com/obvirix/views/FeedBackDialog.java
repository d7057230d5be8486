/*
 * Shows a feedback dialog with checkboxes for playback problems and a free-text box, and sends the
 * answers through the user API. The Done button builds a FeedBackData from the inputs and the
 * contest value, shows the host activity's progress dialog and runs the request. Success and
 * failure both hide that progress dialog and close this one. Skip closes the dialog without
 * sending anything. The window is sized to 95% of the screen width.
 */
package com.obvirix.views;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obvirix.models.HttpCommonResponse;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.FeedBackData;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.LogWrapper;
import com.obvirix.util.functions.AndroidUtils;
import com.showtimeapp.R;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackDialog extends Dialog {


    @BindView(R.id.title)
    TextView title;

    /**
     * Passed in by the caller and sent unchanged as the contest field of the feedback.
     */
    public String contest = "";

    @BindView(R.id.checkbox1)
    CheckBox checkbox1;
    @BindView(R.id.checkbox2)
    CheckBox checkbox2;
    @BindView(R.id.checkbox3)
    CheckBox checkbox3;
    @BindView(R.id.checkbox4)
    CheckBox checkbox4;
    @BindView(R.id.doneBtn)
    Button doneBtn;
    @BindView(R.id.skipBtn)
    Button skipBtn;
    @BindView(R.id.feedback)
    EditText mFeedBackText;
    public BaseActivity activity;

    public FeedBackDialog(BaseActivity activity, String contest) {
        super(activity, android.R.style.Theme_Dialog);
        this.contest = contest;
        this.activity = activity;
        // The title feature must be requested before content is set, and content is set later in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feed_back_layout);
        // Binding has to follow setContentView so the ids resolve against the inflated layout.
        ButterKnife.bind(this);
        LogWrapper.trackMessage("feedback_shown", "");
        doneBtn.setOnClickListener(this::submitFeedback);
        skipBtn.setOnClickListener(this::onSkipClicked);

        // On a screen 1080px wide this gives 1026px.
        final int previewWidth = (int) (AndroidUtils.getScreenWidth(getContext()) * 0.95f);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window dialogWindow = getWindow();
        layoutParams.copyFrom(dialogWindow.getAttributes());
        layoutParams.width = previewWidth;
        layoutParams.height = AndroidUtils.dpToPx(436);
        // setAttributes runs after setLayout with the params copied earlier, so the window ends up
        // previewWidth wide and 436dp tall.
        dialogWindow.setLayout(previewWidth, WindowManager.LayoutParams.MATCH_PARENT);
        dialogWindow.setAttributes(layoutParams);

    }

    private void submitFeedback(View view) {
        FeedBackData feedBackData = new FeedBackData();
        // Checkboxes 1 to 3 map to black screen, lagging video and audio problems.
        feedBackData.is_black_screen = checkbox1.isChecked();
        feedBackData.is_video_lagging = checkbox2.isChecked();
        feedBackData.is_audio_issue = checkbox3.isChecked();
        feedBackData.others = mFeedBackText.getText().toString();
        feedBackData.contest = contest;

        activity.showProgress("Requesting...");
        // The API instance is fetched first and flatMapped into the feedback call. The work runs
        // on the IO scheduler and the handlers run on the main thread, where views and dialogs may
        // be touched.
        ApiSingleton.instance().fetchUserApi().flatMap(userApi -> {
            return sendFeedBack(feedBackData, userApi);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(httpCommonResponse -> {
            onFeedBackSuccess(httpCommonResponse);
        }, throwable -> {
            onFeedBackError(throwable);
        });
    }

    private static Observable<HttpCommonResponse> sendFeedBack(FeedBackData feedback, UserApi userApi) {
        return userApi.feedBack(feedback);
    }

    private void onFeedBackSuccess(HttpCommonResponse response) {
        activity.dismissProgressDialog();
        dismiss();
    }

    private void onFeedBackError(Throwable response) {
        activity.dismissProgressDialog();
        dismiss();
    }

    private void onSkipClicked(View view) {
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
