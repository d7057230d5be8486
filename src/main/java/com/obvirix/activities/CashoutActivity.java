/*
 * Shows the signed-in user's earnings and payout account, and on the cashout button shows a share
 * card with confetti, then, when the balance is not zero, calls the cashout endpoint of the user
 * API and redraws the card when it replies. The user is read from the ApplicationHelper singleton
 * on each use rather than kept in a field. Tapping one of four share buttons snapshots the card
 * into a PNG in the cache directory, exposes it through a FileProvider URI and sends it in an
 * ACTION_SEND intent, either to a fixed app package or through the system chooser.
 */
package com.obvirix.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obvirix.ApplicationHelper;
import com.obvirix.models.UserSelf;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.CircleTransform;
import com.obvirix.util.LogWrapper;
import com.obvirix.util.functions.StringUtils;
import com.showtimeapp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

import nl.dionsegijn.konfetti.KonfettiView;
import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Deprecated
public class CashoutActivity extends BaseActivity {

    /**
     * Bound in onCreate by ButterKnife.bind; these view fields are null before that and again
     * after the binding is cleared.
     */
    @BindView(R.id.cashout_balance)
    TextView mBalanceTextView;

    @BindView(R.id.cashout_paytm_number)
    TextView mPaytmNumberTextView;

    @BindView(R.id.viewKonfetti)
    KonfettiView mKonfettiView;

    /**
     * Container of the share card; its share and close buttons are looked up inside it by id while
     * capturing.
     */
    @BindView(R.id.share_card)
    View shareCard;

    @BindView(R.id.username)
    TextView usernameTextView;

    @BindView(R.id.win_amount)
    TextView winAmountTextView;

    @BindView(R.id.my_code)
    TextView usemycodeTextView;

    @BindView(R.id.avatar)
    ImageView avatarImageView;

