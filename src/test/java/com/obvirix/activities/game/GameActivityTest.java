package com.obvirix.activities.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.obvirix.LegacyStandIns;
import com.obvirix.LocoApplication;
import com.obvirix.models.OtpVerifyRequest;
import com.obvirix.models.PhoneAddRequest;
import com.obvirix.network.ApiSingleton;
import com.obvirix.network.TokenApiSingleton;
import com.obvirix.network.UserApi;
import com.obvirix.ui.BaseActivity;
import com.obvirix.util.SocketManager;
import com.obvirix.views.AnswerView;

import backend.BackendServer;
import backend.QuizSocket;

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
        // Signed in by OTP as the phone screen does, then the contest as BaseActivity.fetchContest loads it.
        TokenApiSingleton.instance().getTokenApi().verifyPhoneOtp(new PhoneAddRequest("9000000007", "in")).toBlocking().first();
        TokenApiSingleton.instance().loginOrRegisterWithOtp(new OtpVerifyRequest(backend.otp("9000000007"), "9000000007", "in"))
                .toBlocking().first();
        BaseActivity.currentContest = ApiSingleton.instance().fetchUserApi().flatMap(UserApi::fetchContestDetail).toBlocking().first();

        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)).setup();
        GameActivity game = screen.get();
        waitFor(() -> SocketManager.getInstance().isConnected());

        quiz.ask(0);
        AnswerView[] paris = new AnswerView[1];
        waitFor(() -> (paris[0] = find(game.getWindow().getDecorView(), "o-paris")) != null);
        paris[0].performClick();

        waitFor(() -> quiz.counted("q-capital") == 1);
        assertEquals(1, quiz.counted("q-capital"));
        // The game leaves as a user leaves it: it stops listening for socket events (it would reconnect in later tests).
        screen.pause().stop().destroy();
        SocketManager.getInstance().disconnect();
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
