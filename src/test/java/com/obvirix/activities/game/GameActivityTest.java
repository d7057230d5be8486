package com.obvirix.activities.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obvirix.LegacyStandIns;
import com.obvirix.LocoApplication;
import com.obvirix.activities.HomeActivity;
import com.obvirix.models.Contest;
import com.obvirix.models.OtpVerifyRequest;
import com.obvirix.models.PhoneAddRequest;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.TokenApiSingleton;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.SocketManager;
import com.obvirix.views.AnswerView;
import com.showtimeapp.R;

import backend.BackendServer;
import backend.QuizSocket;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    private BackendServer.Handle backend;
    private QuizSocket.Handle quiz;

    @Before
    public void startStandIns() throws Exception {
        backend = LegacyStandIns.backend();
        quiz = LegacyStandIns.quiz();
        LocoApplication.attach(RuntimeEnvironment.getApplication());
    }

    @Test
    public void questionAnsweredInTimeIsCounted() throws Exception {
        // Signed in by OTP as the phone screen does; home loads the contest, live now, and opens its game.
        backend.legacyContestStartsAt(System.currentTimeMillis());
        TokenApiSingleton.instance().getTokenApi().verifyPhoneOtp(new PhoneAddRequest("9000000007", "in")).toBlocking().first();
        TokenApiSingleton.instance().loginOrRegisterWithOtp(new OtpVerifyRequest(backend.otp("9000000007"), "9000000007", "in"))
                .toBlocking().first();
        LocoApplication.getInstance().getPreferences().getUserSelf().set(
                ApiSingleton.instance().fetchUserApi().flatMap(UserApi::fetchUserDetails).toBlocking().first());
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = started(home.get())) != null);
        assertEquals(GameActivity.class.getName(), opened[0].getComponent().getClassName());
        home.pause().stop();

        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class, opened[0]).setup();
        GameActivity game = screen.get();
        waitFor(() -> SocketManager.getInstance().isConnected());

        quiz.ask(0);
        AnswerView[] paris = new AnswerView[1];
        waitFor(() -> (paris[0] = find(game.getWindow().getDecorView(), "o-paris")) != null);
        // the countdown's number stands in the middle of its ring
        View ring = game.findViewById(R.id.count_down), time = game.findViewById(R.id.time);
        waitFor(() -> time.getVisibility() == View.VISIBLE && time.getHeight() > 0);
        assertEquals(centre(ring)[0], centre(time)[0], 1f);
        assertEquals(centre(ring)[1], centre(time)[1], 1f);
        paris[0].performClick();

        waitFor(() -> quiz.counted("q-capital") == 1);
        assertEquals(1, quiz.counted("q-capital"));
        // The player quits; home, in front again, doesn't reopen the game by itself but offers to join it.
        game.onBackPressed();
        game.findViewById(R.id.quit_btn).performClick();
        screen.pause().stop().destroy();
        Contest left = BaseActivity.currentContest;
        home.restart().resume();
        waitFor(() -> BaseActivity.currentContest != left);
        assertNull(started(home.get()));
        home.get().findViewById(R.id.contest_cta_button).performClick();
        // (waitFor idles the main looper, which re-enables ButterKnife's clicks for later tests)
        waitFor(() -> (opened[0] = started(home.get())) != null);
        assertEquals(GameActivity.class.getName(), opened[0].getComponent().getClassName());
        // Home leaves too, so that it fetches no contest in later tests.
        home.pause().stop().destroy();
        SocketManager.getInstance().disconnect();
    }

    @Test
    public void answersEmittedWhileTheSocketConnectsAllArrive() throws Exception {
        // Signed in, as the socket's requests need the user's token.
        TokenApiSingleton.instance().getTokenApi().verifyPhoneOtp(new PhoneAddRequest("9000000008", "in")).toBlocking().first();
        TokenApiSingleton.instance().loginOrRegisterWithOtp(new OtpVerifyRequest(backend.otp("9000000008"), "9000000008", "in"))
                .toBlocking().first();
        LocoApplication.getInstance().getPreferences().getUserSelf().set(
                ApiSingleton.instance().fetchUserApi().flatMap(UserApi::fetchUserDetails).toBlocking().first());
        quiz.ask(1);
        int before = quiz.counted("q-planet");
        SocketManager.getInstance().disconnect();
        for (String option : new String[]{"o-jupiter", "o-mars"}) {
            SocketManager.getInstance().emit("answer", new JSONObject().put("question_uid", "q-planet").put("option_uid", option));
        }
        waitFor(() -> quiz.counted("q-planet") == before + 2);
        SocketManager.getInstance().disconnect();
    }

    /** The next screen that [from] started, past the permission requests (which name no component), or null. */
    private static Intent started(Activity from) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null && next.getComponent() == null) ;
        return next;
    }

    private static float[] centre(View v) {
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        return new float[]{xy[0] + v.getWidth() / 2f, xy[1] + v.getHeight() / 2f};
    }

    private static AnswerView find(View view, String optionUid) {
        if (view instanceof AnswerView && ((AnswerView) view).option != null && optionUid.equals(((AnswerView) view).option.uid)) {
            return (AnswerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AnswerView found = find(((ViewGroup) view).getChildAt(i), optionUid);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(100);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
