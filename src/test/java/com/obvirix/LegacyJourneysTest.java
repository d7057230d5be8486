package com.obvirix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.obvirix.activities.ContestRulesActivity;
import com.obvirix.activities.CashoutActivity;
import com.obvirix.activities.CustomContestLeaderBoardActivity;
import com.obvirix.activities.HomeActivity;
import com.obvirix.activities.LanguageSelectActivity;
import com.obvirix.activities.PhoneNumberVerificationActivity;
import com.obvirix.activities.ProfileFillActivity;
import com.obvirix.activities.QuizVideoActivity;
import com.obvirix.activities.ReferralAddActivity;
import com.obvirix.activities.SplashActivity;
import com.obvirix.activities.coins.CoinCentreActivity;
import com.obvirix.activities.game.PastGameActivity;
import com.obvirix.activities.leaderboard.FriendLeaderboardActivity;
import com.obvirix.activities.news.NewsItemActivity;
import com.obvirix.adapters.coins.TransactionLogAdapter;
import com.obvirix.models.CustomContest;
import com.obvirix.models.OtpVerifyRequest;
import com.obvirix.models.PhoneAddRequest;
import com.obvirix.models.UserSelf;
import com.obvirix.models.coins.Coin;
import com.obvirix.models.coins.Transaction;
import com.obvirix.models.coins.TransactionItem;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.AuthorizationHelper;
import com.obvirix.network.TokenApiSingleton;
import com.obvirix.network.UserApi;
import com.obvirix.services.MyGcmListenerService;
import com.obvirix.ui.BaseActivity;
import com.obvirix.views.LocoAlertDialog;
import com.showtimeapp.R;

import backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