    @BindView(R.id.share_card_close)
    View cardCloseView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(ContextCompat.getColor(this,R.color.black));
        // Binding must come before showUserBalance, which writes to the bound text views; calling
        // it later would leave those fields null.
        ButterKnife.bind(this);
        setupBaseViews();
        showUserBalance();
    }

    @Override
    protected Screen getScreen() {
        return Screen.OTHERS;
    }

    /**
     * Does nothing when no user is cached, leaving the layout's default texts; the balance is
     * turned into text by concatenating with an empty string.
     */
    private void showUserBalance() {
        final UserSelf currentUser = ApplicationHelper.getInstance().getCurrentUser();
        if (currentUser != null) {
            mBalanceTextView.setText(currentUser.total_earning + "");
            // Fall back to the phone number when no payment details are set
            if (currentUser.payment_details == null) {
                mPaytmNumberTextView.setText(currentUser.phone);
            } else {
                mPaytmNumberTextView.setText(currentUser.payment_details.payment_service_id);
            }
        }
    }

    @OnClick(R.id.cashout_btn)
    public void onCashoutClicked() {
        // The user is read before refreshUser is called, and that same object fills the card and
        // is handed to showCashoutResult.
        UserSelf currentUser = ApplicationHelper.getInstance().getCurrentUser();

        dismissProgressDialog();
        ApplicationHelper.getInstance().refreshUser();
        showUserBalance();
        // With no cached user nothing else happens; showUserBalance above has already returned
        // without change.
        if(currentUser == null) return;
        shareCard.setVisibility(View.VISIBLE);
        usernameTextView.setText(currentUser.username);
        // Replacement works on the view's current text, so each placeholder is filled on the first
        // call only; later calls find no token and leave the text as it is.
        usemycodeTextView.setText(usemycodeTextView.getText().toString().replace("%CODE", currentUser.getReferralCode()));
        winAmountTextView.setText(winAmountTextView.getText().toString().replace("%AMOUNT",currentUser.total_earning+""));
        if(!StringUtils.isNullOrEmpty(currentUser.avatar)){
            // Loaded only for a non-empty avatar URL; the image is center-cropped, then made round
            // by CircleTransform, with a placeholder shown while loading.
            Glide.with(this).load(currentUser.avatar).apply(new RequestOptions().centerCrop().placeholder(R.drawable.bg_profile_n).transform(new CircleTransform(this))).into(avatarImageView);
        }
        mKonfettiView.build()
                .addColors(new int[]{Color.YELLOW, Color.GREEN, Color.MAGENTA})
                .setDirection(0d, 359d)
                .setSpeed(8f, 10f)
                .setFadeOutEnabled(true)
                .setTimeToLive(25000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, mKonfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(100, 2000L);
        // A zero balance ends here, so only the card and confetti are shown and no request is
        // sent.
        if(currentUser.total_earning == 0) return;
        try{
            showProgress(getString(R.string.requesting));
            // fetchUserApi emits the API client, which flatMap turns into the cashout call; the
            // work runs on the IO scheduler and the result arrives on the main thread, while
            // bindToLifecycle ends the subscription with the activity's lifecycle and errors go to
            // showError.
            ApiSingleton.instance().fetchUserApi()
                    .compose(this.bindToLifecycle())
                    .flatMap(UserApi::cashout)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userSelf -> {
                        showCashoutResult(currentUser,userSelf);
                    }, this::showError);
        }catch (Exception e){
            // Only exceptions thrown while building the chain land here; failures of the request
            // itself are passed to showError.
            e.printStackTrace();
        }


    }

    /**
     * Runs on the main thread with the cashout response; it first dismisses the progress dialog
     * opened before the request, then fills the card from the currentUser passed in.
     */
    private void showCashoutResult(final UserSelf currentUser, UserSelf userSelf){
        dismissProgressDialog();
        ApplicationHelper.getInstance().refreshUser();
        showUserBalance();
        shareCard.setVisibility(View.VISIBLE);
        usernameTextView.setText(currentUser.username);
        usemycodeTextView.setText(usemycodeTextView.getText().toString().replace("%CODE",currentUser.getReferralCode()));
        winAmountTextView.setText(winAmountTextView.getText().toString().replace("%AMOUNT",currentUser.total_earning+""));
        if(!StringUtils.isNullOrEmpty(currentUser.avatar)){
            Glide.with(this).load(currentUser.avatar).apply(new RequestOptions().centerCrop().placeholder(R.drawable.bg_profile_n).transform(new CircleTransform(this))).into(avatarImageView);
        }
        // Same burst as on the first click, but with a minimum speed of 5 instead of 8.
        mKonfettiView.build()
                .addColors(new int[]{Color.YELLOW, Color.GREEN, Color.MAGENTA})
                .setDirection(0d, 359d)
                .setSpeed(5f, 10f)
                .setFadeOutEnabled(true)
                .setTimeToLive(25000L)
                .addShapes(Shape.RECT, Shape.CIRCLE)
                .addSizes(new Size(12, 5f))
                .setPosition(-50f, mKonfettiView.getWidth() + 50f, -50f, -50f)
                .streamFor(100, 2000L);
    }

    @OnClick(R.id.back_btn)
    public void backClick() {
        onBackPressed();
    }

    /**
     * Finishes directly, so both the system back button and backClick close the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick(R.id.share_card_close)
    public void onShareCardClose(){

        // INVISIBLE keeps the card's layout space, unlike GONE.
        shareCard.setVisibility(View.INVISIBLE);
    }

    /**
     * The share and close buttons are hidden while the drawing cache is built, so the bitmap shows
     * only the card content, and are made visible again before returning.
     */
    public Bitmap captureShareCard() {
        View view = shareCard;
        view.setDrawingCacheEnabled(true);
        view.findViewById(R.id.cashout_share).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.cashout_whatsapp).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.cashout_twitter).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.cashout_fb).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.share_card_close).setVisibility(View.INVISIBLE);
        view.buildDrawingCache(true);
        view.requestLayout();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.findViewById(R.id.cashout_share).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cashout_whatsapp).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cashout_twitter).setVisibility(View.VISIBLE);
        view.findViewById(R.id.cashout_fb).setVisibility(View.VISIBLE);
        view.findViewById(R.id.share_card_close).setVisibility(View.VISIBLE);
        view.requestLayout();
        return bitmap;
    }

    /**
     * Combines the formatted invite text and invite link with the image URI and grants read
     * permission on that URI so the receiving app can open the cached file; it requires a cached
     * user.
     */
    public Intent createShareIntent(Uri imageUri) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        UserSelf currentUser = ApplicationHelper.getInstance().getCurrentUser();
        shareIntent.putExtra(Intent.EXTRA_TEXT,String.format(getString(R.string.join_play_win_money),currentUser.invite_code) + " " + currentUser.invite_link);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The MIME type is asked of the content resolver for the provider URI.
        shareIntent.setDataAndType(imageUri, getContentResolver().getType(imageUri));
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        return shareIntent;
    }

    /**
     * All four share buttons land here; the clicked view's id picks the target.
     */
    @OnClick({R.id.cashout_share,R.id.cashout_whatsapp,R.id.cashout_twitter,R.id.cashout_fb})
    public void onCashoutShare(View view){
            try {

                Bitmap bitmap = captureShareCard();
                File cachePath = new File(getCacheDir(), "images");
                cachePath.mkdirs();
                Random random = new Random();
                // Names take the form image_n.png with n from 0 to 999999, so files build up in
                // images/ and a repeated n overwrites an earlier file.
                String filename = "image_" +random.nextInt(1000000)  + ".png";
                FileOutputStream stream = new FileOutputStream(cachePath + "/" + filename);
                // PNG is lossless and ignores the quality argument of 100.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();

                File imagePath = new File(getCacheDir(), "images");
                File newFile = new File(imagePath, filename);
                // The authority must match a FileProvider declared by the app with a path covering
                // cache/images, or getUriForFile throws IllegalArgumentException, which the
                // IOException catch does not handle.
                Uri imageUri = FileProvider.getUriForFile(this, "com.showtimeapp", newFile);
                if (imageUri != null) {
                    try{
                        Intent shareIntent = createShareIntent(imageUri);
                        // Each named case sets a fixed package so the intent goes straight to that
                        // app; the general share button opens the chooser.
                        switch (view.getId()) {
                            case R.id.cashout_fb:
                                shareIntent.setPackage("com.facebook.katana");
                                startActivity(shareIntent);
                                break;
                            case R.id.cashout_whatsapp:
                                shareIntent.setPackage("com.whatsapp");
                                startActivity(shareIntent);
                                break;
                            case R.id.cashout_twitter:
                                shareIntent.setPackage("com.twitter.android");
                                startActivity(shareIntent);
                                break;
                            default:
                                startActivity(Intent.createChooser(shareIntent, "Share with"));
                                break;
                        }
                    }catch (Exception ee){
                        // Target app missing or failed: fall back to the system chooser
                        Intent shareIntent = createShareIntent(imageUri);
                        startActivity(Intent.createChooser(shareIntent, "Share with"));
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        // Logged for every click, including when writing the image failed.
        LogWrapper.trackMessage("cashout_share_click","");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashout;
    }
}