/**
 * The older version's jobs as a user runs them from its SplashActivity (under the manifest's Application): language,
 * sign-in by phone and code, profile fill, home with its tabs, news, rules, coins and cash-out, referral, the friends'
 * leaderboard, past games, the contacts refused on the friends tab and pushes. The quiz game itself is GameActivityTest's.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyJourneysTest {

    private BackendServer.Handle backend;

    @Before
    public void startStandIns() throws Exception {
        backend = LegacyStandIns.backend();
        // the contest is an hour ahead: a live one takes each of these screens to its game (GameActivityTest)
        backend.legacyContestStartsAt(System.currentTimeMillis() + 3_600_000L);
        AuthorizationHelper.deleteCachedServerToken();
    }

    @Test
    public void firstStartAsksTheLanguageThenThePhone() {
        Activity language = started(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(LanguageSelectActivity.class, language.getClass());

        View row = find(language.getWindow().getDecorView(), R.id.listitem_language_container, null);
        row.performClick();
        Activity phone = started(language);
        assertEquals(PhoneNumberVerificationActivity.class, phone.getClass());
        assertTrue(LocoApplication.getInstance().getPreferences().getLanguageUtil().get(-1) >= 0);
    }

    @Test
    public void aNewNumberSignsInWithTheTextedCodeAndFillsItsProfile() {
        LocoApplication.getInstance().getPreferences().getLanguageUtil().set(1);
        // on a Xiaomi device home's first start hints at its permission settings (Robolectric resets the maker)
        ShadowBuild.setManufacturer("Xiaomi");
        Activity phone = Robolectric.buildActivity(PhoneNumberVerificationActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.number)).setText("9000000031");
        phone.findViewById(R.id.phone_next_bottom).performClick();
        ViewFlipper pages = phone.findViewById(R.id.flipper);
        waitFor(() -> pages.getDisplayedChild() == 1);

        String code = backend.otp("9000000031");
        int[] fields = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4};
        for (int i = 0; i < fields.length; i++) ((EditText) phone.findViewById(fields[i])).setText(code.substring(i, i + 1));
        Activity fill = started(phone);
        assertEquals(ProfileFillActivity.class, fill.getClass());
        // the photo asks camera or gallery in the support library's dialog, on that library's own layouts
        fill.findViewById(R.id.image_select).performClick();
        AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, source.getListView().getCount());
        source.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) fill.findViewById(R.id.full_name)).setText("Asha Verma");
        fill.findViewById(R.id.profile_next_button).performClick();
        waitFor(() -> "Asha Verma".equals(LocoApplication.getInstance().getPreferences().getUserSelf().get().full_name));
        // onboarding sends no username: the stored user, which home shows, keeps the one it has
        assertEquals(self().username, LocoApplication.getInstance().getPreferences().getUserSelf().get().username);
        assertEquals(HomeActivity.class, started(fill).getClass());
        assertEquals("Asha Verma", self().full_name);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homeShowsTheContestTheLeaderboardAndFriendSuggestions() {
        signIn("9000000032");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        waitFor(() -> ((TextView) home.findViewById(R.id.prize)).getText().length() > 0);
        assertEquals("10,000", ((TextView) home.findViewById(R.id.prize)).getText().toString());

        home.findViewById(R.id.home_nav_btn_leaderboard).performClick();
        waitFor(() -> find(root, R.id.username, "asha_plays") != null);

        home.findViewById(R.id.home_nav_btn_friends).performClick();
        waitFor(() -> find(root, R.id.friend_loco_name, "asha_plays") != null);
        // Add sends the request and the row reads Requested; a second tap asks, in the app's dialog, to cancel it
        find(root, R.id.social_loco_friend_action_btn, home.getString(R.string.add)).performClick();
        waitFor(() -> find(root, R.id.social_loco_friend_action_btn, home.getString(R.string.requested)) != null);
        find(root, R.id.social_loco_friend_action_btn, home.getString(R.string.requested)).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        assertTrue(cancel instanceof LocoAlertDialog && cancel.isShowing());
        assertEquals(home.getString(R.string.yes), ((TextView) cancel.findViewById(R.id.loco_dialog_positive_btn)).getText().toString());
        assertEquals(home.getString(R.string.no), ((TextView) cancel.findViewById(R.id.loco_dialog_negative_btn)).getText().toString());
        cancel.findViewById(R.id.loco_dialog_positive_btn).performClick();
        waitFor(() -> find(root, R.id.social_loco_friend_action_btn, home.getString(R.string.requested)) == null);
    }

    @Test
    public void homeLeftWhileItsContestLoadsFetchesItOnReturn() {
        signIn("9000000040");
        BaseActivity.currentContest = null; // as at a fresh start, no contest is cached from an earlier screen
        // the contest request waits on the io scheduler, so home is left before it lands
        TestScheduler io = new TestScheduler();
        RxJavaHooks.setOnIOScheduler(scheduler -> io);
        ActivityController<HomeActivity> home;
        try {
            home = Robolectric.buildActivity(HomeActivity.class).setup().pause().stop();
        } finally {
            RxJavaHooks.reset();
        }
        home.restart().start().resume();
        waitFor(() -> "10,000".equals(((TextView) home.get().findViewById(R.id.prize)).getText().toString()));
    }

    @Test
    public void homeBroughtBackByAPlainIntentStaysOnTheTabItsUserPicked() {
        signIn("9000000041");
        Bundle social = new Bundle();
        social.putString("notif_type", "social");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class).putExtra("notifData", social)).setup();
        ViewPager tabs = home.get().findViewById(R.id.home_container);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(2, tabs.getCurrentItem());
        home.get().findViewById(R.id.home_nav_btn_dashboard).performClick();
        // the app is opened again from its icon: the social notification is not handled a second time
        home.pause().newIntent(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, tabs.getCurrentItem());
    }

    @Test
    public void aCustomContestBoardThatFailsToLoadSaysSoInsteadOfSpinning() {
        CustomContest contest = new CustomContest();
        contest.uid = "cc-1";
        LocoApplication.getInstance().getPreferences().getCurrentCustomContest().set(contest);
        // no user is stored, so the board's request fails
        CustomContestLeaderBoardActivity board = Robolectric.buildActivity(CustomContestLeaderBoardActivity.class).setup().get();
        waitFor(() -> find(board.getWindow().getDecorView(), R.id.empty_view_text, board.getString(R.string.something_went_wrong)) != null);
    }

    @Test
    public void contactsDeniedTwiceOnTheFriendsTabLeadToTheAppSettings() {
        signIn("9000000039");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_nav_btn_friends).performClick();
        deny(home);
        View[] importButton = new View[1];
        waitFor(() -> (importButton[0] = find(home.getWindow().getDecorView(), R.id.social_import_contact_btn, null)) != null);
        importButton[0].performClick();
        deny(home);
        AlertDialog settings = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void aNewsCardOpensItsArticle() {
        signIn("9000000033");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the connectivity broadcast that a device delivers as the dashboard registers for it
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra("networkType", 1));
        View[] card = new View[1];
        waitFor(() -> (card[0] = find(home.getWindow().getDecorView(), R.id.news_item_list_container, null)) != null);
        card[0].performClick();

        Activity news = started(home);
        assertEquals(NewsItemActivity.class, news.getClass());
        assertNotNull(shadowOf((WebView) news.findViewById(R.id.news_item_webview)).getLastLoadedUrl());
    }

    @Test
    public void rulesPageThroughTheServedRules() {
        signIn("9000000034");
        ActivityController<ContestRulesActivity> controller = Robolectric.buildActivity(ContestRulesActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContestRulesActivity.class).putExtra("ruleType", 2)).setup();
        ContestRulesActivity rules = controller.get();
        waitFor(() -> rules.findViewById(R.id.boarding_skip).getVisibility() == View.VISIBLE);
        ViewPager pager = rules.findViewById(R.id.view_pager);
        assertTrue(pager.getAdapter().getCount() > 1);
        assertNotNull(find(pager, R.id.rule_title, "Answer fast"));

        // turned, the screen's pages are made again from their saved state and still show their rules
        ContestRulesActivity turned = controller.recreate().get();
        waitFor(() -> find(turned.findViewById(R.id.view_pager), R.id.rule_title, "Answer fast") != null);
    }

    @Test
    public void coinCentreListsTheBalanceAndCashOutShowsTheShareCard() {
        signIn("9000000035");
        LocoApplication.getInstance().getPreferences().getCoins().set(new Coin(120, 900));
        CoinCentreActivity coins = Robolectric.buildActivity(CoinCentreActivity.class).setup().get();
        waitFor(() -> find(coins.getWindow().getDecorView(), R.id.transaction_empty_message,
                coins.getString(R.string.empty_transactions)) != null);
        assertEquals(View.VISIBLE, coins.findViewById(R.id.coin_center_current_value).getVisibility());
        assertEquals("120", ((TextView) coins.findViewById(R.id.coin_center_current_value)).getText().toString());
        assertEquals("900", ((TextView) coins.findViewById(R.id.coin_center_total_value)).getText().toString());

        CashoutActivity cashout = Robolectric.buildActivity(CashoutActivity.class).setup().get();
        cashout.findViewById(R.id.cashout_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, cashout.findViewById(R.id.share_card).getVisibility());
        assertEquals(self().username, ((TextView) cashout.findViewById(R.id.username)).getText().toString());

        // a transaction row shows the placeholder art while its image loads, and the error art when it has none
        List<TransactionItem> log = new ArrayList<>();
        log.add(new Gson().fromJson("{\"message\":\"Quiz reward\",\"transaction_type\":1}", Transaction.class));
        TransactionLogAdapter rows = new TransactionLogAdapter(coins, log);
        RecyclerView.ViewHolder row = rows.createViewHolder(coins.findViewById(R.id.rv_coin_center), 1);
        rows.bindViewHolder(row, 0);
        assertNotNull(((ImageView) row.itemView.findViewById(R.id.transaction_icon)).getDrawable());
    }

    @Test
    public void cashOutWithNoUserStoredShowsNoShareCard() {
        CashoutActivity cashout = Robolectric.buildActivity(CashoutActivity.class).setup().get();
        cashout.findViewById(R.id.cashout_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, cashout.findViewById(R.id.share_card).getVisibility());
    }

    @Test
    public void aPushShowsItsNotificationAndASilentOneShowsNone() {
        NotificationManager shown = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // push data values arrive as strings; an unreadable image URL still posts each under its own id
        push(new Intent().putExtra("title", "Quiz at 9").putExtra("message", "Win 10,000").putExtra("large_image_url", "no image"));
        push(new Intent().putExtra("title", "Quiz at 10").putExtra("message", "Win 5,000").putExtra("large_image_url", "no image"));
        waitFor(() -> shadowOf(shown).size() == 2);
        push(new Intent().putExtra("title", "Sync").putExtra("message", "Refresh").putExtra("is_silent", "true"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(shown).size());
    }

    /** Delivers a push as the messaging service hands it to the app, a moment after the last. */
    private static void push(Intent data) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        Robolectric.buildService(MyGcmListenerService.class, data).create().startCommand(0, 1);
    }

    @Test
    public void aReferralCodeIsSentAndLeadsHome() {
        signIn("9000000036");
        ReferralAddActivity referral = Robolectric.buildActivity(ReferralAddActivity.class).setup().get();
        ((EditText) referral.findViewById(R.id.code)).setText("FRIEND1");
        referral.findViewById(R.id.proceed).performClick();
        assertEquals(HomeActivity.class, started(referral).getClass());
    }

    @Test
    public void theLeaderboardTabOpensTheFriendsBoard() {
        signIn("9000000037");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_nav_btn_leaderboard).performClick();
        View[] seeAll = new View[1];
        waitFor(() -> (seeAll[0] = find(home.getWindow().getDecorView(), R.id.social_view_all_action_btn, null)) != null);
        seeAll[0].performClick();

        Activity board = started(home);
        assertEquals(FriendLeaderboardActivity.class, board.getClass());
        waitFor(() -> find(board.getWindow().getDecorView(), R.id.username, "asha_plays") != null);
    }

    @Test
    public void aPastGameStartsWithItsRules() {
        signIn("9000000038");
        PastGameActivity past = Robolectric.buildActivity(PastGameActivity.class).setup().get();
        past.findViewById(R.id.start_game_btn).performClick();
        waitFor(() -> past.findViewById(R.id.api_rules_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theDemoVideoTurnedShowsNoRatingOnTheScreenItLeaves() {
        signIn("9000000042");
        ActivityController<QuizVideoActivity> video = Robolectric.buildActivity(QuizVideoActivity.class).setup();
        // the first rating asks on its tenth chance, so the screen is turned ten times
        for (int i = 0; i < 10; i++) video.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Signs the phone in as the phone screen does (code from the stand-in's SMS) and stores the user. */
    private void signIn(String phone) {
        TokenApiSingleton.instance().getTokenApi().verifyPhoneOtp(new PhoneAddRequest(phone, "in")).toBlocking().first();
        TokenApiSingleton.instance().loginOrRegisterWithOtp(new OtpVerifyRequest(backend.otp(phone), phone, "in")).toBlocking().first();
        LocoApplication.getInstance().getPreferences().getUserSelf().set(self());
    }

    private static UserSelf self() {
        return ApiSingleton.instance().fetchUserApi().flatMap(UserApi::fetchUserDetails).toBlocking().first();
    }

    /** Denies the contacts permission that [home] asked last, as the system's dialog does. */
    private static void deny(Activity home) {
        waitFor(() -> shadowOf(home).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that [from] started, created as Android would. */
    @SuppressWarnings("unchecked")
    private static Activity started(Activity from) {
        Intent[] next = new Intent[1];
        // the permission request's intent names no component: the next screen is the one that does
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        try {
            return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName()), next[0])
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The first shown view with the id (and the text, when given) under [view], or null. */
    private static View find(View view, int id, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view.getId() == id && (text == null || ((TextView) view).getText().toString().equals(text))) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), id, text);
                if (found != null) return found;
            }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
